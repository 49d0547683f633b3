/*
 * Tests the local file backup screen: writing a backup after storage permission, and restoring it
 * from a file URI or from a content URI that only a provider resolves to a path. It also checks
 * how a bad pick is refused. The screen is reached from the cloud backup screen. Picks are
 * answered by returning a result to the file chooser that the restore button started.
 */
package com.alsatix.notesonly;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import com.alsatix.notesonly.activity.BackupRestoreActivity;
import com.alsatix.notesonly.activity.LocalBackupRestoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class LocalBackupTest extends AppTest {

    private static LocalBackupRestoreActivity local() {
        // The cloud screen is started directly here, and its local button hands off to the screen
        // under test.
        BackupRestoreActivity cloud = Launcher.start(new Intent(app(), BackupRestoreActivity.class));
        click(cloud, R.id.local_backup_restore_button);
        return Launcher.follow(cloud);
    }

    /** Picks a file in the chooser that the restore button opened. */
    private static void pick(LocalBackupRestoreActivity local, Uri file) {
        click(local, R.id.restore_button);
        // started() consumes the picker's intent, and the result carries the chosen URI as its
        // data.
        shadowOf(local).receiveResult(started(local), Activity.RESULT_OK, new Intent().setData(file));
    }

    @Test
    public void backupToAFileIsRestoredFromIt() throws Exception {
        long[] backedUp = twoNotes();
        LocalBackupRestoreActivity local = local();

        click(local, R.id.backup_button);
        // Request code 2 shows that the backup asked for storage permission before writing
        // anything.
        assertEquals(2, shadowOf(local).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant is delivered by hand, because nothing answers the permission request in this
        // test.
        local.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Backup saved to - Notesonly Folder", toast());
        File[] files = new File(Environment.getExternalStorageDirectory(), "Notesonly").listFiles();
        assertEquals(1, files.length);
        // The backup is a single file in the Notesonly folder whose name ends in -notesonly.txt.
        assertTrue(files[0].getName().endsWith("-notesonly.txt"));

        delete(backedUp);
        pick(local, Uri.fromFile(files[0]));
        waitForToast("2 Notes Restored");
        assertEquals(asList("List", "Plan"), titles(home()));
    }

    @Test
    public void restoreTakesABackupThatAProviderNamesByIdOnly() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "Notesonly");
        dir.mkdirs();
        // The name follows the -notesonly.txt pattern that the restore requires.
        Documents.file = new File(dir, "2026-1-2-9-0-0-notesonly.txt");
        // A backup holding one note with t set to Plan, in the format the restore reads.
        Files.write(Documents.file.toPath(), "[{\"t\":\"Plan\",\"n\":\"\",\"c\":1,\"s\":1,\"ct\":1,\"mt\":1}]".getBytes());
        // Registers the provider under the authority used in the content URI below.
        Robolectric.setupContentProvider(Documents.class, "test.documents");
        LocalBackupRestoreActivity local = local();

        // The URI carries only the id 42, so the file is found through the path the provider
        // returns.
        pick(local, Uri.parse("content://test.documents/document/42"));
        waitForToast("1 Notes Restored");
        assertEquals(asList("Plan"), titles(home()));
    }

    /** A document provider that names its files by id only, and gives their path. */
    public static class Documents extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance, and the test sets the file
         * before the query runs.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers every query with the file's path, whatever the URI. This expects a
            // single-column projection, because MatrixCursor rejects a row of a different length.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{file.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "text/plain";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void restoreRefusesABadPick() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        LocalBackupRestoreActivity local = local();
        File dir = new File(Environment.getExternalStorageDirectory(), "Notesonly");

        pick(local, Uri.fromFile(new File(dir, "shopping.txt")));
        // A name without the -notesonly.txt ending is refused before the file is even looked at.
        assertEquals("Invalid file selected", toast());
        pick(local, Uri.fromFile(new File(dir, "missing-notesonly.txt")));
        // The name pattern matches but the file does not exist.
        assertEquals("File not found", toast());
        pick(local, null);
        // A result with no data URI gets its own message.
        assertEquals("Invalid File Path", toast());
    }
}
