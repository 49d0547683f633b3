// Stand-in for Firebase (not served here): initialising the app makes its remote config.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context) {
        FirebaseRemoteConfig.init(context.getApplicationContext());
        return new FirebaseApp();
    }
}
