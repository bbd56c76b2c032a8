/*
 * Exercises MainActivity under Robolectric with a WebView shadow that logs every loadUrl call.
 * Each test drives the activity through touches, clicks, key events, bridge calls or looper time,
 * then checks the javascript: URL the game view received. start() builds a fresh activity and must
 * run before any helper that reads activity. pass() advances the main looper's clock so delayed
 * tasks fire. setNetwork toggles the connectivity that the ad stubs consult when loading.
 */
package com.seldevio.dq2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowGameView.class)
public class MainActivityTest {
    /**
     * Expected script when no direction is held. A press is checked by turning just that
     * direction's false into true: for down, ['down']=false becomes ['down']=true.
     */
    private static final String RELEASE = "javascript:Input._currentState['up']=false;Input._currentState['down']=false;"
            + "Input._currentState['left']=false;Input._currentState['right']=false";

    /**
     * Both fields are replaced by each start(), so after a second start() every helper sees only
     * the newest activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The connected NetworkInfo captured on the first setNetwork call, kept so that
     * setNetwork(true) can put it back after it was cleared.
     */
    private NetworkInfo network;

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Idles the main looper while moving its clock forward. pass(0) runs only tasks already due,
     * such as ones a click just posted.
     */
    private void pass(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Keeps every URL and script that the game view loads, in order. */
    @Implements(WebView.class)
    public static class ShadowGameView extends ShadowWebView {
        /**
         * Each WebView instance has its own shadow, so a recreated activity's new view starts with
         * an empty list.
         */
        final List<String> loaded = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            loaded.add(url);
            // Calling super keeps ShadowWebView's last-URL tracking, which lastScript reads.
            super.loadUrl(url);
        }
    }

    private ShadowGameView game() {
        // Robolectric returns this test's shadow type because @Config registers ShadowGameView for
        // WebView.
        return Shadow.extract(activity.findViewById(R.id.webView));
    }

    private String lastScript() {
        return game().getLastLoadedUrl();
    }

    private Fragment_webview.JavaScriptInterface bridge() {
        return (Fragment_webview.JavaScriptInterface) game().getJavascriptInterface("AndroidBridge");
    }

    private View fragmentView(Class<?> fragment) {
        // Fragments are found by their class name used as a tag, so a fragment added under another
        // tag gives a NullPointerException here.
        return activity.getFragmentManager().findFragmentByTag(fragment.getName()).getView();
    }

