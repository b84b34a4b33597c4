/*
 * Plain holder for the host Activity, a Context, the game's app id and key, and the SDK version
 * string. Every field starts as null and changes only through its setter, which makes no checks.
 */
package com.valratec.mobile.base;

import android.app.Activity;
import android.content.Context;

/**
 * 应用信息：上下文、游戏ID、游戏KEY、SDK 版本
 */
public class Loml_AppInfo {
    /**
     * activity and ctx are separate fields, so a caller can set one without the other.
     */
    private Activity activity;
    private Context ctx;
    private String appId;
    private String appKey;
    private String sdkVersion;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
