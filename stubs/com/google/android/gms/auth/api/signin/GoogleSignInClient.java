// Stand-in for Google Sign-In's client (not served here; the sign-in service is not rebuilt).
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInClient {
    /** The client whose sign-in intent was started last. */
    static GoogleSignInClient signingIn;

    private final SharedPreferences store;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.store = preferences(context);
        this.options = options;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    static GoogleSignInAccount lastSignedIn(Context context) {
        SharedPreferences store = preferences(context);
        String email = store.getString("account", null);
        if (email == null) {
            return null;
        }
        Set<Scope> scopes = new HashSet<>();
        for (String uri : store.getStringSet("scopes", new HashSet<>())) {
            scopes.add(new Scope(uri));
        }
        return new GoogleSignInAccount(email, scopes);
    }

    GoogleSignInAccount signedIn(String email) {
        Set<String> uris = new HashSet<>();
        for (Scope scope : options.scopes) {
            uris.add(scope.getScopeUri());
        }
        store.edit().putString("account", email).putStringSet("scopes", uris).apply();
        return new GoogleSignInAccount(email, new HashSet<>(options.scopes));
    }

    /** The sign-in intent: Android's chooser of Google accounts. */
    public Intent getSignInIntent() {
        signingIn = this;
        return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
    }

    /** Signs out, forgetting the account. */
    public Task<Void> signOut() {
        store.edit().clear().apply();
        // This task is already complete; the real sign-out completes its task later.
        return Tasks.forResult(null);
    }
}
