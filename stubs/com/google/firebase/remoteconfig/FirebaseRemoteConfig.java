// Stand-in for Firebase Remote Config (not served here). Its "server" is SERVER: a fetch takes
// the values held there, activate makes them the active ones and keeps them across starts, and
// the getters read the active value, else the default the app set.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    /** The values the stand-in's server holds: none unless a run or a test puts them here. */
    public static final Map<String, String> SERVER = new HashMap<>();

    private static FirebaseRemoteConfig instance;

    private final SharedPreferences active;
    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;

    private FirebaseRemoteConfig(Context context) {
        active = context.getSharedPreferences("remote_config_active", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new FirebaseRemoteConfig(context);
    }

    /** The instance of the initialised app. */
    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void setDefaults(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** Fetches the server's values. */
    public Task<Void> fetch() {
        // Each fetch copies the map at once here; the real fetch goes over the network and by
        // default reuses values cached in the last twelve hours.
        fetched = new HashMap<>(SERVER);
        return Tasks.forResult(null);
    }

    /** Activates the last fetched values; false when there is nothing to activate. */
    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        SharedPreferences.Editor editor = active.edit().clear();
        for (Map.Entry<String, String> entry : fetched.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
        fetched = null;
        return true;
    }

    public String getString(String key) {
        String value = active.getString(key, defaults.get(key));
        return value == null ? "" : value;
    }

    /** The number value of a key; 0 when the value is no number. */
    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
