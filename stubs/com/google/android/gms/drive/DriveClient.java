// Stand-in for the Google Drive API's client (not served here).
package com.google.android.gms.drive;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DriveClient {

    /** Syncs with the server; the stand-in's files are always in step. */
    public Task<Void> requestSync() {
        return Tasks.forResult(null);
    }
}
