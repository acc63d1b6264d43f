/*
 * String helpers: an emptiness check, a mainland mobile number match, and display formats for word
 * counts and click totals.
 */
package com.sylavo.novel.utils;

import com.valratro.bigapple.lib.utils.Validators;

import java.util.regex.Pattern;

public class StringUtil {

    /** 大陆手机号：1开头的11位数字，第二位3-9 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * null或空串
     */
    public static boolean isEmpty(String str) {
        return Validators.isEmpty(str);
    }

    /**
     * 是否手机号
     */
    public static boolean isMobile(String str) {
        // Null is not a mobile number; "13812345678" matches, while "12812345678" fails on its
        // second digit.
        return str != null && MOBILE.matcher(str).matches();
    }

    /**
     * 字数显示：不足一万显示“N字”，否则以万为单位保留一位小数，如 123456 → “12.3万字”。
     */
    public static String convertWordCount(int wordCount) {
        // 9999 stays "9999字", while 10000 becomes "1.0万字".
        if (wordCount < 10000) {
            return wordCount + "字";
        }
        return String.format("%.1f万字", wordCount / 10000f);
    }

    /**
     * 点击数换算成万（调用方再接“万”），保留一位小数，如 "123456" → "12.3"；
     * 空值或非数字按0处理。
     */
    public static String totalClickFormat(String totalClick) {
        double click = 0;
        if (!isEmpty(totalClick)) {
            try {
                click = Double.parseDouble(totalClick.trim());
            } catch (NumberFormatException e) {
                click = 0;
            }
        }
        // A blank value or "abc" gives "0.0"; "5000" gives "0.5".
        return String.format("%.1f", click / 10000d);
    }
}
