// Stand-in for Google Mobile Ads' banner view, which no registry here serves: a view of the banner's
// size that takes a plain colour once loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * The ID is ignored here. The real banner needs it before loading.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        if (MobileAds.canLoad(getContext())) {
            setBackgroundColor(Color.rgb(0xFF, 0xD5, 0x4F));
        }
    }

    public void destroy() {
        // Nothing is held here that needs releasing.
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
    }
}
