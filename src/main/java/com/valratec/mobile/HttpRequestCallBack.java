/*
 * Single-method callback through which request code hands a server's reply string back to its
 * caller.
 */
package com.valratec.mobile;

/**
 * 网络请求结果回调：value 为服务器返回的原始字符串；请求失败时不回调
 */
public interface HttpRequestCallBack {
    void httpRequestCallBackListener(String value);
}
