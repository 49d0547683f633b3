/*
 * Base activity that adds tracking, remote config and store actions to BaseActivity. onCreate
 * fetches the application and its tracker, which trackScreen, trackEvent, incrementAccessCount and
 * checkForUpdate rely on. initFirebase registers default config values and starts an asynchronous
 * fetch, whose completion reaches subclasses through onRemoteConfigFetched. checkForUpdate reads
 * the config object that initFirebase creates, so it must run after it. buildViewIntent backs the
 * store-listing method.
 */
package com.alsatix.notesonly.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.alsatix.notesonly.AppSettings;
import com.alsatix.notesonly.R;
import com.alsatix.notesonly.application.TheApplication;
import com.alsatix.notesonly.dialog.UpdateDialog;

import java.util.HashMap;

public abstract class AnalyticsActivity extends BaseActivity {

	private com.google.android.gms.analytics.Tracker tracker;

	public TheApplication app;
	private FirebaseRemoteConfig remoteConfig;
	/**
	 * Default values handed to remote config in initFirebase; each call puts the same single key
	 * again.
	 */
	public HashMap<String, Object> params = new HashMap<String, Object>(); 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On a first launch this returns before app and tracker are assigned, so the methods below
		// that use them need a launch where AppSettings.isFirstLaunch is false.
		if(AppSettings.isFirstLaunch) {
			return;
		} 

		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

		app = TheApplication.from(this);
		tracker = app.getTracker();

	}

	/**
	 * Sends a screen view for the given screen name.
	 * @param screen
	 */
	public void trackScreen(String screen) {
		
		tracker.setScreenName(screen);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

	}

	/**
	 * Sends an event with the given category and action.
	 * @param category
	 * @param action
	 */
	public void trackEvent(String category, String action) {

		tracker.send(new HitBuilders.EventBuilder()
		.setCategory(category).setAction(action).build());

	}

	public void incrementAccessCount() {
		// Writes accessCount + 1 but leaves accessCount unchanged, so repeated calls in one run
		// write the same value.
		app.getPreferences().edit().putInt("ACCESS_COUNT", AppSettings.accessCount + 1).apply();
	}

	public void initFirebase() {

		FirebaseApp.initializeApp(this);

		FirebaseAnalytics.getInstance(this);
		remoteConfig = FirebaseRemoteConfig.getInstance();

		params.put("current_app_version_code_free", 15);

		remoteConfig.setDefaults(params);

		// The listener is tied to this activity, so it is removed if the activity stops before the
		// fetch ends. onRemoteConfigFetched runs whether or not the fetch succeeded; after a
		// failure the config still answers with the defaults.
		remoteConfig.fetch().addOnCompleteListener(this, task -> {
			
			if (task.isSuccessful()) {
				remoteConfig.activateFetched();
			}

			onRemoteConfigFetched(remoteConfig);
		});

	}

	public void checkForUpdate() {

		AppSettings.latestVersionCode = (int) remoteConfig.getLong("current_app_version_code_free");
		// The remote value must exceed 15, the same number set as its default, so with no fetched
		// value no dialog appears. The stored reminder time defaults to 0, so a remote 16 with no
		// saved reminder shows the dialog.
		if (AppSettings.latestVersionCode > 15 && System.currentTimeMillis() > app.getPreferences().getLong("update_reminder_time", 0L)) {


			UpdateDialog.newInstance(getString(R.string.update_available),
					null).show(getSupportFragmentManager(),
							"Update Fragment");

		} 
	}


	public static Intent buildViewIntent(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		// NO_HISTORY keeps the opened activity off the back stack, and NEW_DOCUMENT with
		// MULTIPLE_TASK launches it in a task of its own each time.
		int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;

		intent.addFlags(flags);

		return intent;
	}

	/**
	 * Opens this app's store listing, falling back to the web page
	 * when no store app can handle it.
	 */
	public void openStoreListing(){

		try {

			startActivity(buildViewIntent("market://details?id=" + getPackageName()));

		} catch (ActivityNotFoundException anfe) {

			startActivity(buildViewIntent("http://play.google.com/store/apps/details?id=" + getPackageName()));

		}

	}

	public void shareApp() {
		
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_app_name));
		share.putExtra(android.content.Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
		// createChooser makes the system show the app picker on every share instead of using a
		// default handler.
		startActivity(Intent.createChooser(share, getString(R.string.share_app_name)));
		
	}

	public void onRemoteConfigFetched(FirebaseRemoteConfig mFirebaseRemoteConfig) {


	}

}
