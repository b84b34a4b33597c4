/*
 * Shows a short toast with the given text, and does nothing when the context is null.
 */
package com.valratec.mobile.statistics.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtils {
    public static void toastShow(Context ctx, String msg) {
        if (ctx != null) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
