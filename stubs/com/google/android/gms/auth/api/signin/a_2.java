// Stand-in for Google Sign-In (not served here; the sign-in service is not rebuilt). The account
// is picked in Android's own account chooser and remembered on this device until sign-out.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class a_2 {

    /** The last signed-in account, or null. */
    public static GoogleSignInAccount a(Context context) {
        return c.lastSignedIn(context);
    }

    /** A client for these options. */
    public static c a(Activity activity, GoogleSignInOptions options) {
        return new c(activity, options);
    }

    /** The account picked in the sign-in intent that gave this result data. */
    public static Task<GoogleSignInAccount> a(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null || c.signingIn == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(c.signingIn.signedIn(name));
    }
}
