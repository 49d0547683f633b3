/*
 * Adds remote-configured ads to the home screen. On launch it either sends first-time users to
 * FirstLaunchActivity and finishes, or creates a ProgressHelper. When remote config arrives, a
 * non-empty app id turns on ad work: it fills or collapses the banner container and preloads an
 * interstitial. An intent with a true SHOW_AD extra is held back while a loaded interstitial is
 * shown, and InterstitialListener starts that intent once the ad closes or fails to load. While
 * adProgress is busy, Back is blocked.
 */
package com.alsatix.notesonly;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.alsatix.notesonly.activity.FirstLaunchActivity;
import com.alsatix.notesonly.activity.HomeActivity;
import com.alsatix.notesonly.util.ProgressHelper;

public class AdsHomeActivity extends HomeActivity {
    private ProgressHelper adProgress;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored flag defaults to true when it is absent, so a fresh install takes the
        // first-launch branch.
        AppSettings.isFirstLaunch = getAppPreferences().getBoolean(AppSettings.FIRST_LAUNCH_KEY, true);
        if (AppSettings.isFirstLaunch) {
            super.onCreate(savedInstanceState);
            startActivity(new Intent(this, FirstLaunchActivity.class));
            // finish removes this screen after the redirect, so Back from the first-launch screen
            // does not land here.
            finish();
        } else {
            /* Default ad params */
            params.put("ad_app_id", "");
            params.put("ad_i_1", "");
            params.put("ad_b_2", "");
            // The three entries are put before super.onCreate runs, and onRemoteConfigFetched
            // reads the same keys back.
            super.onCreate(savedInstanceState);
            adProgress = new ProgressHelper(this);
        }

    }

    @Override
    public void onBackPressed() {
        // Back is ignored while adProgress is busy, so the screen cannot close during an ad
        // hand-off.
        if (adProgress.isIdle()){
            super.onBackPressed();
        }else{
            showToast("Please Wait");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any progress message left from an ad hand-off each time the screen comes back to
        // the foreground.
        adProgress.hideProgress(false);
    }

    @Override
    public void startActivity(Intent intent) {
        // Only an intent with a true SHOW_AD extra is diverted, and only when an interstitial has
        // finished loading. Every other intent starts at once, including one whose extra is false.
        if (intent.hasExtra("SHOW_AD")) {
            if (intent.getBooleanExtra("SHOW_AD", false) && interstitialAd != null && interstitialAd.isLoaded()) {
                adProgress.showMessage("Loading Advertisement");
                // Each diverted launch gets a new listener that replaces the previous one, so only
                // the latest intent is started after the ad.
                interstitialAd.setAdListener(new InterstitialListener(intent));
                // The 600 ms delay lets the loading message show before the full-screen ad covers
                // the screen.
                new Handler().postDelayed(this::showInterstitial, 600);
            } else {
                super.startActivity(intent);
            }
        } else {
            super.startActivity(intent);
        }
    }

    private void showInterstitial(){
        interstitialAd.show();
    }

    @Override
    public void onRemoteConfigFetched(FirebaseRemoteConfig remoteConfig) {
        /* Compulsorily Initialize Layouts */
        final ViewGroup bannerLayout = findViewById(R.id.banner_ad_container);
        /* Load Advertisement if and only if app id is provided */
        String adAppId = remoteConfig.getString("ad_app_id");
        // An empty app id collapses the banner. The early return also skips the interstitial setup
        // below.
        if (adAppId.equals("")) {
            bannerLayout.removeAllViews();
            animateBannerHeight(bannerLayout, 0);
            return;
        } else {
            MobileAds.initialize(this, adAppId);
            /* Load advertisements for portrait layouts (phone) */
            if (getResources().getBoolean(R.bool.portrait)) {
                String adUnitId = remoteConfig.getString("ad_b_2");
                /* Load Ad in banner only if its id is provided; if empty, collapses the banner */
                if (!adUnitId.equals("")) {
                    /* Setup Ad as Banner */
                    AdView adBannerView = new AdView(this);
                    adBannerView.setAdSize(AdSize.SMART_BANNER);
                    adBannerView.setAdUnitId(adUnitId);
                    /* Add the View to its layout */
                    bannerLayout.removeAllViews();
                    bannerLayout.addView(adBannerView);
                    /* Load Ad in Banner */
                    adBannerView.loadAd(new AdRequest.Builder().build());
                    adBannerView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            trackEvent("Advertise", "Ad Opened  b_2 = " + errorCode);
                            bannerLayout.removeAllViews();
                            animateBannerHeight(bannerLayout, 0);
                        }

                        @Override
                        public void onAdLoaded() {
                            // On success the container grows at once to wrap the banner, with no
                            // animation.
                            setBannerHeight(bannerLayout, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }

                        @Override
                        public void onAdOpened() {
                            trackEvent("Advertise", "Ad Opened  b_2");
                        }
                    });
                } else {
                    bannerLayout.removeAllViews();
                    animateBannerHeight(bannerLayout, 0);
                }
            } else {
                bannerLayout.removeAllViews();
                animateBannerHeight(bannerLayout, 0);
            }
        }

        // Reached only when the app id was non-empty. The interstitial is preloaded here so
        // startActivity can check isLoaded later.
        String adUnitId = remoteConfig.getString("ad_i_1");
        /* Load Interstitial Ad only if its id is provided */
        if (!adUnitId.equals("")) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Completes a deferred launch. If the ad closes or fails to load, the held intent is started
     * and the progress message is cleared.
     */
    private class InterstitialListener extends AdListener {
        private Intent pendingIntent;

        InterstitialListener(Intent intent) {
            this.pendingIntent = intent;
            // Stripping SHOW_AD sends the later startActivity call straight to super.startActivity
            // instead of diverting it to an ad again.
            this.pendingIntent.removeExtra("SHOW_AD");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            trackEvent("Advertise", "Ad Failed  i_1 = " + errorCode);
            Toast.makeText(AdsHomeActivity.this, "Ad Failed  i_1 = " + errorCode, Toast.LENGTH_SHORT).show();
            startActivity(pendingIntent);
            adProgress.hideProgress(false);
        }

        @Override
        public void onAdClosed() {
            startActivity(pendingIntent);
            adProgress.hideProgress(false);
        }

        @Override
        public void onAdOpened() {
            trackEvent("Advertise", "Ad Opened i_1");
            // Progress is hidden once the ad is on screen; the intent waits for onAdClosed.
            adProgress.hideProgress(false);
        }
    }

    void setBannerHeight(ViewGroup bannerLayout, int viewHeight) {
        // The cast requires the container's parent to be a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerLayout.getLayoutParams();
        layoutParams.height = viewHeight;
        bannerLayout.setLayoutParams(layoutParams);
    }

    void animateBannerHeight(ViewGroup bannerLayout, int viewHeight) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerLayout.getLayoutParams();
        // Animates from the current measured height to the target. For example, it goes from 150
        // px down to 0 over 300 ms after a 100 ms delay, slowing toward the end.
        ValueAnimator heightAnim = ValueAnimator.ofInt(bannerLayout.getMeasuredHeight(), viewHeight);
        heightAnim.addUpdateListener(animation -> applyAnimatedHeight(layoutParams, bannerLayout, animation));
        heightAnim.setStartDelay(100);
        heightAnim.setInterpolator(new DecelerateInterpolator());
        heightAnim.setDuration(300);
        heightAnim.start();
    }

    private static void applyAnimatedHeight(RelativeLayout.LayoutParams layoutParams, ViewGroup bannerLayout, ValueAnimator animation) {
        // Each frame writes the animated int into the same LayoutParams and applies them again, so
        // the layout is redone.
        layoutParams.height = (Integer) animation.getAnimatedValue();
        bannerLayout.setLayoutParams(layoutParams);
    }
}
