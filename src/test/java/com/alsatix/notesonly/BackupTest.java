/*
 * Tests the cloud backup screen: linking, changing and unlinking accounts, backing up and
 * restoring, keeping a single backup, and the network mode rule. Each test reaches the screen from
 * home through the drawer, and answers the account chooser by returning a result to the activity.
 * Backups are read back as files under the app's files directory. The tests that call
 * Launcher.newProcess check that the account, the times and the mode persist beyond the static
 * settings.
 */
package com.alsatix.notesonly;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Spinner;

import com.alsatix.notesonly.activity.BackupRestoreActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.file.Files;

public class BackupTest extends AppTest {

    /**
     * Goes through the home screen's drawer, because that is how the screen is normally opened and
     * it consumes home's started intent.
     */
    private static BackupRestoreActivity cloud() {
        AdsHomeActivity home = home();
        drawer(home, R.id.nav_backup_restore);
        return Launcher.follow(home);
    }

    /** Picks an account in the chooser that the click opened. */
    private static void pick(BackupRestoreActivity cloud, String account) {
        // The chooser's intent is taken out of the started list and answered with RESULT_OK and an
        // account name, as AccountManager's picker would answer it.
        Intent chooser = started(cloud);
        shadowOf(cloud).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
        idle();
    }

    private static File[] backups(String account) {
        // listFiles gives null when that path is not an existing directory, which the network test
        // relies on.
        return new File(app().getFilesDir(), "drive/" + account + "/backup.db").listFiles();
    }

    @Test
    public void accountIsLinkedChangedAndUnlinked() {
        BackupRestoreActivity cloud = cloud();
        assertEquals("No account linked", text(cloud.getWindow().getDecorView(), R.id.linked_account));

        click(cloud, R.id.link_account_button);
        pick(cloud, "ann@example.com");
        assertEquals("Account Linked Successfully", toast());
        assertEquals("ann@example.com", text(cloud.getWindow().getDecorView(), R.id.linked_account));
        // Once an account is linked, the link button is hidden and the change and unlink buttons
        // take over.
        assertEquals(View.GONE, cloud.findViewById(R.id.link_account_button).getVisibility());

        click(cloud, R.id.change_account_button);
        pick(cloud, "bob@example.com");
        assertEquals("bob@example.com", text(cloud.getWindow().getDecorView(), R.id.linked_account));

        click(cloud, R.id.unlink_account_button);
        assertEquals("Account Unlinked", toast());
        assertEquals("No account linked", text(cloud.getWindow().getDecorView(), R.id.linked_account));
        assertEquals(View.VISIBLE, cloud.findViewById(R.id.link_account_button).getVisibility());
    }

    @Test
    public void backupToDriveIsRestoredAndRemembered() throws Exception {
        long[] backedUp = twoNotes();
        BackupRestoreActivity cloud = cloud();
        ShadowChoreographer.setPaused(true); // frames wait for the clock, as on a device

        // With no account linked yet, backup first opens the account chooser, and the backup goes
        // on once the pick arrives.
        click(cloud, R.id.backup_button);
        pick(cloud, "ann@example.com");
        waitForToast("Backup Success");
        String lastBackup = text(cloud.getWindow().getDecorView(), R.id.last_backup);
        assertTrue(lastBackup, lastBackup.startsWith("Last Backup : Today") && lastBackup.endsWith("To : ann@example.com"));

        delete(backedUp);
        click(cloud, R.id.restore_button);
        for (int frame = 0; frame < 45; frame++) {
            // 45 frames of 20 ms advance the clock by 900 ms, which is under the one second the
            // restore keeps running.
            idleFor(20); // past the backup's fade, short of the restore's end a second after its work
        }
        assertEquals("the backup's fade hides no restore", View.VISIBLE, cloud.findViewById(R.id.progress_bar).getVisibility());
        // Unpausing lets the pending frames run, so the restore can finish and show its toast.
        ShadowChoreographer.setPaused(false);
        waitForToast("2 Notes Restored");
        // home() launches a new home activity, so its list is read fresh from the database.
        assertEquals(asList("List", "Plan"), titles(home()));

        // The new process resets the static settings, so anything still shown here must have been
        // stored by the earlier run.
        Launcher.newProcess();
        BackupRestoreActivity again = Launcher.start(new Intent(app(), BackupRestoreActivity.class));
        View screen = again.getWindow().getDecorView();
        assertEquals("ann@example.com", text(screen, R.id.linked_account));
        assertEquals(lastBackup, text(screen, R.id.last_backup));
        assertTrue(text(screen, R.id.last_restore).endsWith("From : ann@example.com"));
    }

    @Test
    public void backupKeepsOnlyTheNewestOnDrive() throws Exception {
        BackupRestoreActivity cloud = cloud();
        click(cloud, R.id.link_account_button);
        pick(cloud, "ann@example.com");
        click(cloud, R.id.backup_button);
        // Waits over a second so that the second backup is made at a later time than the first.
        Thread.sleep(1100);
        notes().insertNote("Later", "", 0, 1, 1000);
        click(cloud, R.id.backup_button);

        File[] kept = backups("ann@example.com");
        // The drive folder holds one file after two backups, and its contents show it is the later
        // one.
        assertEquals(1, kept.length);
        assertTrue(new String(Files.readAllBytes(kept[0].toPath())).contains("Later"));
    }

    @Test
    public void backupNeedsTheNetworkTheSpinnerAllows() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With Wi-Fi network info removed, only the cellular network stays available.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        BackupRestoreActivity cloud = cloud();
        Spinner mode = cloud.findViewById(R.id.backup_spinner);
        assertEquals("Wi-Fi or cellular", mode.getSelectedItem());

        // Position 0 is "Wi-Fi only", as the last assertion shows.
        mode.setSelection(0);
        idle();
        click(cloud, R.id.backup_button);
        assertEquals("Connect to Wifi!", text(dialog(cloud, "Message"), R.id.dialog_title));
        click(dialog(cloud, "Message"), R.id.ok_button);

        // Removing the cellular info too leaves no network, so the restore is refused with a
        // connection error.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        click(cloud, R.id.restore_button);
        assertEquals("Network Connection Error!", text(dialog(cloud, "Message"), R.id.dialog_title));
        // Neither refused attempt created the account's backup folder.
        assertTrue(backups("ann@example.com") == null);

        Launcher.newProcess();
        Spinner again = Launcher.<BackupRestoreActivity>start(new Intent(app(), BackupRestoreActivity.class)).findViewById(R.id.backup_spinner);
        // The mode chosen earlier outlives the new process, so it must be read from stored state.
        assertEquals("Wi-Fi only", again.getSelectedItem());
    }
}
