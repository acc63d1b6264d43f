/*
 * Fetches a book's chapter list from a given index, writes the returned chapters to the local
 * chapter database, and sets the parsed data as the result value. getChapterList passes its
 * arguments to execute in exactly the order onHttpRequest casts them.
 */
package com.sylavo.novel.task.task.reader;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.task.data.signup.GetChapterListData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;

/**
 * 获取章节列表
 */
public class GetChapterListTask extends BaseTask<GetChapterListData> {
    public GetChapterListTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetChapterListData> onHttpRequest(Object... params) {
        String book_id = (String) params[0];
        Integer index = (Integer) params[1];
        String chapter_id = (String) params[2];
        int count = (Integer) params[3];
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("book_id", book_id);
        map.put("chapter_index", String.valueOf(index));
        // A chapter id of "0" (any case) and a count of 0 are left out of the request; for
        // example, chapterId "0" with count 20 sends only book_id, chapter_index and count.
        if (!chapter_id.equalsIgnoreCase("0")) {
            map.put("chapter_id", chapter_id);
        }
        if (count != 0) {
            map.put("count", String.valueOf(count));
        }
        Result<GetChapterListData> mResult = get("chapter/get_chapter_list", map);
        if (mResult.isSuccess()) {
            GetChapterListData data = JSON.parseObject(mResult.getMessage(), GetChapterListData.class);
            // need_restore == 1: replace the locally stored chapters
            if (data.getData().getNeed_restore() == 1) {
                DaoFactory.getChapterInfoDao().replaceInsert(data.getData().getChapter_list());
            } else {
                DaoFactory.getChapterInfoDao().insert(data.getData().getChapter_list());
            }
            mResult.setValue(data.getData());
        }
        return mResult;
    }

    public void getChapterList(String bookId, int index, String chapterId, int count) {
        execute(bookId, index, chapterId, count);
    }

}
