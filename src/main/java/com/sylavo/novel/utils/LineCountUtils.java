/*
 * Declares an empty utility class with no fields or methods.
 */
package com.sylavo.novel.utils;

public class LineCountUtils {
}
