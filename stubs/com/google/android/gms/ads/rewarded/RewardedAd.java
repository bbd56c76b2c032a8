// Stand-in for Google Mobile Ads' RewardedAd, which no registry here serves: a load succeeds when the
// device has a connected network; showing a loaded ad opens it and closes it at once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedAd {
    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final Context context;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.context = context;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        loaded = MobileAds.canLoad(context);
        if (loaded) {
            callback.onRewardedAdLoaded();
        } else {
            callback.onRewardedAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        loaded = false;
        // onUserEarnedReward never fires here, unlike a fully watched real ad.
        callback.onRewardedAdOpened();
        callback.onRewardedAdClosed();
    }
}
