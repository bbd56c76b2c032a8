package com.seldevio.dq2;

import android.app.Activity;
import android.graphics.Point;

/**
 * Reads the size of the activity's display in pixels.
 */
public class DisplaySizeCheck {

    public static Point getDisplaySize(Activity activity) {
        Point point = new Point();
        // Excludes always-visible system decor, so it can be smaller than the physical panel.
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }
}
