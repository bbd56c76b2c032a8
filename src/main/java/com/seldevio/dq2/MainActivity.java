/*
 * Hosts the game in a web view fragment and stacks a key pad, a banner fragment and a
 * change-button fragment above it in one container. Callbacks from the web view fragment either
 * answer the page by sending JavaScript that sets numbered game switches, or start share intents
 * and the rewarded ad. Callbacks from the key pad and buttons go back to the web view or the
 * banner fragment. Every callback relies on the fragment and ad fields set in onCreate, and the
 * pause, resume and destroy events reach the web view fragment after the framework's own handling.
 */
package com.seldevio.dq2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.MobileAds;

import java.net.URISyntaxException;

public class MainActivity extends FragmentActivity implements Fragment_GameKey.OnTouchListener,Fragment_ChangeBtn.OnClickListener , Fragment_webview.webview_fn {
    private SharedPreferences mSettings;

    /**
     * Read by rewarded_Ad each time it builds a new ad object.
     */
    public static final String rewarded_ad_unit_id = "YOUR_REWARDED_AD_UNIT_ID";
    public static final String interstitial_ad_unit_id = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String banner_ad_unit_id = "YOUR_BANNER_AD_UNIT_ID";


    //リワード広告-----------------------------------------------------------
    private rewarded_Ad rAd;
   //----------------------------------------------------------------------

    Fragment_GameKey f_key;
    Fragment_ad f_ad;
    Fragment_webview f_webview;
    /**
     * Reassigned by Show_Keypad, since a committed transaction cannot be committed again.
     */
    FragmentTransaction fragmenttransactionKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments are built anew below, so none are restored from a saved state.
        super.onCreate(null);
        setContentView(R.layout.activity_main);

        // AdMob SDK初期化
        MobileAds.initialize(this,"YOUR_ADMOB_APP_ID");

        //webview.
        f_webview = new Fragment_webview();
        // replace empties the container first, so the web view is the bottom layer that the later
        // adds stack onto.
        FragmentTransaction f_transaction = getSupportFragmentManager().beginTransaction();
        f_transaction.replace(R.id.fragment_container,f_webview, Fragment_webview.class.getName());
        f_transaction.commit();

        //Advertise.
        rAd = new rewarded_Ad(this);

        // Added in its own transaction after the web view, so it sits above the game but below the
        // banner and buttons.
        f_key = new Fragment_GameKey();
        fragmenttransactionKey = getSupportFragmentManager().beginTransaction();
        fragmenttransactionKey.add(R.id.fragment_container,f_key, Fragment_GameKey.class.getName());
        fragmenttransactionKey.commit();

        // The banner and the change buttons go on top of the key pad, whose view takes every touch.
        f_ad = new Fragment_ad();
        FragmentTransaction f_transactionTop = getSupportFragmentManager().beginTransaction();
        f_transactionTop.add(R.id.fragment_container,f_ad, Fragment_ad.class.getName());
        f_transactionTop.add(R.id.fragment_container,new Fragment_ChangeBtn(), Fragment_ChangeBtn.class.getName());
        f_transactionTop.commit();
    }

