package com.valratro.bigapple.lib.utils;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * Stand-in for the missing outside framework class com.valratro.bigapple.lib.utils.Validators:
 * written from its callers in this app.
 *
 * 输入校验，均可传null
 */
public class Validators {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern NUMBER = Pattern.compile("^[0-9]+$");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    /**
     * 是否全部为数字
     */
    public static boolean isNumber(String str) {
        return str != null && NUMBER.matcher(str).matches();
    }
}
