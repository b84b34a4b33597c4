/*
 * Sends one blocking HTTP request and always returns an HttpCallResult instead of throwing. GET
 * appends the encoded params to the URL's query, while POST writes them as a form body in the
 * given charset. The body of both success and error replies is read whole and decoded with that
 * same charset.
 */
package com.valratec.mobile.net.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 同步 HTTP 请求（须在子线程调用）
 */
public class HttpUtility {
    public enum HttpMethod {
        GET, POST
    }

    /**
     * Used for both the connect and the read limit, in milliseconds; going past either ends in the
     * 408 result.
     */
    private static final int TIMEOUT = 15000;

    /**
     * @param params 已编码的表单参数 a=1&b=2
     */
    public HttpCallResult callHttpRequestAndResponse(String url, String charset, String params, HttpMethod method) {
        HttpURLConnection conn = null;
        try {
            boolean post = method == HttpMethod.POST;
            String query = params == null ? "" : params;
            // For GET, params join with & when the URL already has a query and with ? otherwise,
            // so url x?a=1 with params b=2 gives x?a=1&b=2; null or empty params leave the URL as
            // it is.
            conn = (HttpURLConnection) new URL(post || query.isEmpty() ? url
                    : url + (url.contains("?") ? "&" : "?") + query).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method.name());
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                OutputStream out = conn.getOutputStream();
                // An unknown charset name throws here and ends as the -1 result.
                out.write(query.getBytes(charset));
                out.close();
            }
            int code = conn.getResponseCode();
            // From 400 up the text comes from the error stream, so a 404 page body still reaches
            // result; that stream can be null, which leaves result empty.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                in.close();
            }
            return new HttpCallResult(code, buf.toString(charset));
        } catch (SocketTimeoutException e) {
            return new HttpCallResult(408, e.getMessage());
        } catch (Exception e) {
            return new HttpCallResult(-1, e.getMessage());
        } finally {
            if (conn != null) {
                // Runs on every path, including the 408 and -1 returns.
                conn.disconnect();
            }
        }
    }
}
