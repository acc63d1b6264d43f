/*
 * Loads the reader typeface from assets on the first call and returns that same Typeface on every
 * later call.
 */
package com.sylavo.novel.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 阅读正文的自定义字体：assets/fonts/reader.ttf，加载一次后复用。
 */
public class coustmFont {

    public static final String FONT_PATH = "fonts/reader.ttf";

    private static Typeface typeface;

    public static Typeface setFont(Context context) {
        if (typeface == null) {
            // Any context works, since only its assets are read.
            typeface = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
        }
        return typeface;
    }
}
