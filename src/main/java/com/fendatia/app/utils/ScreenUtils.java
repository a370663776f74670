/*
 * Reports the current pixel width of an activity's default display, wrapped in a Size.
 */
package com.fendatia.app.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen measures in pixels.
 */
public class ScreenUtils {

    public static class Size {
        public int width;
    }

    public static Size getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A new Size on each call, so a caller may change it without affecting others.
        Size size = new Size();
        size.width = metrics.widthPixels;
        return size;
    }
}
