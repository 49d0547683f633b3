// Stand-in for the Google Drive API's folder (not served here).
package com.google.android.gms.drive;

import java.io.File;

public class DriveFolder {
    final File dir;

    DriveFolder(File dir) {
        this.dir = dir;
    }
}
