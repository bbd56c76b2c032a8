/*
 * Keeps one interstitial ad ready to show. The constructor builds and loads the first instance.
 * When a shown ad is closed, the listener replaces it with a fresh instance and loads that.
 * displayLoadedAd shows the ad only if loading has finished and otherwise shows a short toast.
 */
package com.seldevio.dq2;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Interstitial_Ad {
    Activity activity;
    private InterstitialAd mInterstitialAd;
    // コンストラクタ
    Interstitial_Ad(Activity act){
        activity = act;
        setInterstitialAd();
    }
    // インタースティシャル広告インスタンスを生成して返す
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                //広告を読み込み直す
                setInterstitialAd();
            }

        });
        return interstitialAd;
    }
    // 広告を表示する
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Toast.makeText(activity, "Ad not loded 2", Toast.LENGTH_SHORT).show();

        }
    }
    // 広告を読み込む
    private void loadInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
    // 広告セットアップ
    private void setInterstitialAd() {
// 広告生成・設定
        mInterstitialAd = newInterstitialAd();
// 広告を読み込む
        loadInterstitial();
    }

    public void displayLoadedAd() {
        // If the ad is still loading or failed to load, nothing is shown and the toast appears
        // instead.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // After showing, another load is requested on the same instance; closing the ad then
            // replaces the instance anyway.
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        } else {
            Toast.makeText(activity, "Ad not loded", Toast.LENGTH_SHORT).show();

        }
    }
}
