// Stand-in for Google Sign-In's options (not served here).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {
    /**
     * This starts with no scopes; the real default also asks for the user's id and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new HashSet<>());

    final Set<Scope> scopes;

    private GoogleSignInOptions(Set<Scope> scopes) {
        this.scopes = scopes;
    }

    /** Builds options on top of others. */
    public static class Builder {
        private final Set<Scope> scopes;

        public Builder(GoogleSignInOptions base) {
            scopes = new HashSet<>(base.scopes);
        }

        public Builder requestScopes(Scope scope) {
            scopes.add(scope);
            return this;
        }

        /** Asks for the e-mail address, which every account of this stand-in gives. */
        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes);
        }
    }
}
