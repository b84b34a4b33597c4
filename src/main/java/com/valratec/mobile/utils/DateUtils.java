/*
 * Formats a time given as a string of seconds since 1970 into a date and time string.
 */
package com.valratec.mobile.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Seconds since 1970 as yyyy-MM-dd HH:mm:ss in the device's time zone, e.g. "0" in UTC gives
     * 1970-01-01 00:00:00.
     */
    public static String getStrTime_ymd_hms(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Text that is not a whole number throws NumberFormatException here.
        return sdf.format(new Date(Long.valueOf(cc_time) * 1000L));
    }
}
