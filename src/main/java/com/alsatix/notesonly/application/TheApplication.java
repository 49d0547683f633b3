/*
 * Holds objects shared across the process. onCreate opens the note database and records the screen
 * density, and from() lets any context reach this single object. The analytics tracker and shared
 * preferences are created on first request and reused after that.
 */
package com.alsatix.notesonly.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.alsatix.notesonly.database.NoteDao;
import com.alsatix.notesonly.helper.DensityUtils;

public class TheApplication extends Application {
    public NoteDao noteDao;
    private Tracker tracker;
    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        noteDao = new NoteDao(this);
        DensityUtils.densityDpi = getResources().getDisplayMetrics().densityDpi;
    }

    public static TheApplication from(Context context) {
        // Throws ClassCastException if the application object is not a TheApplication.
        return (TheApplication) context.getApplicationContext();
    }

    public Tracker getTracker() {
        if (tracker == null) {
            String trackingId = "UA-XXXXXXXXX-X";
            tracker = GoogleAnalytics.getInstance(this).newTracker(trackingId);
        }
        return tracker;
    }

    public SharedPreferences getPreferences() {
        if (preferences == null) {
            this.preferences = getSharedPreferences("SHARED_PREFERENCES", MODE_PRIVATE);
        }
        return preferences;
    }
}
