/*
 * Reads values from the application's manifest meta-data and throttles repeated clicks. Both
 * meta-data getters fetch the bundle again on every call. A missing bundle or package reads as an
 * empty bundle.
 */
package com.valratec.mobile.statistics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 manifest 的 meta-data；防止重复点击
 */
public class Util {
    private static long lastClickTime;

    private static Bundle metaData(Context ctx) {
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData == null ? new Bundle() : ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static int getIntFromMateData(Context ctx, String key) {
        // A missing key, or one whose value is not an int, gives 0.
        return metaData(ctx).getInt(key);
    }

    public static String getStringFromMateData(Context ctx, String key) {
        // get returns a value of any type, so a number given in the manifest comes back as its
        // text; for example, 123 gives "123".
        Object v = metaData(ctx).get(key);
        return v == null ? null : v.toString();
    }

    /** 500 毫秒内的第二次点击返回 true */
    public static synchronized boolean isFastDoubleClick(Context ctx) {
        long now = System.currentTimeMillis();
        // The shared time is updated even on a fast click, so taps 400 ms apart keep returning
        // true; ctx is not read.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
