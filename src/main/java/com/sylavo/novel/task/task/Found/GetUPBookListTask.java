/*
 * Fetches the book list of a given reader from reader/get_up_book_list. The reply reuses the
 * book-city filter list data type. setParams puts the reader id into the map, and on success the
 * parsed data part becomes the value. The console lines only trace the id, the success flag and
 * the raw message.
 */
package com.sylavo.novel.task.task.Found;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.bookcity.GetFilterBookListData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 作者作品列表
 */
public class GetUPBookListTask extends BaseTask<GetFilterBookListData> {
    public GetUPBookListTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetFilterBookListData> onHttpRequest(Object... params) {
        HashMap<String, String> map = new HashMap<String,String>();

        setParams(map,params);


        // reader_id is the only query key, set by setParams just above.
        Result<GetFilterBookListData> result = get("reader/get_up_book_list", map);
        System.out.println("result.isSuccess()++++++++++++++++++"+result.isSuccess());
        if (result.isSuccess()) {
            System.out.println("result.getMessage()++++++++++++++++++"+result.getMessage());
            // getData is called on the parse result without a check, so the success message must
            // parse into an object.
            result.setValue(JSON.parseObject(result.getMessage(), GetFilterBookListData.class).getData());
        }
        return result;
    }


    private void setParams(Map<String, String> map, Object... params) {
        // The cast requires params[0] to be an Integer: an int argument autoboxes and works, while
        // a Long or a String throws ClassCastException. A null passes the cast and is sent as the
        // text null.
        Integer reader_id = (Integer)params[0];
        System.out.println("reader_id++++++++++++++++++"+reader_id);
        map.put("reader_id", String.valueOf(reader_id));
    }
}
