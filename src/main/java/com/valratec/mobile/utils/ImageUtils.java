/*
 * Reads and writes strings and booleans in one private preferences file used by the SDK,
 * committing each write before returning. writeAccount stores the account-list JSON under a fixed
 * key. It takes its context from UtilCom's app info, or from Loml_BaseInfo when the app info has
 * none.
 */
package com.valratec.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valratec.mobile.net.status.Loml_BaseInfo;

/**
 * SDK 的 SharedPreferences 存取（账号、登录方式等）
 */
public class ImageUtils {
    private static final String SP_NAME = "overssdk_sp";

    private static SharedPreferences sp(Context ctx) {
        return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setSharePreferences(Context ctx, String key, String value) {
        // commit writes to disk before it returns, unlike apply.
        sp(ctx).edit().putString(key, value).commit();
    }

    public static void setSharePreferences(Context ctx, String key, boolean value) {
        sp(ctx).edit().putBoolean(key, value).commit();
    }

    /** 未保存时返回 "" */
    public static String getStringKeyForValue(Context ctx, String key) {
        String v = sp(ctx).getString(key, "");
        return v == null ? "" : v;
    }

    public static boolean getStringKeyForBoolValue(Context ctx, String key) {
        // A missing key reads as false; a key that holds another type throws ClassCastException.
        return sp(ctx).getBoolean(key, false);
    }

    /** 保存账号列表（JSON） */
    public static void writeAccount(String json) {
        // When both contexts are null, the write fails with NullPointerException inside sp.
        Context ctx = UtilCom.getInfo().getCtx() != null ? UtilCom.getInfo().getCtx() : Loml_BaseInfo.gContext;
        setSharePreferences(ctx, "overssdk_account_list", json);
    }
}
