package com.dallevik.nongdan.utils;

import java.util.Calendar;

/**
 * Today's date as text for the message page header.
 */
public class DataStringUtil {

    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** Day of the month, e.g. "7". */
    public static String getDataOfMonth() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /** e.g. "2018年9月". */
    public static String getmYearAndMonth() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
    }

    /** e.g. "星期五". */
    public static String getWeek() {
        return WEEKS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }
}
