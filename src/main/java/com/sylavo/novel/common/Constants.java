package com.sylavo.novel.common;

import android.app.Activity;
import android.graphics.Rect;

import com.sylavo.novel.App;

import java.io.File;

/**
 * 常量：应用自己的存储路径和屏幕可见区域。
 * The SDCARD_* paths lie under the app's own files dir (App.getContext().getFilesDir()), so they
 * are fixed when this class is first loaded, which must be after App.onCreate. Every directory
 * path ends with "/" and callers append a file name or an id to it.
 */
public class Constants {

    /** 应用根目录 */
    public static final String SDCARD_NOVEL = App.getContext().getFilesDir().getAbsolutePath() + "/novel/";

    /** 阅读器：每本书的章节信息和书签 */
    public static final String SDCARD_NOVEL_READER = SDCARD_NOVEL + "reader/";
    /** 已下载的章节文本 */
    public static final String SDCARD_NOVEL_READER_BOOKS = SDCARD_NOVEL_READER + "books/";
    /** 在线阅读缓存的章节文本 */
    public static final String SDCARD_NOVEL_READER_CACHE = SDCARD_NOVEL_READER + "cache/";
    /** 书架缓存，后接reader_id */
    public static final String SDCARD_NOVEL_READER_SHELF = SDCARD_NOVEL_READER + "shelf/";
    /** 序列化对象 */
    public static final String SDCARD_NOVEL_SERIALIZABLE = SDCARD_NOVEL + "serializable/";
    /** 元数据文件（从assets/meta.txt复制） */
    public static final String SDCARD_NOVEL_META = SDCARD_NOVEL + "meta";
    /** 分享用的截图 */
    public static final String SDCARD_NOVEL_SHOTIMAGE = SDCARD_NOVEL + "shotimage/";

    static {
        // The meta file is written with a plain FileOutputStream, so its directory must exist
        // before anyone writes there (SerializableUtil and the screenshots make their own).
        new File(SDCARD_NOVEL).mkdirs();
    }

    /** 应用可见区域（不含状态栏），由getAppFrame填充；top即状态栏高度 */
    public static Rect AppFrame = new Rect();

    /**
     * Reads the visible frame of the activity's window into AppFrame. Call it once the window is
     * laid out (WelcomeActivity calls it from a delayed runnable).
     */
    public static void getAppFrame(Activity activity) {
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(AppFrame);
    }
}
