/*
 * Converts dp to pixels using the screen density and rounds to the nearest whole pixel; for
 * example, 11 dp at density 1.5 gives (int)(16.5 + 0.5) = 17.
 */
package com.valratec.mobile.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DisplayUtil {
    public static int dip2px(Context ctx, float dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
