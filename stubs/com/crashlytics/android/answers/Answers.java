// Stand-in for Crashlytics Answers (not served here): it writes each event to the log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    public static Answers getInstance() {
        // Each call makes a new object here; the real getInstance returns its one kit instance.
        return new Answers();
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.name);
    }
}
