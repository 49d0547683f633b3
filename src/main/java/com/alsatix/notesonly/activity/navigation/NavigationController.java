/*
 * Sets up the home screen's toolbar, navigation drawer and add button, and tracks which note list
 * is showing. setActivity must run first, since every handler reaches views through the stored
 * activity. Drawer picks for notes, archive or trash store the new state and then call the
 * activity's applyState. Other picks share the app, open the store listing or start another
 * screen. updateTitle maps a state back to a toolbar title and shows the add button only for the
 * notes list.
 */
package com.alsatix.notesonly.activity.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.alsatix.notesonly.R;
import com.alsatix.notesonly.activity.AppInfoActivity;
import com.alsatix.notesonly.activity.BackupRestoreActivity;
import com.alsatix.notesonly.activity.HomeActivity;
import com.alsatix.notesonly.activity.NoteEditorActivity;

public class NavigationController implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {
    private HomeActivity activity;
    // 1 = notes, 2 = archive, 3 = trash
    public int currentState = 1;
    /**
     * Holds one label naming the last drawer pick; it is cleared and refilled on each selection,
     * and an unknown item leaves it empty.
     */
    private Bundle stateBundle;

    public NavigationController() {
        stateBundle = new Bundle();
    }

    public void setActivity(HomeActivity activity) {
        this.activity = activity;
        setupDrawer();
    }

    /**
     * Needs a layout with toolbar, drawer_layout, fab and nav_view; setTitle is called without a
     * null check, so the action bar must exist once the toolbar is set.
     */
    private void setupDrawer() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);

        ActionBar actionBar =activity.getSupportActionBar();
        actionBar.setTitle(R.string.title_notes);

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                activity, drawer, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Makes the toggle icon match whether the drawer is open right now.
        toggle.syncState();
        FloatingActionButton fab =  activity.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks the notes entry as selected, matching currentState's starting value of 1.
        navigationView.setCheckedItem(R.id.nav_home);
    }

    @Override
    public void onClick(View v) {
        // The add button is the only view this listener is registered on; it opens the editor with
        // no extras.
        if (v.getId() == R.id.fab) {
            Intent intent = new Intent(activity, NoteEditorActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        stateBundle.clear();
        switch (id) {
            case R.id.nav_home:
                // currentState is set first and applyState is called after it; the archive and
                // trash entries keep the same order.
                currentState = 1;
                activity.applyState();
                stateBundle.putString("State", "Notes");
                break;
            case R.id.nav_archived:
                currentState = 2;
                activity.applyState();
                stateBundle.putString("State", "Archive");
                break;
            case R.id.nav_deleted:
                currentState = 3;
                activity.applyState();
                stateBundle.putString("State", "Trash");
                break;
            case R.id.nav_share_app:
                activity.shareApp();
                stateBundle.putString("State", "Share App");
                break;
            case R.id.nav_rate_app:
                activity.openStoreListing();
                stateBundle.putString("State", "Rate App");
                break;
            case R.id.nav_backup_restore:
                stateBundle.putString("State", "Cloud Backup Restore");
                activity.startActivity(new Intent(activity, BackupRestoreActivity.class));
                break;
            case R.id.nav_app_info:
                stateBundle.putString("State", "App info");
                activity.startActivity(new Intent(activity, AppInfoActivity.class));
                break;
        }

        // Every selection, including unknown ids, closes the drawer and reports the item as
        // handled.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Only stores the value; the title and the add button change only when updateTitle is called.
     */
    public void setCurrentState(int state) {
        currentState = state;
    }

    /**
     * State 2 or 3 gives the archive or trash title and hides the add button; any other value,
     * such as 1 or 0, gives the notes title and shows the button.
     */
    public void updateTitle(int state) {
        int titleRes;
        int fabVisibility = View.VISIBLE;
        if (state == 2) {
            titleRes = R.string.title_archive;
            fabVisibility = View.GONE;
        } else if (state == 3) {
            titleRes = R.string.title_deleted;
            fabVisibility = View.GONE;
        } else {
            titleRes = R.string.title_notes;
        }
        ActionBar actionBar = activity.getSupportActionBar();
        // Without an action bar, neither the title nor the button's visibility changes.
        if (actionBar != null) {
            actionBar.setTitle(titleRes);
            activity.findViewById(R.id.fab).setVisibility(fabVisibility);
        }
    }
}
