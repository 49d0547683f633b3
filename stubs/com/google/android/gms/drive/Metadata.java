// Stand-in for the Google Drive API's file metadata (not served here).
package com.google.android.gms.drive;

import java.io.File;
import java.util.Date;

public class Metadata {
    final File file;

    Metadata(File file) {
        this.file = file;
    }

    public DriveId getDriveId() {
        return new DriveId(file);
    }

    public Date getModifiedDate() {
        return new Date(file.lastModified());
    }
}
