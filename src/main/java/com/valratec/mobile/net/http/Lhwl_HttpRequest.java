/*
 * A builder for one request. url and addMapParams collect state, build returns the same object,
 * and execute runs send on the shared pool of Lhwl_HttpUtils. execute then posts the
 * HttpCallResult to the main looper. There, state 200 goes to onSucceed and anything else,
 * including -1, goes to onFailure.
 */
package com.valratec.mobile.net.http;

import android.os.Handler;
import android.os.Looper;

import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.net.HttpCallResult;
import com.valratec.mobile.net.net.HttpUtility;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次表单 POST（UTF-8），在线程池里发送，结果回到主线程
 */
public class Lhwl_HttpRequest {
    private final Lhwl_HttpUtils utils;
    private String url;
    /**
     * LinkedHashMap keeps insertion order, so the body lists params in the order they were added.
     * A repeated key keeps its first position but takes the last value.
     */
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    Lhwl_HttpRequest(Lhwl_HttpUtils utils) {
        this.utils = utils;
    }

    public Lhwl_HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    public Lhwl_HttpRequest addMapParams(Map<String, ?> map) {
        if (map != null) {
            params.putAll(map);
        }
        return this;
    }

    public Lhwl_HttpRequest build() {
        return this;
    }

    public void execute(final CommomCallBack callBack) {
        // The handler is bound to the main looper, not the caller's thread, so results arrive on
        // the main thread whoever calls execute.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        utils.executor.execute(new Runnable() {
            @Override
            public void run() {
                final HttpCallResult callResult = send();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callBack still sends the request; only the result is discarded.
                        if (callBack == null) {
                            return;
                        }
                        if (callResult.state == 200) {
                            // cacheData is always null here.
                            callBack.onSucceed(callResult.result, null, Lhwl_HttpRequest.this);
                        } else {
                            callBack.onFailure(callResult.state, callResult.result);
                        }
                    }
                });
            }
        });
    }

    private HttpCallResult send() {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // For example, the params {a=1, b=x y} become a=1&b=x+y, since URLEncoder encodes
                // a space as +.
                if (body.length() > 0) {
                    body.append('&');
                }
                // A null value is sent as an empty value, as in key=.
                Object v = e.getValue();
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(v == null ? "" : v.toString(), "UTF-8"));
            }
            Log.i("Lhwl_HttpRequest", url + " " + body);
            return new HttpUtility().callHttpRequestAndResponse(url, "UTF-8", body.toString(), HttpUtility.HttpMethod.POST);
        } catch (Exception e) {
            // Any exception, such as an encoding or connection error, becomes state -1 with the
            // exception's message, which may itself be null.
            return new HttpCallResult(-1, e.getMessage());
        }
    }
}
