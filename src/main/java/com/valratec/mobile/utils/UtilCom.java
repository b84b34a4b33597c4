/*
 * Static helpers shared across the SDK: the current app info, resource-id lookup by name, device
 * and system facts, an alert dialog and a log switch. Helpers that need a context use the stored
 * Loml_AppInfo first and fall back to Loml_BaseInfo.gContext. getIMEI returns the empty string
 * until setIMEI has run.
 */
package com.valratec.mobile.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.valratec.mobile.base.Loml_AppInfo;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.context.Lhwl_ApplicationContext;
import com.valratec.mobile.net.status.Loml_BaseInfo;

import java.util.Locale;

/**
 * 通用工具：应用信息、按名取资源ID、设备信息
 */
public class UtilCom {
    /**
     * Starts as an empty Loml_AppInfo and setInfo ignores null, so getInfo never returns null.
     */
    private static Loml_AppInfo info = new Loml_AppInfo();
    /**
     * Cached id, filled only by setIMEI; getOnlyDevice works the id out again on every call.
     */
    private static String IMEI = "";
    private static boolean isOpenBuglyLog = false;

    public static Loml_AppInfo getInfo() {
        return info;
    }

    public static void setInfo(Loml_AppInfo appInfo) {
        if (appInfo != null) {
            info = appInfo;
        }
    }

    /** 按名字取资源ID，包名取自当前应用 */
    public static int getIdByName(String type, String name) {
        // If both contexts are null, the lookup throws NullPointerException.
        Context ctx = info.getCtx() != null ? info.getCtx() : Loml_BaseInfo.gContext;
        return getIdByName(ctx, type, name);
    }

    public static int getIdByName(Context ctx, String type, String name) {
        // getIdentifier returns 0 when the app's package has no resource with that type and name.
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static String getSystemLang() {
        return Locale.getDefault().getLanguage();
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneMANUFACTURER() {
        return Build.MANUFACTURER;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static void setIMEI(Context ctx) {
        IMEI = getOnlyDevice(ctx);
    }

    public static String getIMEI() {
        return IMEI;
    }

    /** 设备唯一标识：ANDROID_ID，没有时用本次安装的 UDID */
    public static String getOnlyDevice(Context ctx) {
        String id = getAndroidID(ctx);
        // When ANDROID_ID is empty, setUdid fills Lhwl_ApplicationContext for this context before
        // its UDID is read.
        if (TextUtils.isEmpty(id)) {
            Lhwl_ApplicationContext.shareContext().setUdid(ctx);
            id = Lhwl_ApplicationContext.shareContext().UDID;
        }
        return id;
    }

    public static String getAndroidID(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from the settings provider becomes "", so the caller's empty check covers both
        // cases.
        return id == null ? "" : id;
    }

    public static void showMessage(final String title, final String content) {
        // With no activity in the app info, nothing is shown.
        final Activity act = info.getActivity();
        if (act == null) {
            return;
        }
        // Posted to the UI thread, so worker threads may call this; the only button is OK, which
        // just closes the dialog.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(act).setTitle(title).setMessage(content)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }

    public static void setIsOpenBuglyLog(boolean open) {
        isOpenBuglyLog = open;
        // Keeps Loml_BaseInfo.isopen_bugly in step as "1" or "0".
        Loml_BaseInfo.isopen_bugly = open ? "1" : "0";
    }

    public static void tptwLog(String msg) {
        // Messages are dropped unless the switch was turned on.
        if (isOpenBuglyLog) {
            Log.i("tptwLog", msg);
        }
    }

    public static boolean checkAppInstalled(Context ctx, String pkgName) {
        // Flags 0 asks for no extra details; only whether the package is found matters.
        try {
            ctx.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
