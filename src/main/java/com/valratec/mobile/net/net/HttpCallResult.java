/*
 * Pairs a status with the body text. The status is an HTTP code from HttpUtility, 408 on a socket
 * timeout, or -1 on any other failure, in which case result holds the exception message and may be
 * null.
 */
package com.valratec.mobile.net.net;

/**
 * 一次 HTTP 调用的结果：state 为状态码（超时 408，连不上 -1），result 为返回的文本
 */
public class HttpCallResult {
    public int state;
    public String result;

    public HttpCallResult(int state, String result) {
        this.state = state;
        this.result = result;
    }
}
