// Stand-in for Firebase (not served here): initialising the app makes its remote config.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.e.a_2;

public class FirebaseApp {

    /** Initialises the app. */
    public static FirebaseApp a(Context context) {
        a_2.init(context.getApplicationContext());
        return new FirebaseApp();
    }
}
