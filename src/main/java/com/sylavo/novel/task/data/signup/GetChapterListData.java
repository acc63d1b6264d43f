/*
 * Holds a ChapterInfo array and an integer need_restore value behind snake_case accessors. It
 * extends BaseData typed on itself, so the envelope's data is of this class.
 */
package com.sylavo.novel.task.data.signup;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.ChapterInfo;

public class GetChapterListData extends BaseData<GetChapterListData> {

	ChapterInfo[] chapter_list;
	private int need_restore;

	public int getNeed_restore() {
		return need_restore;
	}

	public void setNeed_restore(int need_restore) {
		this.need_restore = need_restore;
	}

	public ChapterInfo[] getChapter_list() {
		return chapter_list;
	}

	public void setChapter_list(ChapterInfo[] chapter_list) {
		this.chapter_list = chapter_list;
	}
}
