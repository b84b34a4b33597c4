/*
 * Returns width and height in pixels from the display metrics of the context's resources, so the
 * values are those of the current configuration.
 */
package com.valratec.mobile.statistics.util;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class DensityUtil {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeiht(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
