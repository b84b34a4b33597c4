/*
 * A singleton whose setUdid fills UDID from a random id saved in the lhwl_udid preferences file.
 * Later calls read the saved value back instead of making a new one.
 */
package com.valratec.mobile.net.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识：每次安装生成一次，保存在 SharedPreferences
 */
public class Lhwl_ApplicationContext {
    private static Lhwl_ApplicationContext instance;
    /**
     * Null until setUdid runs, so setUdid must be called once with a Context before UDID is read.
     */
    public String UDID;

    public static synchronized Lhwl_ApplicationContext shareContext() {
        if (instance == null) {
            instance = new Lhwl_ApplicationContext();
        }
        return instance;
    }

    public void setUdid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("lhwl_udid", Context.MODE_PRIVATE);
        String id = sp.getString("udid", "");
        if (TextUtils.isEmpty(id)) {
            // The UUID with its dashes removed is 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the id is stored before setUdid returns.
            sp.edit().putString("udid", id).commit();
        }
        UDID = id;
    }
}
