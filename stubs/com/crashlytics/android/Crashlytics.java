// Stand-in for Crashlytics (not served here): it writes what it is given to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    /** Logs a message. */
    public static void a(String message) {
        Log.w("Crashlytics", message);
    }
}
