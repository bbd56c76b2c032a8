/*
 * Shows a banner ad with a close button in a relative layout, first after a delay. Closing
 * destroys the banner, removes every child of the layout and schedules the next showing. One
 * Handler and one Runnable drive all showings. onDestroyView cancels any pending post. change_pos
 * flips the layout's gravity between top and bottom, with is_top recording the current side.
 */
package com.seldevio.dq2;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Fragment_ad extends Fragment {

    private View view;
    AdView mAdView;
    AdRequest adRequest;
    ImageButton imgbtn;
    Button btn;
    private RelativeLayout layout;
    boolean is_top = true;
    Handler handler;
    Runnable adRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ad, container, false);


        layout = view.findViewById(R.id.MyRelativeLayout3);

        handler = new Handler();
        adRunnable = new Runnable() {
            @Override
            public void run() {
               manage_ad(true);
               // Removing this runnable's callbacks drops any other pending post of it, so only
               // one showing is queued at a time.
               handler.removeCallbacks(this);
            }
        };
        // The first banner appears 60 seconds after the view is created.
        handler.postDelayed(adRunnable, 60000);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A banner still pending must not fire once the screen is gone.
        handler.removeCallbacks(adRunnable);
    }

    private void manage_ad(boolean display){
        if (display){
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // The banner is built on the application context rather than the activity.
            mAdView = new AdView(getActivity().getApplicationContext());
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // The banner is added without layout params, so it takes the layout's default
            // placement, which the gravity set in change_pos positions.
            layout.addView(mAdView);
            imgbtn = new ImageButton(getActivity());
            imgbtn.setImageResource(R.drawable.close_24);
            imgbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manage_ad(false);
                }
            });
            btn = new Button(getActivity());
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manage_ad(false);
                }
            });
            btn.setText("×");

            params =  new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            // The close button is fixed at 88 by 88 pixels in the top-right corner, whatever the
            // screen density.
            params.width = 88;
            params.height = 88;
            layout.addView(imgbtn, params);
        }else {
            // The banner is destroyed, then every child of the layout is removed, the close button
            // too.
            mAdView.destroy();
            layout.removeAllViews();
            // After a close, the next banner is shown 300000 ms (five minutes) later.
            handler.postDelayed(adRunnable, 300000);
        }
    }

    /**
     * Each call swaps between bottom-centre and top-centre gravity; the first call moves content
     * to the bottom, since is_top starts true.
     */
    public void change_pos() {
        if (is_top){
            layout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            is_top = false;
        }else {
            layout.setGravity(Gravity.TOP | Gravity.CENTER);
            is_top = true;
        }
    }
}
