/*
 * Parses JSON text into an object of a given reflected type through one shared Gson instance.
 */
package com.valratec.mobile.net.utilss.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 解析（Gson）
 */
public class JsonUtility {
    private static final Gson GSON = new Gson();

    public static <T> T createStrongObjectFromJSON(Type type, String json) {
        return GSON.fromJson(json, type);
    }
}
