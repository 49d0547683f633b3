// Stand-in for Google Analytics' hit builders (not served here).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class c {

    /** Builds a screen view hit. */
    public static class c_2 {
        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }

    /** Builds an event hit. */
    public static class a_2 {
        private final Map<String, String> hit = new HashMap<>();

        public a_2() {
            hit.put("&t", "event");
        }

        /** Sets the category. */
        public a_2 a(String category) {
            hit.put("&ec", category);
            return this;
        }

        /** Sets the action. */
        public a_2 b(String action) {
            hit.put("&ea", action);
            return this;
        }

        public Map<String, String> a() {
            return new HashMap<>(hit);
        }
    }
}
