/*
 * Loads the logged-in reader's own posts ten per page, parses the data part as BBSData, and shows
 * no progress dialog.
 */
package com.sylavo.novel.task.task.my;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.my.BBSData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class BBSListDataTask extends BaseTask<BBSData> {


    public BBSListDataTask(Context context) {
        super(context);
        setShowProgressDialog(false);
    }

    @Override
    protected Result<BBSData> onHttpRequest(Object... objs) {
        // 请求
        Result<BBSData> result;
        Map<String, String> params = new HashMap<String, String>();
        params.put("count",String.valueOf(10));
        // This needs a logged-in user with reader info. The reader id is read when the request
        // runs, not when the task is built.
        params.put("reader_id", LoginedUser.getLoginedUser().getReaderInfo().getReader_id());
        // The page must be passed to execute as an Integer.
        params.put("page", String.valueOf((Integer) objs[0]));
        result = get("reader/get_reader_bbs_list", params);
        if (result.isSuccess()) {
            result.setValue(JSON.parseObject(result.getMessage(), BBSData.class).getData());
        }
        return result;
    }
}
