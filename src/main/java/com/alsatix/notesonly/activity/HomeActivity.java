/*
 * Main screen that hosts MainListFragment and keeps it in step with the note actions inherited
 * from BaseNoteActivity. onCreate sets the layout, binds the NavigationController, logs the
 * screen, bumps the access count and starts remote config before the update check that reads it.
 * Each archive, trash, restore and delete override first runs the inherited action and then drops
 * the row at the inherited position from the list adapter. createNote adds a row only in state 1.
 * The list layout choice is stored as LAYOUT_MODE in the SHARED_PREFERENCES file and is applied
 * both when the menu is built and when it is toggled.
 */
package com.alsatix.notesonly.activity;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.alsatix.notesonly.AppSettings;
import com.alsatix.notesonly.R;
import com.alsatix.notesonly.activity.navigation.NavigationController;
import com.alsatix.notesonly.fragment.MainListFragment;
import com.alsatix.notesonly.model.NoteItem;

public abstract class HomeActivity extends BaseNoteActivity {


	private SharedPreferences prefs; //Default preferences
	/**
	 * Set through setMainListFragment. onResume, the menu methods and the note overrides below all
	 * use it, so it must be set before the first onResume.
	 */
	private MainListFragment mainListFragment;
	public final NavigationController modeHolder = new NavigationController();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(AppSettings.isFirstLaunch) return;

		setContentView(R.layout.activity_home);

		modeHolder.setActivity(this);

		// The screen name carries the access count read before incrementAccessCount stores the
		// next value.
		trackScreen("Home 1.0.7 - " + AppSettings.accessCount);

		incrementAccessCount();

		initFirebase();

		// checkForUpdate reads the config object created in initFirebase, so this order is needed.
		checkForUpdate();

	}

	@Override
	public void onResume()
	{
		super.onResume();

		mainListFragment.reloadNotes();
		mainListFragment.refresh();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) { 

		boolean isHandled = true;

		if (menuItem.getItemId() == R.id.action_change_main_list_view) {

			// Toggles between 1 (two-column grid) and 2 (list). The choice is saved under
			// LAYOUT_MODE, and onCreateOptionsMenu reads it back.
			if(mainListFragment.getLayoutMode() == 2) {

				mainListFragment.setLayoutMode(1);
				menuItem.setIcon(R.drawable.ic_view_stream);
				menuItem.setTitle(R.string.single_column_view);

				prefs = getSharedPreferences("SHARED_PREFERENCES", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("LAYOUT_MODE", 1);
				editor.apply();

			} else {

				mainListFragment.setLayoutMode(2);
				menuItem.setIcon(R.drawable.ic_view_multi);
				menuItem.setTitle(R.string.multi_column_view);

				prefs = getSharedPreferences("SHARED_PREFERENCES", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();

				editor.putInt("LAYOUT_MODE", 2);
				editor.apply();

			}

			int accentColor = 0xff676869;
			// setIcon installs a fresh drawable, so the tint is applied again after each toggle.
			menuItem.getIcon().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);

		} else {

			isHandled = super.onOptionsItemSelected(menuItem);
		}

		return isHandled;
	}

	public void applyState(){

		modeHolder.updateTitle(modeHolder.currentState);

		mainListFragment.setState(modeHolder.currentState);

	}

	@Override
	public void onBackPressed() {

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(Gravity.START)) {

			drawer.closeDrawer(Gravity.START);

		} else {

			super.onBackPressed();

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_home, menu);

		for(int i=0; i<menu.size(); i++) {

			if(menu.getItem(i).getItemId() == R.id.action_change_main_list_view) {

				MenuItem item = menu.getItem(i);
				prefs = getSharedPreferences("SHARED_PREFERENCES", MODE_PRIVATE);
				// An unset value means the two-column grid.
				int layoutMode = prefs.getInt("LAYOUT_MODE", 1);

				if(layoutMode == 1) {

					mainListFragment.setLayoutMode(1);
					item.setIcon(R.drawable.ic_view_stream);
					item.setTitle(R.string.single_column_view);

				} else {

					mainListFragment.setLayoutMode(2);
					item.setIcon(R.drawable.ic_view_multi);
					item.setTitle(R.string.multi_column_view);
				}

				int accentColor = 0xff676869;
				item.getIcon().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);

				// Returning here skips super.onCreateOptionsMenu, so the 0x88000000 tint from
				// BaseActivity is not applied when this item exists.
				return true;
			}

		}

		// Reached only when the inflated menu has no layout toggle; the base then tints every icon
		// and returns true.
		return super.onCreateOptionsMenu(menu);
	}

	public void setMainListFragment(MainListFragment mainListFragment) {

		this.mainListFragment = mainListFragment;

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		savedInstanceState.putInt("STATE", modeHolder.currentState);

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// The value 1 is used when the bundle has no STATE key.
		modeHolder.currentState = savedInstanceState.getInt("STATE", 1);
		modeHolder.updateTitle(modeHolder.currentState);
	}

	@Override
	public void setColor(int color) {
		
		super.setColor(color);
		
		// getNote and position come from BaseNoteActivity; the fragment gets the note id, the new
		// color and the row position.
		mainListFragment.updateNoteColor(getNote().getId(), color, position);
	}

	@Override
	public void archiveNote() {
		super.archiveNote();
		// The base action runs first and the row at position is then removed, so position must
		// still point at the note that was acted on.
		mainListFragment.getAdapter().removeItem(position);
	}

	@Override
	public void restoreFromArchive() {
		super.restoreFromArchive();
		mainListFragment.getAdapter().removeItem(position);
	}

	@Override
	public void moveToTrash() {
		super.moveToTrash();
		mainListFragment.getAdapter().removeItem(position);
	}

	@Override
	public void restoreFromTrash() {
		super.restoreFromTrash();
		mainListFragment.getAdapter().removeItem(position);
	}

	@Override
	public void deleteNote() {
		super.deleteNote();
		mainListFragment.getAdapter().removeItem(position);
	}

	@Override
	public long createNote() {
		long id = super.createNote();
		
		// Only state 1 gets a new row at the top of the list, built from the current note with the
		// current time. State 2 shows a toast, and any other state leaves the list unchanged.
		if(modeHolder.currentState == 1) {
			
			NoteItem mNote = new NoteItem(id, getNote().getTitle(), getNote().getNote(), getNote().getColor(), 1);
			mNote.setModifiedTime(System.currentTimeMillis());
			mainListFragment.getAdapter().addItem(0, mNote);
			
		} else if (modeHolder.currentState == 2) {
			
			Toast.makeText(this, R.string.copy_created, Toast.LENGTH_SHORT).show();
			
		}
		
		return id;
	}

}
