/*
 * Asks the server for version information with no parameters and, on success, stores the whole
 * parsed Update object as the value.
 */
package com.sylavo.novel.task.task.my;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.my.Update;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;

public class UpdateTask extends BaseTask<Update> {

    public UpdateTask(Context context) {
        super(context);
    }


    @Override
    protected Result<Update> onHttpRequest(Object... params) {
        HashMap<String, String> map = new HashMap<>();
        Result<Update> mResult = get("setting/get_version", map);
        if (mResult.isSuccess()) {
            // Unlike most of these tasks, the full parsed object is kept here, not an inner data
            // field.
            mResult.setValue(JSON.parseObject(mResult.getMessage(), Update.class));
        }
        return mResult;
    }

}
