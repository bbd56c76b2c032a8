/*
 * Hosts an XWalkView that loads the bundled index.html and exposes a bridge object to it as
 * AndroidBridge. Native input reaches the page as "javascript:" URLs that write the page's
 * Input._currentState flags. Page calls on the bridge are forwarded to the host activity, which
 * must implement webview_fn. The host also calls the pause, resume and destroy actions to forward
 * its lifecycle to the view. Those actions check for null, so calling them before the view exists
 * does nothing.
 */
package com.seldevio.dq2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkView;

public class Fragment_webview extends Fragment {

    private webview_fn myWebview_fn;
    private XWalkView webview;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_webview, container, false);

        webview = view.findViewById(R.id.webView);
        webview.loadUrl("file:///android_asset/index.html");
        webview.addJavascriptInterface(new JavaScriptInterface(this.getContext()), "AndroidBridge");

        return view;
    }

    public void send_javascript(String script){
        // Loading a "javascript:" URL runs the script in the page already loaded rather than
        // navigating away.
        webview.loadUrl("javascript:" + script);
    }

    /**
     * Maps an action code to page input: 0 up, 1 right, 2 down, 3 left, 4 ok, 5 escape, and any
     * other code releases all directions.
     */
    public void send_btn_action(int n) {
        String s;
        switch (n){
            // ok and escape are set true, then reset after 100 ms, so the page sees a short tap
            // rather than a held key.
            case 5:s="Input._currentState['escape']=true;setTimeout(function(){Input._currentState['escape'] = false}, 100)";
                break;
            case 4:s="Input._currentState['ok']=true;setTimeout(function(){Input._currentState['ok'] = false}, 100)";
                break;
            // Each direction code sets exactly one of the four direction flags and clears the
            // other three, so at most one is held.
            case 3:s= "Input._currentState['up']=false;Input._currentState['down']=false;Input._currentState['left']=true;Input._currentState['right']=false";
                break;
            case 2:s= "Input._currentState['up']=false;Input._currentState['down']=true;Input._currentState['left']=false;Input._currentState['right']=false";
                break;
            case 1:s= "Input._currentState['up']=false;Input._currentState['down']=false;Input._currentState['left']=false;Input._currentState['right']=true";
                break;
            case 0:s= "Input._currentState['up']=true;Input._currentState['down']=false;Input._currentState['left']=false;Input._currentState['right']=false";
                break;
            // Unknown codes, such as 6, clear all four directions and leave ok and escape
            // untouched.
            default:
                s= "Input._currentState['up']=false;Input._currentState['down']=false;Input._currentState['left']=false;Input._currentState['right']=false";
                break;
        }
        webview.loadUrl("javascript:" + s);
    }

    public void onPauseAction() {
        if (webview != null) {
            webview.pauseTimers();
            webview.onHide();
        }
    }

    public void onResumeAction() {
        if (webview != null) {
            webview.resumeTimers();
            webview.onShow();
        }
    }

    public void onDestroyAction(){
        if (webview != null) {
            webview.stopLoading();
            webview.onDestroy();
        }
    }

    public class JavaScriptInterface {

        Context con;
        public JavaScriptInterface(Context con) {
            this.con = con;
        }

        @JavascriptInterface
        public void message_open(){
            // Shows a long toast with fixed text; nothing is passed from the page.
            Toast.makeText(con, "massage_open", Toast.LENGTH_LONG).show();
        }
        @JavascriptInterface
        public void interface_ad_display(){
            // Each remaining bridge method forwards straight to the host through myWebview_fn.
            myWebview_fn.ad_display_go();
        }
        @JavascriptInterface
        public void interface_ad_display_check(){
            myWebview_fn.send_ad_display_switch();
        }
        @JavascriptInterface
        public void interface_sns_share(boolean is_twitter){
            myWebview_fn.send_sns_share(is_twitter);
        }
        @JavascriptInterface
        public void interface_sns_check(){
            myWebview_fn.send_sns_check();
        }
    }

    public interface webview_fn {
        void send_sns_check();
        void send_sns_share(boolean is_twitter);
        void send_ad_display_switch();
        void ad_display_go();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement webview_fn fails here with a ClassCastException.
            myWebview_fn = (webview_fn) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + "must implement OnArticleSelectedListener.");
        }
    }
}
