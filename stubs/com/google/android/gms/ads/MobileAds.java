// Stand-in for the ad SDK's MobileAds: there is no ad network here, so nothing is set up; the
// stand-in ads load whenever the device reports an active network.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }

    static boolean isNetworkActive(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
