package com.alsatix.notesonly;

/**
 * Process-wide mutable state. It resets to these values whenever the process restarts.
 */
public class AppSettings {
    public static int accessCount = 0;
    public static int wifiOnlyMode = 0;
    public static int defaultNetworkMode = 1;
    /**
     * Copied once at class load, so later changes to defaultNetworkMode do not reach it.
     */
    public static int backupNetworkMode = defaultNetworkMode;
    public static int latestVersionCode = 15;
    public static boolean signedIn = false;
    public static String FIRST_LAUNCH_KEY = "is_first_launch";
    public static boolean isFirstLaunch = false;
    public static long lastBackupTime = 0;
    public static String lastBackupAccount = "None";
    public static long lastRestoreTime = 0;
    public static String lastRestoreAccount = "None";
}
