/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the result as 32 lowercase hex
 * characters.
 */
package com.valratec.mobile.net.utilss;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 摘要（小写十六进制）
 */
public class MD5 {
    public static String getMD5String(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // b & 0xff turns the byte into an int from 0 to 255, so -1 prints as ff; %02x
                // keeps the leading zero, so 10 prints as 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null s, leaves as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
