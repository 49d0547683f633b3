// Stand-in for Google Analytics (not served here): each hit goes to the log under the tag
// "Tracker", with the tracking id and the screen name set last. No network.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Sets the screen name of the hits that follow. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Sends a hit built by one of the HitBuilders. */
    public void send(Map<String, String> hit) {
        Map<String, String> fields = new TreeMap<>(hit);
        fields.put("&tid", trackingId);
        if (screenName != null) {
            fields.put("&cd", screenName);
        }
        Log.i("Tracker", fields.toString());
    }
}
