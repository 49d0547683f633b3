// Stand-in for the Google Drive API's resource client (not served here). The app folder is a
// folder on this device; a file lives in a folder named after its title, and its modified time
// is the stored file's.
package com.google.android.gms.drive;

import com.google.android.gms.drive.query.Query;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DriveResourceClient {
    private final File appFolder;

    DriveResourceClient(File appFolder) {
        this.appFolder = appFolder;
    }

    /**
     * Every task here is complete when returned; the real client's tasks complete later.
     */
    public Task<DriveFolder> getAppFolder() {
        appFolder.mkdirs();
        return Tasks.forResult(new DriveFolder(appFolder));
    }

    /** New contents to write a file with. */
    public Task<DriveContents> createContents() {
        try {
            appFolder.mkdirs();
            return Tasks.forResult(new DriveContents(File.createTempFile("contents", ".tmp", appFolder)));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<DriveFile> createFile(DriveFolder folder, MetadataChangeSet changeSet, DriveContents contents) {
        contents.close();
        File titled = new File(folder.dir, changeSet.title);
        try {
            titled.mkdirs();
            File stored = File.createTempFile("file", "", titled);
            if (!contents.file.renameTo(stored) || !stored.setLastModified(System.currentTimeMillis())) {
                throw new IOException("Could not store " + changeSet.title);
            }
            return Tasks.forResult(new DriveFile(stored));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /** The files of the folder that match the query, newest first. */
    public Task<MetadataBuffer> queryChildren(DriveFolder folder, Query query) {
        List<Metadata> found = new ArrayList<>();
        File[] files = new File(folder.dir, query.title).listFiles();
        if (files != null) {
            for (File file : files) {
                found.add(new Metadata(file));
            }
        }
        // Newest first is this stub's own order; a real query sets no order unless a sort order is
        // given.
        found.sort((x, y) -> Long.compare(y.file.lastModified(), x.file.lastModified()));
        return Tasks.forResult(new MetadataBuffer(found));
    }

    public Task<DriveContents> openFile(DriveFile file, int mode) {
        return Tasks.forResult(new DriveContents(file.file));
    }

    public Task<Void> discardContents(DriveContents contents) {
        contents.close();
        return Tasks.forResult(null);
    }

    public Task<Void> delete(DriveFile file) {
        if (!file.file.delete()) {
            return Tasks.forException(new IOException("Could not delete " + file.file));
        }
        return Tasks.forResult(null);
    }
}
