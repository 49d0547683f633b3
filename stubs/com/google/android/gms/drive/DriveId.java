// Stand-in for the Google Drive API's resource id (not served here).
package com.google.android.gms.drive;

import java.io.File;

public class DriveId {
    private final File file;

    DriveId(File file) {
        this.file = file;
    }

    public DriveFile asDriveFile() {
        return new DriveFile(file);
    }
}
