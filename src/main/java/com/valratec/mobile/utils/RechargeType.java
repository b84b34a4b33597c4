/*
 * Holds the current recharge mode in one static int. getType reads that field, which starts at
 * SERVER_TYPE and has no setter in this class.
 */
package com.valratec.mobile.utils;

/**
 * Which recharge screen a pay opens. SERVER_TYPE (the default) lets the server's flag decide;
 * THIRD_TYPE always opens the recharge chooser, ONLYTHIRD_TYPE always the official-site pay page.
 */
public class RechargeType {
    public static final int SERVER_TYPE = 0;
    public static final int THIRD_TYPE = 1;
    public static final int ONLYTHIRD_TYPE = 2;

    private static int type = SERVER_TYPE;

    public static int getType() {
        return type;
    }
}
