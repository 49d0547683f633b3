// Stand-in for the Google Drive API (not served here): each account's app folder is a folder on
// this device, under the app's files dir.
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.io.File;

public class b {
    /** The app folder scope. */
    public static final Scope c = new Scope("https://www.googleapis.com/auth/drive.appdata");

    /** The Drive client of an account. */
    public static d a(Context context, GoogleSignInAccount account) {
        return new d();
    }

    /** The Drive resource client of an account. */
    public static j b(Context context, GoogleSignInAccount account) {
        return new j(new File(context.getFilesDir(), "drive/" + account.getEmail()));
    }
}
