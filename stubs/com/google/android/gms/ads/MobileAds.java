// Stand-in for Google Mobile Ads, which no registry here serves: no ad service is reached; a load
// succeeds when the device has a connected network and fails otherwise.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }

    public static boolean canLoad(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
