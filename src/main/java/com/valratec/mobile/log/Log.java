/*
 * A thin wrapper over android.util.Log. The one-argument i uses the fixed tag LomlSDK; every other
 * method takes the caller's tag.
 */
package com.valratec.mobile.log;

/**
 * SDK 日志，交给 android.util.Log
 */
public class Log {
    private static final String TAG = "LomlSDK";

    public static void i(String msg) {
        // Prefixing "" turns a null msg into the text "null", since android.util.Log throws on a
        // null message.
        android.util.Log.i(TAG, "" + msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, "" + msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        android.util.Log.i(tag, "" + msg, tr);
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, "" + msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, "" + msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, "" + msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, "" + msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, "" + msg, tr);
    }
}
