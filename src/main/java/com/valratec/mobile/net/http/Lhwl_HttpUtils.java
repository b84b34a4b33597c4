/*
 * A lazily created singleton that owns the single thread pool on which every Lhwl_HttpRequest from
 * post() runs.
 */
package com.valratec.mobile.net.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求入口：getInstance().post().url(..).addMapParams(..).build().execute(callBack)
 */
public class Lhwl_HttpUtils {
    private static Lhwl_HttpUtils instance;
    /**
     * A cached pool reuses idle threads and creates new ones as needed, with no upper limit on
     * their number.
     */
    final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized Lhwl_HttpUtils getInstance() {
        if (instance == null) {
            instance = new Lhwl_HttpUtils();
        }
        return instance;
    }

    public Lhwl_HttpRequest post() {
        return new Lhwl_HttpRequest(this);
    }
}
