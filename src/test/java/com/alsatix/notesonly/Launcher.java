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
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    private Launcher() {
    }

    /** What a new process starts with: AppSettings as declared, nothing served. */
    public static void newProcess() {
        AppSettings.shownCount = 0;
        AppSettings.clickCount = 0;
        AppSettings.defaultMode = 1;
        AppSettings.initialMode = 1;
        AppSettings.maxCount = 15;
        AppSettings.adPending = false;
        AppSettings.isFirstLaunch = false;
        AppSettings.lastShownTime = 0;
        AppSettings.lastShownLabel = "None";
        AppSettings.lastAdTime = 0;
        AppSettings.lastAdLabel = "None";
        FirebaseRemoteConfig.SERVER.clear();
        controllers.clear();
    }

    public static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return start(main);
    }

    /** Starts the activity of an intent, and what it hands off to if it finishes at once. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            Activity activity = controller.get();
            if (activity.isFinishing()) {
                return start(shadowOf(activity).getNextStartedActivity());
            }
            controller.start().postCreate(null).resume().visible().topActivityResumed(true);
            controllers.put(activity, controller);
            shadowOf(Looper.getMainLooper()).idle();
            return (T) activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Brings an activity back to the front, as when the one above it has finished. */
    public static void resume(Activity activity) {
        controllers.get(activity).pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows the activity that this one started last. */
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing was started from " + from);
        }
        return start(next);
    }
}
