// Stand-in for the Google Drive API (not served here): each account's app folder is a folder on
// this device, under the app's files dir.
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.io.File;

public class Drive {
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");

    public static DriveClient getDriveClient(Context context, GoogleSignInAccount account) {
        // Context and account are ignored here; the real client works for the given account.
        return new DriveClient();
    }

    public static DriveResourceClient getDriveResourceClient(Context context, GoogleSignInAccount account) {
        return new DriveResourceClient(new File(context.getFilesDir(), "drive/" + account.getEmail()));
    }
}
