/*
 * Fetches a shelf's book list from bookshelf/get_shelf_book_list, sending shelf id, last
 * modification time and direction. On success it replaces the result's value with the data parsed
 * from the JSON message. updateShelfBookList is the ready-made entry point: it runs the task
 * without a progress dialog, wires in the given callbacks and always asks in the prev direction.
 */
package com.sylavo.novel.task.task.bookshelf;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.bookshelf.GetShelfBookListData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class GetShelfBookListTask extends BaseTask<GetShelfBookListData> {

    public GetShelfBookListTask(Context context) {
        super(context);
    }

    //direction 参数的取值
    public static final String DIRECTION_PRE = "prev";
    public static final String DIRECTION_BACK = "back";

    @Override
    protected Result<GetShelfBookListData> onHttpRequest(Object... params) {
        Map<String,String> map = new HashMap<>();
        setParams(map,params);

        final Result<GetShelfBookListData> result = get("bookshelf/get_shelf_book_list",map);
        if(result.isSuccess()){
            result.setValue(JSON.parseObject(result.getMessage(),GetShelfBookListData.class).getData());
        }
        return result;
    }

    void setParams(Map<String, String> map, Object... params){
        // Arguments are positional and must be Strings in the order shelf id, timestamp,
        // direction; fewer than three, or another type, throws here.
        String shelfId = (String)params[0];
        String timestamp = (String)params[1];
        String direction = (String)params[2];
        map.put("shelf_id",shelfId);
        map.put("last_mod_time",timestamp);
        map.put("direction",direction);
    }

    //更新增量请求
    public static void updateShelfBookList(Context context,String shelfId,String timestamp,AsyncTaskFailCallback<GetShelfBookListData> failCallback,AsyncTaskSuccessCallback<GetShelfBookListData> callback){
        GetShelfBookListTask task = new GetShelfBookListTask(context);
        task.setShowProgressDialog(false);
        task.setAsyncTaskFailCallback(failCallback);
        task.setAsyncTaskSuccessCallback(callback);
        task.execute(shelfId,timestamp,DIRECTION_PRE);
    }
}
