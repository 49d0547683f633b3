/*
 * Reports the active connection as 1 for Wi-Fi, 2 for mobile or 0 for none, using
 * ConnectivityManager's per-type network info.
 */
package com.alsatix.notesonly.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * The constants are private, so callers compare the returned int against 0, 1 and 2 directly.
     */
    private static final int NONE = 0;
    private static final int WIFI = 1;
    private static final int MOBILE = 2;

    public static int getNetworkType(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is checked first, so a device with both connected reports 1; connecting already
        // counts. A missing service gives 0.
        if (connectivityManager != null){
            NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // a device may lack one of the radios, in which case its info is null
            if (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()){
                return WIFI;
            } else if (mobileNetwork != null && mobileNetwork.isConnectedOrConnecting()){
                return MOBILE;
            }
        }
        return NONE;
    }
}
