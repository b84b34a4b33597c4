/*
 * Gives callers one static helper that throws IllegalArgumentException with the given message.
 */
package com.valratec.mobile.net.http.utils;

public class Exceptions {
    public static void illegalArgument(String msg) {
        throw new IllegalArgumentException(msg);
    }
}
