// Stand-in for the Google Mobile Ads SDK, which is not served here: a plain placeholder banner
// that "loads" on the main thread and shows no real ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xffe0e0e0);
        setTextColor(0xff424242);
        setText("Advertisement");
    }

    public void setAdSize(AdSize adSize) {
        setMinHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    /** The stand-in serves every unit id alike. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports loaded later on the main thread, to the listener set by then. */
    public void loadAd(AdRequest request) {
        // Every load succeeds here, with no network; the real view calls onAdFailedToLoad when no
        // ad is served.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }
}
