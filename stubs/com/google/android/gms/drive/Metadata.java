// Stand-in for the Google Drive API's file metadata (not served here).
package com.google.android.gms.drive;

import java.io.File;
import java.util.Date;

public class Metadata {
    final File file;

    Metadata(File file) {
        this.file = file;
    }

    /** The file's id. */
    public DriveId a() {
        return new DriveId(file);
    }

    /** The time the file was last modified. */
    public Date b() {
        return new Date(file.lastModified());
    }
}
