/*
 * A checked exception that carries only a message string.
 */
package com.valratec.mobile.net.exception;

/**
 * 服务器返回非 200
 */
public class NetworkException extends Exception {
    public NetworkException(String msg) {
        super(msg);
    }
}
