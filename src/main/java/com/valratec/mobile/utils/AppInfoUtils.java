/*
 * Looks up a resource id by name through UtilCom. The two-String form uses the SDK's stored
 * context. The Context form takes name before type and swaps them when it calls UtilCom.
 */
package com.valratec.mobile.utils;

import android.content.Context;

/**
 * 按名字取资源ID（注意两种参数顺序）
 */
public class AppInfoUtils {
    public static int getStaticId(String type, String name) {
        return UtilCom.getIdByName(type, name);
    }

    public static int getStaticId(Context ctx, String name, String type) {
        return UtilCom.getIdByName(ctx, type, name);
    }
}
