/*
 * Reports a completed share to the server with an empty parameter map and returns the Result from
 * get directly, without parsing its message or setting any value.
 */
package com.sylavo.novel.task.task.my;

import android.content.Context;

import com.sylavo.novel.task.data.my.BindPhoneData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享成功
 */
public class ShareSuccessTask extends BaseTask<BindPhoneData> {

    public ShareSuccessTask(Context context) {
        super(context);
    }

    @Override
    protected Result<BindPhoneData> onHttpRequest(Object... params) {
        Map<String, String> map = new HashMap<String, String>();
        return get("reader/personal_task_shared", map);
    }
}
