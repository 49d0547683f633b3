/*
 * Starts activities for tests the way the platform would. It resolves the launcher entry, builds
 * the activity with a Robolectric controller and drives it to resumed and visible. If the activity
 * finishes in onCreate, the activity it started is launched in its place. The controllers are kept
 * by activity, so resume can replay pause and resume later. newProcess resets the static settings
 * and those controllers, and tests call it before each test and whenever they simulate a restart.
 */
package com.alsatix.notesonly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the app as Android's launcher does: the manifest's MAIN/LAUNCHER activity in the app's
 * own TheApplication. An activity that finishes in onCreate is not resumed; the one it started
 * is launched in its place.
 */
public final class Launcher {
    /**
     * Holds only activities that start fully resumed. Activities that finish in onCreate are never
     * added.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    private Launcher() {
    }

    /** What a new process starts with: AppSettings as declared, nothing served. */
    public static void newProcess() {
        // These statics outlive any activity, so each one is set back to its declared starting
        // value.
        AppSettings.accessCount = 0;
        AppSettings.wifiOnlyMode = 0;
        AppSettings.defaultNetworkMode = 1;
        AppSettings.backupNetworkMode = 1;
        AppSettings.latestVersionCode = 15;
        AppSettings.signedIn = false;
        AppSettings.isFirstLaunch = false;
        AppSettings.lastBackupTime = 0;
        AppSettings.lastBackupAccount = "None";
        AppSettings.lastRestoreTime = 0;
        AppSettings.lastRestoreAccount = "None";
        // Empties the remote config values, so no fetched value carries over.
        FirebaseRemoteConfig.SERVER.clear();
        controllers.clear();
    }

    public static Activity launch() {
        // setPackage keeps the lookup to this app's own launcher entry.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // The component has to be set, because start loads the class by the name found there.
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return start(main);
    }

    /** Starts the activity of an intent, and what it hands off to if it finishes at once. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // intent.getComponent() must be non-null, so implicit intents have to be resolved to a
            // class first.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            Activity activity = controller.get();
            // An activity that finished during create is never resumed. Its hand-off is followed
            // recursively, so a chain of such activities ends at the first one that stays.
            if (activity.isFinishing()) {
                return start(shadowOf(activity).getNextStartedActivity());
            }
            // Runs the rest of the lifecycle up to the top resumed activity, the state a user
            // would see.
            controller.start().postCreate(null).resume().visible().topActivityResumed(true);
            controllers.put(activity, controller);
            // Drains the work posted during start-up, so callers can read the screen at once.
            shadowOf(Looper.getMainLooper()).idle();
            return (T) activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Brings an activity back to the front, as when the one above it has finished. */
    public static void resume(Activity activity) {
        // Works only for activities returned by start since the last newProcess. Any other
        // activity is missing from the map and fails here.
        controllers.get(activity).pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows the activity that this one started last. */
    public static <T extends Activity> T follow(Activity from) {
        // Removes the intent from the started list, so the same hand-off cannot be followed twice.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing was started from " + from);
        }
        return start(next);
    }
}
