/*
 * Tests the home screen: which notes the list shows and in what order, the layout toggle and how
 * it persists, the drawer's filters and the screens it opens, the app info screen, and the
 * screen-view hits. Notes in different states are seeded through NoteDao before home() launches.
 * Each drawer or menu pick is checked through the toolbar title, the list rows or the intent that
 * was just started.
 */
package com.alsatix.notesonly;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alsatix.notesonly.activity.AppInfoActivity;
import com.alsatix.notesonly.activity.BackupRestoreActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class HomeTest extends AppTest {

    @Test
    public void listShowsTheNotesOfTheStateNewestFirstInTheSavedLayout() {
        notes().insertNote("Old", "first", 0, 1, 1000);
        notes().insertNote("", "A note with no title at all", 0, 1, 3000);
        // State 2 puts this note in the archive, so the default list leaves it out.
        notes().updateState(notes().insertNote("Archived", "", 0, 1, 2000), 2);
        AdsHomeActivity home = home();

        // The untitled note shows its text cut to 25 characters, and its time of 3000 puts it
        // above Old at 1000.
        assertEquals(asList("A note with no title at a", "Old"), titles(home));
        assertEquals("first", text(rows(home).get(1), R.id.detail));
        assertTrue(list(home).getLayoutManager() instanceof StaggeredGridLayoutManager);

        // The toggle switches the grid to a single-column linear list.
        menu(home, R.id.action_change_main_list_view);
        assertTrue(list(home).getLayoutManager() instanceof LinearLayoutManager);

        // A new home activity opens in the linear layout too, so the choice is stored.
        AdsHomeActivity next = home();
        assertTrue(list(next).getLayoutManager() instanceof LinearLayoutManager);
        MenuItem item = toolbarMenu(next).findItem(R.id.action_change_main_list_view);
        // The toggle's title names the layout it would switch to next.
        assertEquals("Multi column view", item.getTitle().toString());
    }

    @Test
    public void drawerSwitchesTheListAndOpensTheOtherScreens() {
        notes().insertNote("Active", "", 0, 1, 1000);
        notes().updateState(notes().insertNote("Archived", "", 0, 1, 1000), 2);
        notes().updateState(notes().insertNote("Trashed", "", 0, 1, 1000), 3);
        AdsHomeActivity home = home();
        View fab = home.findViewById(R.id.fab);

        drawer(home, R.id.nav_archived);
        assertEquals("Archive", home.getSupportActionBar().getTitle().toString());
        // The archive view hides the add button, and going back to Notes shows it again.
        assertEquals(View.GONE, fab.getVisibility());
        assertEquals(singletonList("Archived"), titles(home));

        drawer(home, R.id.nav_deleted);
        assertEquals("Trash", home.getSupportActionBar().getTitle().toString());
        assertEquals(singletonList("Trashed"), titles(home));

        drawer(home, R.id.nav_home);
        assertEquals("Notes", home.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, fab.getVisibility());
        assertEquals(singletonList("Active"), titles(home));

        drawer(home, R.id.nav_share_app);
        // The share action opens a chooser, and the actual send intent travels inside it as
        // EXTRA_INTENT.
        Intent share = started(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.alsatix.notesonly"));

        drawer(home, R.id.nav_rate_app);
        // started() removes each intent it returns, so every check here sees only the intent the
        // last pick started.
        assertEquals("market://details?id=com.alsatix.notesonly", started(home).getDataString());

        drawer(home, R.id.nav_backup_restore);
        assertEquals(BackupRestoreActivity.class.getName(), started(home).getComponent().getClassName());

        drawer(home, R.id.nav_app_info);
        assertEquals(AppInfoActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void appInfoOpensThePolicyAndGoesBack() {
        AdsHomeActivity home = home();
        drawer(home, R.id.nav_app_info);
        AppInfoActivity info = Launcher.follow(home);

        click(info, R.id.version_summary);
        click(info, R.id.privacy_policy_link);
        Intent policy = started(info);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://notes.example/apps/privacy-policy.php", policy.getDataString());

        click(info, R.id.back);
        assertTrue(info.isFinishing());
    }

    @Test
    public void screensGoToTheTracker() {
        AdsHomeActivity home = home();
        click(home, R.id.fab);
        Launcher.follow(home);

        // The hits are read from the log under the Tracker tag, and both the home screen and the
        // editor must appear there.
        String hits = ShadowLog.getLogsForTag("Tracker").toString();
        assertTrue(hits, hits.contains("&cd=Home 1.0.7 - 0") && hits.contains("&t=screenview"));
        assertTrue(hits, hits.contains("&cd=Note 1.0.7 - 0"));
    }
}
