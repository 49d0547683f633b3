// Stand-in for the Google Mobile Ads SDK, which is not served here: no network, no real ads.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad was loaded. */
    public void a() {
    }

    /** The ad was closed. */
    public void c() {
    }

    /** The ad was opened. */
    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
