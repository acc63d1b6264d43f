/*
 * Caches a book's chapter list as a serialized file in a per-book directory and reads it back,
 * returning an empty list when no cached object is found.
 */
package com.sylavo.novel.task.task.reader;

import android.content.Context;

import com.sylavo.novel.common.Constants;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.sylavo.novel.utils.SerializableUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读信息管理
 */
public class ReaderInfoManager {

	Context context;

	/**
	 * Both paths are the SDCARD_NOVEL_READER root plus the book id, so book "12" maps to root +
	 * "12/chapterInfos" and root + "12/bookmark/".
	 */
	static String getChapterInfoPath(String book_id) {
		return Constants.SDCARD_NOVEL_READER + book_id + "/chapterInfos";
	}

	static String getBookmarkDir(String book_id) {
		return Constants.SDCARD_NOVEL_READER + book_id + "/bookmark/";
	}

	/**
	 * 把章节的数据缓存到文件中
	 * 
	 * @param bookId
	 *            书籍ID
	 * @param chapterInfos
	 *            章节列表，为null时不保存
	 */
	public static void saveChapterInfoList(String bookId,
			List<ChapterInfo> chapterInfos) {
		if (chapterInfos != null) {
			SerializableUtil.replaceSerializeToFile(chapterInfos,
					getChapterInfoPath(bookId));
		}
	}

	/**
	 * 获取章节信息集合
	 * 
	 * @return 缓存的章节列表，没有缓存时返回空列表
	 */
	public static List<ChapterInfo> getChapterInfoList(String bookId) {
		Object src = SerializableUtil.unSerializeFromFile(getChapterInfoPath(bookId));
		List<ChapterInfo> infos;
		if (src != null) {
			// The cast is unchecked, so the file is assumed to hold the list that
			// saveChapterInfoList wrote.
			infos = (List<ChapterInfo>) src;
		} else {
			infos = new ArrayList<ChapterInfo>();
		}
		return infos;
	}
}
