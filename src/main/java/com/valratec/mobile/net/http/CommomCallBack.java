/*
 * Lhwl_HttpRequest calls onSucceed with the body and itself. It calls onFailure with the status,
 * which is -1 after an exception.
 */
package com.valratec.mobile.net.http;

/**
 * 请求结果回调，在主线程调用
 */
public abstract class CommomCallBack {
    public abstract void onSucceed(String result, String cacheData, Lhwl_HttpRequest request);

    public abstract void onFailure(int code, String msg);
}
