// Stand-in for Google Sign-In's options (not served here).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {
    /** The default sign-in. */
    public static final GoogleSignInOptions f = new GoogleSignInOptions(new HashSet<>());

    final Set<Scope> scopes;

    private GoogleSignInOptions(Set<Scope> scopes) {
        this.scopes = scopes;
    }

    /** Builds options on top of others. */
    public static class a_2 {
        private final Set<Scope> scopes;

        public a_2(GoogleSignInOptions base) {
            scopes = new HashSet<>(base.scopes);
        }

        /** Asks for a scope. */
        public a_2 a(Scope scope) {
            scopes.add(scope);
            return this;
        }

        /** Asks for the e-mail address, which every account of this stand-in gives. */
        public a_2 b() {
            return this;
        }

        /** Builds the options. */
        public GoogleSignInOptions d() {
            return new GoogleSignInOptions(scopes);
        }
    }
}
