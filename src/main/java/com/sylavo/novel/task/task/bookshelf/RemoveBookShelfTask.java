/*
 * Removes a book from a shelf on the server. Only when that succeeds does it clear the book's
 * local traces: the cache entry keyed by its id and its download directory. The arguments are the
 * book id and then the shelf id, in the same order as the move task.
 */
package com.sylavo.novel.task.task.bookshelf;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.task.BaseTask;
import com.sylavo.novel.utils.ACache;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.io.FileUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 移除书籍
 */
public class RemoveBookShelfTask extends BaseTask<GetNoResultData> {


    public RemoveBookShelfTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetNoResultData> onHttpRequest(Object... objects) {
        Result<GetNoResultData> result = null;
        String book_id;
        book_id =String.valueOf(objects[0].toString());
        String shelf_id;
        shelf_id=String.valueOf(objects[1].toString());
        Map<String, String> map = new HashMap<String, String>();
        map.put("book_id",book_id);
        map.put("shelf_id",shelf_id);
        result = get("bookshelf/delete_shelf_book", map);
        if (result.isSuccess()) {
            // Local cleanup runs only after the server confirms, so a failed request leaves the
            // cache and the downloaded files as they were.
            ACache.get(context).remove(book_id);
            try {
                FileUtils.deleteFileOrDirectory(BookDownloadManager.getDownloadingDir(book_id),true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            result.setValue(JSON.parseObject(result.getMessage(), GetNoResultData.class).getData());
        }
        return result;
    }
}