//f_webview
        //--------------------NETWORK_CHECK------------------------------------------------------
        //広告表示チェック。
        @Override
        public void send_ad_display_switch(){
            // Posts the work to the main thread, where the network query and the script call run
            // whatever thread invoked this callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean netAvailable = netWorkCheck();
                    // With no active network the page receives "$gameSwitches.setValue(47,false)",
                    // and with a connected one the value is true.
                    f_webview.send_javascript("$gameSwitches.setValue(47," +(netAvailable? "true" : "false") + ")");

                }
            });
        }
        @Override
        public void ad_display_go(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rAd.display();
                }
            });
        }
    //SNS CHECK
        @Override
        public void send_sns_check(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity, which is read here as the app being absent.
                    PackageManager manager = getPackageManager();
                    Intent TWapp = manager.getLaunchIntentForPackage("com.twitter.android");
                    // Switch 66 reports the first app and switch 67 the second, each as the
                    // literal text true or false inside the script.
                    f_webview.send_javascript("$gameSwitches.setValue(66," +(TWapp == null? "false" : "true") + ")");
                    Intent LINEapp = manager.getLaunchIntentForPackage("jp.naver.line.android");
                    f_webview.send_javascript("$gameSwitches.setValue(67," +(LINEapp == null? "false" : "true") + ")");
                }
            });
        }

        //-------------------SNS SHARE-----------------------------------------------------
        @Override
        public void send_sns_share(boolean is_twitter){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag picks which of the two installed apps receives the prefilled text.
                    if(is_twitter) {
                        String tweet = "DX2であそぼう！(ドラクエ オマージュ)\n"
                                + "https://play.google.com/store/apps/details?id=com.seldevio.dq2&hl=ja";
                        // The tweet text is encoded, so its own '&' does not end the message.
                        String text = "twitter://post?message=" + Uri.encode(tweet);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setType("text/plain");
                        intent.setData(Uri.parse(text));
                        startActivity(intent);
                    }else{
                        String message = "■■■■■■■■■■■■■■■■■■■■■■■■\n\n"
                                + "DX2であそぼう！(ドラクエ オマージュ)\n↓↓↓\n"
                                +"https://play.google.com/store/apps/details?id=com.seldevio.dq2&hl=ja"
                                +"\n\n"
                                +"■■■■■■■■■■■■■■■■■■■■■■■■";
                        // The message is encoded before it is appended, so its line breaks and the
                        // '&' in the store link stay part of the path.
                        String text = "line://msg/text/" + Uri.encode(message);
                        Intent intent = null;
                        try {
                            intent = Intent.parseUri(text, Intent.URI_INTENT_SCHEME);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }
                }
            });
        }

//f_ad----------------広告画面コントロール。--------------------------------
        @Override
        public void Ad_pos_change(){
            // Forwards the button press to the banner fragment, which decides the new position.
            f_ad.change_pos();
        }
//f_key----------------ゲーム画面キーコントロール。--------------------------------
        @Override
        public void Show_Keypad(boolean show){
            // A new transaction is begun on every call, since the previous one has already been
            // committed.
            fragmenttransactionKey  = getSupportFragmentManager().beginTransaction();
            if(show) {
                // While the key pad shows, touches on the game page are switched off, so only the
                // pad drives the game; hiding it turns them back on.
                f_webview.send_javascript("TouchInput.isEnable=false");
                fragmenttransactionKey.show(f_key);
            }else {
                f_webview.send_javascript("TouchInput.isEnable=true");
                fragmenttransactionKey.hide(f_key);
            }
            fragmenttransactionKey.commit();
        }
//f_key-------------------------ボタン押下時
        @Override
        public void BtnAction(int btn){
            // Passes the button code through unchanged; the web view fragment maps it to a game
            // action.
            f_webview.send_btn_action(btn);
        }
//広告ON/OFF用
    private boolean netWorkCheck() {
        // Starts false, so a missing active network also yields false.
        boolean netACK = false;
        ConnectivityManager manager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null)
            netACK = info.isConnected();
        return netACK;
    }
//----------------Application LifeCycle-------------------------------------------------------
    //戻るボタン
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Only the release of the back key is caught; the press and all other keys fall
            // through to the default handling below.
            if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                new AlertDialog.Builder(this)
                    .setPositiveButton("キャンセル",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    })
                    .setNegativeButton("終了する",new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {MainActivity.this.finish();}
                    })
                    .setMessage("終了しますか？")
                    .show();
                // Returning true consumes the release, so the default back handling does not run
                // for it and the activity closes only through the dialog.
                return true;
            }
            // Every other key event goes on to the views and the default handling.
            return super.dispatchKeyEvent(event);
        }
    //一時停止
        @Override
        protected void onPause() {
            super.onPause();
            // Called after the framework's handling, so the web view fragment pauses the game only
            // once the activity itself is paused.
            f_webview.onPauseAction();
        }
    //再開
        @Override
        protected void onResume() {
            super.onResume();
            f_webview.onResumeAction();
        }
    //終了
        @Override
        protected void onDestroy() {
            super.onDestroy();
            f_webview.onDestroyAction();
        }
}
