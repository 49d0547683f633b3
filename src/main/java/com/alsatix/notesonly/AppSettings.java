package com.alsatix.notesonly;

/**
 * Process-wide mutable state. It resets to these values whenever the process restarts.
 */
public class AppSettings {
    public static int shownCount = 0;
    public static int clickCount = 0;
    public static int defaultMode = 1;
    /**
     * Copied once at class load, so later changes to defaultMode do not reach it.
     */
    public static int initialMode = defaultMode;
    public static int maxCount = 15;
    public static boolean adPending = false;
    public static String FIRST_LAUNCH_KEY = "is_first_launch";
    public static boolean isFirstLaunch = false;
    public static long lastShownTime = 0;
    public static String lastShownLabel = "None";
    public static long lastAdTime = 0;
    public static String lastAdLabel = "None";
}
