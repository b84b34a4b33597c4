/*
 * A checked exception whose message is always the fixed text "timeout".
 */
package com.valratec.mobile.net.exception;

/**
 * 请求超时（408）
 */
public class TimeoutException extends Exception {
    public TimeoutException() {
        super("timeout");
    }
}
