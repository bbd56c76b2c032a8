/*
 * Wraps one rewarded ad from the Mobile Ads SDK: it starts a load when built, shows the ad on
 * request and loads the next one when that ad closes. The loading flag is set before a load starts
 * and cleared by either load callback, so overlapping requests start only one load. If no ad is
 * ready, display shows a toast and starts a fresh load instead.
 */
package com.seldevio.dq2;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class rewarded_Ad{
    private Activity activity;
    private RewardedAd rewardedAd;
    private boolean loading;

    rewarded_Ad(Activity activity){
        this.activity = activity;
        // This object is not loaded yet, so the call below replaces it with a new one and starts
        // loading that.
        rewardedAd = new RewardedAd(this.activity,MainActivity.rewarded_ad_unit_id);
        loadRewardedAd();
    }

    public void load(){
        loadRewardedAd();
    }

    public void display(){
        showRewardedVideo();
    }

    public boolean is_loaded(){
        // Reports only on the current ad object; while a load is pending this is false.
        return rewardedAd.isLoaded();
    }

    private void loadRewardedAd() {
        // A new RewardedAd is created for every load. An ad that is already loaded, or still
        // loading, is kept rather than thrown away.
        if (!loading && (rewardedAd == null || !rewardedAd.isLoaded())) {
            loading = true;
            rewardedAd = new RewardedAd(activity,MainActivity.rewarded_ad_unit_id);
            // Success and failure only end the pending load. A failed load is retried only when
            // display is called again.
            rewardedAd.loadAd(new AdRequest.Builder().build(),new RewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdLoaded() {
                        loading = false;
                    }

                    @Override
                    public void onRewardedAdFailedToLoad(int errorCode) {
                        loading = false;
                    }
                }
            );
        }
    }

    /**
     * 広告を表示します。
     */
    private void showRewardedVideo() {
        // Shown only once loaded; the ad object is not replaced here, so the close callback below
        // loads the next one.
        if (rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() { }

                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {}

                @Override
                public void onRewardedAdClosed() {
                    //広告が閉じられたタイミングで、次の広告をロードする。
                    loadRewardedAd();
                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    // A failed show only toasts; no reload starts here.
                    Toast.makeText(activity, "onRewardedAdFailedToShow", Toast.LENGTH_SHORT).show();
                }
            };
            rewardedAd.show(activity,adCallback);
        } else {
            // Reached before the first load finishes or after a failed one; the load started next
            // is skipped if one is still pending.
            Toast.makeText(activity, "Ad not loded", Toast.LENGTH_SHORT).show();
            loadRewardedAd();
        }
    }
}
