// Stand-in for Crashlytics (not served here): it writes what it is given to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void log(String message) {
        // Only logcat gets the message here; the real Crashlytics keeps it for the next crash
        // report.
        Log.w("Crashlytics", message);
    }
}
