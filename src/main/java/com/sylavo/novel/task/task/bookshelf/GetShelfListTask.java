/*
 * Fetches the list of shelves from bookshelf/get_shelf_list with no parameters and, on success,
 * stores the data parsed from the JSON message as the result's value. getBookShelfList runs it
 * with the progress dialog shown and hands outcomes to the supplied callbacks.
 */
package com.sylavo.novel.task.task.bookshelf;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.bookshelf.GetShelfListData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;

public class GetShelfListTask extends BaseTask<GetShelfListData> {

    public GetShelfListTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetShelfListData> onHttpRequest(Object... params) {
        // Any arguments passed to execute are ignored.
        final Result<GetShelfListData> result = get("bookshelf/get_shelf_list",new HashMap<String, String>());
        if(result.isSuccess()){
           result.setValue(JSON.parseObject(result.getMessage(),GetShelfListData.class).getData());
        }
        return result;
    }

    //获取书架列表
    public static void getBookShelfList(Context context,AsyncTaskFailCallback<GetShelfListData> failCallback,AsyncTaskSuccessCallback<GetShelfListData> successCallback){
        GetShelfListTask getShelfListTask = new GetShelfListTask(context);
        // Unlike the incremental shelf book list update, this call shows the progress dialog.
        getShelfListTask.setShowProgressDialog(true);
        getShelfListTask.setAsyncTaskFailCallback(failCallback);
        getShelfListTask.setAsyncTaskSuccessCallback(successCallback);
        getShelfListTask.execute();
    }

}
