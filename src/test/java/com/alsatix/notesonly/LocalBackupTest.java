package com.alsatix.notesonly;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.alsatix.notesonly.activity.BackupRestoreActivity;
import com.alsatix.notesonly.activity.LocalBackupRestoreActivity;

import org.junit.Test;

import java.io.File;

public class LocalBackupTest extends AppTest {

    private static LocalBackupRestoreActivity local() {
        BackupRestoreActivity cloud = Launcher.start(new Intent(app(), BackupRestoreActivity.class));
        click(cloud, R.id.local_backup_restore_button);
        return Launcher.follow(cloud);
    }

    /** Picks a file in the chooser that the restore button opened. */
    private static void pick(LocalBackupRestoreActivity local, Uri file) {
        click(local, R.id.restore_button);
        shadowOf(local).receiveResult(started(local), Activity.RESULT_OK, new Intent().setData(file));
    }

    @Test
    public void backupToAFileIsRestoredFromIt() throws Exception {
        long[] backedUp = twoNotes();
        LocalBackupRestoreActivity local = local();

        click(local, R.id.backup_button);
        assertEquals(2, shadowOf(local).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        local.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Backup saved to - Notesonly Folder", toast());
        File[] files = new File(Environment.getExternalStorageDirectory(), "Notesonly").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith("-notesonly.txt"));

        delete(backedUp);
        pick(local, Uri.fromFile(files[0]));
        waitForToast("2 Notes Restored");
        assertEquals(asList("List", "Plan"), titles(home()));
    }

    @Test
    public void restoreRefusesABadPick() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        LocalBackupRestoreActivity local = local();
        File dir = new File(Environment.getExternalStorageDirectory(), "Notesonly");

        pick(local, Uri.fromFile(new File(dir, "shopping.txt")));
        assertEquals("Invalid file selected", toast());
        pick(local, Uri.fromFile(new File(dir, "missing-notesonly.txt")));
        assertEquals("File not found", toast());
        pick(local, null);
        assertEquals("Invalid File Path", toast());
    }
}
