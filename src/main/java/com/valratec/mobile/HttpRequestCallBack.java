package com.valratec.mobile;

/**
 * 网络请求结果回调：value 为服务器返回的原始字符串（失败时为空串）
 */
public interface HttpRequestCallBack {
    void httpRequestCallBackListener(String value);
}
