/*
 * Formats epoch milliseconds with fixed patterns in the device's time zone.
 */
package com.dallevik.nongdan.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text, from milliseconds.
 */
public class TimeUtil {

    /** Post time, e.g. "2018-09-07 14:30". */
    public String getDateToString_Type1(long millis) {
        // A new formatter is made on each call; SimpleDateFormat keeps state and is not safe to
        // share across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** Day, e.g. "2018-09-07". */
    public String getDateToString_Type2(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
