// Stand-in for Crashlytics Answers (not served here): it writes each event to the log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    /** The instance. */
    public static Answers c() {
        return new Answers();
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.name);
    }
}
