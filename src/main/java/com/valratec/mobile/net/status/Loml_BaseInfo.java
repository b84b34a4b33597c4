/*
 * Process-wide static settings read and written by SDK code, with no locking. Each field holds
 * null or its default until setup code assigns it. paramOut writes every value, the app key
 * included, to the log on one line.
 */
package com.valratec.mobile.net.status;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.valratec.mobile.log.Log;

/**
 * SDK 全局信息
 */
public class Loml_BaseInfo {
    public static String gAppId;
    public static String gAppKey;
    public static String gsdkVersion;
    /**
     * Budan, ImageUtils and UtilCom fall back to this context; Budan keeps no orders while it is
     * null.
     */
    public static Context gContext;
    public static String agent_id;
    public static String site_id;
    /**
     * A text flag of "1" or "0" that UtilCom.setIsOpenBuglyLog keeps in step with its own switch.
     */
    public static String isopen_bugly = "0";
    public static boolean gIsRestartWhenSwitchAccount = false;
    /**
     * Starts as following the device sensor.
     */
    public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;

    public static void paramOut() {
        Log.i("Loml_BaseInfo", "appId=" + gAppId + " appKey=" + gAppKey + " sdkVersion=" + gsdkVersion
                + " agent_id=" + agent_id + " site_id=" + site_id + " isopen_bugly=" + isopen_bugly
                + " restartWhenSwitch=" + gIsRestartWhenSwitchAccount + " screenOrientation=" + screenOrientation);
    }
}
