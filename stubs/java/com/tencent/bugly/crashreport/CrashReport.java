// Stand-in for Bugly's CrashReport: logs and keeps the user id that crash reports would carry.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {
    public static String userId;

    public static void setUserId(String id) {
        Log.i("CrashReport", "setUserId " + id);
        userId = id;
    }
}
