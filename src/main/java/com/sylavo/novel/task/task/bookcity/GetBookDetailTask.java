/*
 * Loads one book's detail by id. The first execute argument becomes book_id, and a successful
 * response message is parsed into GetBookDetailData, whose inner data becomes the Result value.
 * Both the success flag and the raw message are printed to the console on the way.
 */
package com.sylavo.novel.task.task.bookcity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.bookcity.GetBookDetailData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class GetBookDetailTask extends BaseTask<GetBookDetailData> {

    public GetBookDetailTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetBookDetailData> onHttpRequest(Object... params) {
        Map<String, String> paramsMap = new HashMap<>();
        setParams(paramsMap, params);
        Result<GetBookDetailData> result = get("book/get_info_by_id", paramsMap);
        // Printed before the branch, so every request logs its outcome, failed ones included.
        System.out.println("bookdetail+result.isSuccess()++++++++++++++++++"+result.isSuccess());
        if (result.isSuccess()) {
            System.out.println("result.getMessage()++++++++++++++++++"+result.getMessage());
            GetBookDetailData data = JSON.parseObject(result.getMessage(), GetBookDetailData.class);
            result.setValue(data.getData());
        }
        return result;
    }

    /**
     * Only params[0] is read. String.valueOf accepts any type, so a Long id 1001 is sent as
     * "1001".
     */
    private void setParams(Map<String, String> paramsMap, Object... params) {
        paramsMap.put("book_id", String.valueOf(params[0]));
    }
}
