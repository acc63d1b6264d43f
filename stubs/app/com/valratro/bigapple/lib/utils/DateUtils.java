package com.valratro.bigapple.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the missing outside framework class com.valratro.bigapple.lib.utils.DateUtils:
 * written from its callers in this app.
 *
 * 日期格式化（可按文本排序的格式）
 */
public class DateUtils {

    /** yyyy-MM-dd HH:mm:ss */
    public static String date2StringBySecond(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /** yyyy-MM-dd HH:mm */
    public static String date2StringByMinute(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
    }

    /** 当前时间，yyyy-MM-dd HH:mm:ss */
    public static String currentDate2String() {
        return date2StringBySecond(new Date());
    }
}