    private void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Captured once, while still connected, so that a later true restores the original network
        // instead of null.
        if (network == null) {
            network = manager.getActiveNetworkInfo();
        }
        // A null active network is what MobileAds.canLoad treats as offline, so ad loads fail
        // after this.
        shadowOf(manager).setActiveNetworkInfo(connected ? network : null);
    }

    private void touch(View pad, int action, int x, int y) {
        // A single pointer with zero down and event times; the coordinates are local to pad.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A second finger goes down or up at (x, y) while the first one stays on the D-pad. */
    private void secondFinger(View pad, int action, int x, int y) {
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[0].id = 0;
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // The first finger is held on the D-pad's up spot, the same point as the first entry of
        // the direction table.
        at[0].x = 26;
        at[0].y = pad.getHeight() - 135;
        at[1].x = x;
        at[1].y = y;
        // Pointer index 1 is packed into the action's high bits, so ACTION_POINTER_UP becomes 6 |
        // 1 << 8 = 0x106, which names the second finger as the one that changed. The event also
        // has a pointer count of 2, zero meta and button state, a precision of 1 and the
        // touchscreen source.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                2, fingers, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    @Test
    public void startLoadsTheGameWithTheBridge() {
        start();
        // Index 0 is the first load, made before any script was sent.
        assertEquals("file:///android_asset/index.html", game().loaded.get(0));
        assertTrue(bridge() instanceof Fragment_webview.JavaScriptInterface);

        // Turning the screen builds the game again.
        activity = controller.recreate().get();
        // game() now finds the recreated activity's new view, whose own list again begins with the
        // page.
        assertEquals("file:///android_asset/index.html", game().loaded.get(0));
    }

    @Test
    public void keyPadSendsDirectionsOkAndEscape() {
        start();
        // Touches go to the container, so the banner and the button panel above the pad must let them through.
        View pad = activity.findViewById(R.id.fragment_container);
        int h = pad.getHeight();
        // On the 320x470 screen a unit is 53 px: the D-pad spans x 0-106 and y h-145 to h-39.
        int[][] directions = {{26, h - 135, 0}, {80, h - 92, 1}, {26, h - 55, 2}, {26, h - 92, 3}};
        String[] names = {"up", "right", "down", "left"};
        // Each touch-down must send the whole four-direction script with only that direction true,
        // so a new press also clears the previous one.
        for (int[] d : directions) {
            touch(pad, MotionEvent.ACTION_DOWN, d[0], d[1]);
            String name = "['" + names[d[2]] + "']=";
            assertEquals(RELEASE.replace(name + "false", name + "true"), lastScript());
        }
        // Moving to (200, 100), outside the D-pad, releases every direction.
        touch(pad, MotionEvent.ACTION_MOVE, 200, 100);
        assertEquals(RELEASE, lastScript());

        // A lift at (300, h - 20) sends escape, and a down and up at (300, h - 100) sends ok.
        // These checks fix only the start of each script.
        touch(pad, MotionEvent.ACTION_UP, 300, h - 20);
        assertTrue(lastScript().startsWith("javascript:Input._currentState['escape']=true"));
        touch(pad, MotionEvent.ACTION_DOWN, 300, h - 100);
        touch(pad, MotionEvent.ACTION_UP, 300, h - 100);
        assertTrue(lastScript().startsWith("javascript:Input._currentState['ok']=true"));

        // Lifting a second finger on the escape spot while the first finger holds up still sends
        // escape, so the non-primary pointer is handled.
        touch(pad, MotionEvent.ACTION_DOWN, 26, h - 135);
        secondFinger(pad, MotionEvent.ACTION_POINTER_DOWN, 300, h - 20);
        secondFinger(pad, MotionEvent.ACTION_POINTER_UP, 300, h - 20);
        assertTrue(lastScript().startsWith("javascript:Input._currentState['escape']=true"));
    }

    @Test
    public void changeButtonTogglesTheKeyPadAndKeepsTheChoice() {
        start();
        activity.findViewById(R.id.btnC).performClick();
        pass(0);
        assertEquals("javascript:TouchInput.isEnable=true", lastScript());
        assertEquals(View.GONE, fragmentView(Fragment_GameKey.class).getVisibility());
        // The getBoolean default of true means that an unsaved choice would fail this check.
        assertFalse(activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("is_KeyPad", true));

        // A fresh activity reads the saved choice, so it starts with the pad hidden and the button
        // unselected.
        start();
        assertEquals(View.GONE, fragmentView(Fragment_GameKey.class).getVisibility());
        ImageButton btnC = activity.findViewById(R.id.btnC);
        assertFalse(btnC.isSelected());

        // A second click reverses every effect and also selects the button.
        btnC.performClick();
        pass(0);
        assertEquals("javascript:TouchInput.isEnable=false", lastScript());
        assertEquals(View.VISIBLE, fragmentView(Fragment_GameKey.class).getVisibility());
        assertTrue(btnC.isSelected());
    }

    @Test
    public void bannerShowsAfterAMinuteAndComesBackAfterClosing() {
        start();
        RelativeLayout layout = activity.findViewById(R.id.MyRelativeLayout3);
        // Nothing is shown at 59 seconds, and the banner with its close control is there by 61, so
        // the first delay lies between the two.
        pass(59);
        assertEquals(0, layout.getChildCount());
        pass(2);
        assertEquals(2, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof AdView);

        // Child 1 is the close control, and clicking it removes both children. The banner returns
        // between 299 and 301 seconds after closing.
        layout.getChildAt(1).performClick();
        assertEquals(0, layout.getChildCount());
        pass(299);
        assertEquals(0, layout.getChildCount());
        pass(2);
        assertEquals(2, layout.getChildCount());

        // Leaving within the first minute must not show a banner on the ended screen.
        start();
        controller.pause().stop().destroy();
        // No assertion follows, so the test fails only if the pending banner task throws once the
        // activity is destroyed.
        pass(61);
    }

    @Test
    public void positionButtonFlipsTheBanner() {
        start();
        pass(61);
        RelativeLayout layout = activity.findViewById(R.id.MyRelativeLayout3);
        // Child 0 is the AdView, kept so its position can be watched across relayouts.
        View banner = layout.getChildAt(0);
        assertEquals(0, banner.getTop());

        activity.findViewById(R.id.btnP).performClick();
        // One second of looper time lets the new layout apply; afterwards the banner sits in the
        // lower half, and a second click brings it back to the top.
        pass(1);
        assertTrue(banner.getTop() > layout.getHeight() / 2);

        activity.findViewById(R.id.btnP).performClick();
        pass(1);
        assertEquals(0, banner.getTop());
    }

    @Test
    public void adCheckSetsSwitch47ToTheNetwork() {
        start();
        // The active network starts connected, so switch 47 is set to true.
        bridge().interface_ad_display_check();
        assertEquals("javascript:$gameSwitches.setValue(47,true)", lastScript());

        setNetwork(false);
        bridge().interface_ad_display_check();
        assertEquals("javascript:$gameSwitches.setValue(47,false)", lastScript());
    }

    @Test
    public void rewardedAdShowsLoadedAdsAndRetriesAFailedLoadOnDisplay() {
        start();
        // Two displays in a row give no toast, so each display finds a loaded ad.
        bridge().interface_ad_display();
        bridge().interface_ad_display();
        assertEquals(0, ShadowToast.shownToastCount());

        setNetwork(false);
        // A fresh activity started offline fails its first load, and a display then reports this
        // with a toast.
        start();
        bridge().interface_ad_display();
        assertEquals("Ad not loded", ShadowToast.getTextOfLatestToast());

        setNetwork(true);
        // With the network back, one display adds a single toast and the next adds none, so the
        // load retried at display time has succeeded.
        bridge().interface_ad_display();
        assertEquals(2, ShadowToast.shownToastCount());
        bridge().interface_ad_display();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void snsCheckSetsSwitchesForTheLaunchableApps() {
        start();
        // Only Twitter's launcher intent is made resolvable, so switch 66 is set true and switch
        // 67 false, in that order, as the last two scripts.
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.android.StartActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.twitter.android"), twitter);

        bridge().interface_sns_check();
        List<String> loaded = game().loaded;
        assertEquals(List.of("javascript:$gameSwitches.setValue(66,true)", "javascript:$gameSwitches.setValue(67,false)"),
                loaded.subList(loaded.size() - 2, loaded.size()));
    }

    @Test
    public void snsShareOpensTwitterOrLineWithTheAppsText() {
        start();
        // true picks Twitter and false picks LINE. Each sends an ACTION_VIEW intent whose text
        // carries the store link.
        bridge().interface_sns_share(true);
        Intent tweet = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertTrue(tweet.getDataString().startsWith("twitter://post?message="));
        assertTrue(tweet.getData().getQueryParameter("message").endsWith("\nhttps://play.google.com/store/apps/details?id=com.seldevio.dq2&hl=ja"));

        bridge().interface_sns_share(false);
        Intent line = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, line.getAction());
        assertTrue(line.getDataString().startsWith("line://msg/text/%E2%96%A0"));
        // The LINE text is percent-encoded in the URI, so it is decoded before the arrows and link
        // are searched for.
        assertTrue(Uri.decode(line.getDataString()).contains("↓↓↓\nhttps://play.google.com/store/apps/details?id=com.seldevio.dq2&hl=ja\n"));
    }

    @Test
    public void messageOpenShowsAToast() {
        start();
        bridge().message_open();
        assertEquals("massage_open", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyReleaseAsksBeforeEnding() {
        start();
        // Back key-down alone opens no dialog; the dialog waits for key-up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Other keys still reach the focused view: Enter on the PAD button hides the pad.
        activity.findViewById(R.id.btnC).requestFocus();
        // Enter down then up on the focused button acts as a click.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        pass(0);
        assertEquals("javascript:TouchInput.isEnable=true", lastScript());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("終了しますか？", shadowOf(dialog).getMessage());
        assertEquals("キャンセル", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // The positive button cancels and leaves the activity running, and the negative button
        // finishes it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(0);
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("終了する", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pass(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseResumeAndDestroyReachTheGameView() {
        start();
        ShadowGameView game = game();
        // Activity life-cycle calls reach the view as WebView's onResume, onPause and destroy,
        // which ShadowWebView records.
        assertTrue(game.wasOnResumeCalled());
        assertFalse(game.wasOnPauseCalled());
        controller.pause();
        assertTrue(game.wasOnPauseCalled());
        controller.stop().destroy();
        assertTrue(game.wasDestroyCalled());
    }

    @Test
    public void interstitialShowsLoadedAdsOnly() {
        start();
        // Built directly rather than through the bridge. With the network connected, both displays
        // run without a toast.
        Interstitial_Ad ad = new Interstitial_Ad(activity);
        ad.displayLoadedAd();
        ad.displayLoadedAd();
        assertEquals(0, ShadowToast.shownToastCount());

        setNetwork(false);
        // A new instance created offline fails to load, so its display toasts.
        new Interstitial_Ad(activity).displayLoadedAd();
        assertEquals("Ad not loded", ShadowToast.getTextOfLatestToast());
    }
}
