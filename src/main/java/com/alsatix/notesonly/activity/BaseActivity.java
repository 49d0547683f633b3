package com.alsatix.notesonly.activity;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.alsatix.notesonly.AppSettings;
import com.alsatix.notesonly.R;
import com.alsatix.notesonly.application.TheApplication;

/**
 * Caches the root view and the activity preferences, and tracks whether the soft keyboard is
 * showing.
 */
public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity {


	private View rootView;
	private boolean keyboardVisible = false;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On first launch the preferences are not loaded here. onPreferencesReady then waits for
		// the first getPreferences() call.
		if(AppSettings.isFirstLaunch) {
			return;
		}

		getPreferences();
	}

	/**
	 * 
	 * @param message Message to be displayed in toast
	 */
	protected void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}



	/**
	 * 
	 * @param error Error message to be logged to console
	 */
	protected void logError(String error) {
		Log.e("====", error);
	}

	/**
	 * Loads lazily. onPreferencesReady fires once, on the first call.
	 */
	public SharedPreferences getPreferences() {

		if (preferences == null) {
			preferences = getPreferences(0);
			onPreferencesReady(preferences);
		}

		return preferences;
	}

	public SharedPreferences getAppPreferences() {
		return TheApplication.from(this).getPreferences();
	}

	/**
	 * Null until a layout containing layoutRootView is set. A null result is not cached, so the
	 * lookup is retried.
	 */
	public View getRootView() {

		if (rootView == null) {
			rootView = findViewById(R.id.layoutRootView);
		}

		return rootView;
	}

	public void setupKeyboardListener() {

		getRootView().getViewTreeObserver().addOnGlobalLayoutListener(
				this::onLayoutChanged);

	}

	private void onLayoutChanged() {

		Rect rect = new Rect();
		// Uses the field directly. This relies on setupKeyboardListener having filled it through
		// getRootView().
		rootView.getWindowVisibleDisplayFrame(rect);
		int screenHeight = rootView.getRootView().getHeight();

		// rect.bottom is the position above soft keypad or device button.
		// if keypad is shown, the rect.bottom is smaller than that before.
		int keypadHeight = screenHeight - rect.bottom;

		// Screen 2000 px and rect.bottom 1200 gives keypad 800 > 300, so visible. rect.bottom 1900
		// gives 100, so hidden.
		// A 0.15 ratio is perhaps enough to determine keypad height.
		boolean currentVisibleState = keypadHeight > screenHeight * 0.15;

		if (keyboardVisible && !currentVisibleState) { // Back from keyboard

			// When the keyboard hides, focus moves to the root so no field keeps it.
			rootView.setFocusable(true);
			rootView.setFocusableInTouchMode(true);
			rootView.requestFocus();

		}

		keyboardVisible = currentVisibleState;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Tint the icons of the menu items.

		int accentColor = 0x88000000;

		for(int i=0; i<menu.size(); i++) {
			Drawable itemIcon =  menu.getItem(i).getIcon();
			if (itemIcon != null) {
				itemIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
			}
		}
		
		// Always true, so the menu is always shown.
		return true;
	}

	/**
	 * Called once when the activity preferences are first loaded;
	 * override to use them.
	 */
	public void onPreferencesReady(SharedPreferences preferences) {

	}

}
