/*
 * Stores and reads values of several types in one private preferences file. The write call is
 * chosen by the runtime class of the value, and the read call by the runtime class of the default.
 * A value must therefore be read back with a default of the class it was written with. Every write
 * and removal is committed before the method returns.
 */
package com.valratec.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 角色、区服等的 SharedPreferences 存取；取值类型随默认值
 */
public class TwSPUtils {
    private static final String SP_NAME = "tw_sp_data";

    private static SharedPreferences sp(Context ctx) {
        return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context ctx, String key, Object value) {
        SharedPreferences.Editor editor = sp(ctx).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other object is stored as its text, null and Double included, so null becomes
            // the text "null" and 1.5d becomes "1.5".
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
    }

    public static Object get(Context ctx, String key, Object defaultValue) {
        SharedPreferences sp = sp(ctx);
        // Reading a key that was written as a Long with an Integer default throws
        // ClassCastException.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A default of any other type is cast to String, so a Double default throws
        // ClassCastException, while a null default returns null for a missing key.
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(Context ctx, String key) {
        sp(ctx).edit().remove(key).commit();
    }
}
