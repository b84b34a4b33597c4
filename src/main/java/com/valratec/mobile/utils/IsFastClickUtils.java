/*
 * Keeps one process-wide last-click time shared by every caller.
 */
package com.valratec.mobile.utils;

/**
 * 防止重复点击
 */
public class IsFastClickUtils {
    private static long lastClickTime;

    /** 距上次点击不足 ms 毫秒时返回 true */
    public static synchronized boolean isFastClick(long ms) {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < ms;
        // Updated on every call, so with ms 500, taps 300 ms apart return true on every tap after
        // the first.
        lastClickTime = now;
        return fast;
    }
}
