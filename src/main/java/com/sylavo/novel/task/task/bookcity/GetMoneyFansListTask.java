/*
 * Requests a paged fan list for one book and, on success, sets the inner data of the parsed
 * GetMoneyFansListData as the Result value.
 */
package com.sylavo.novel.task.task.bookcity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.bookcity.GetMoneyFansListData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class GetMoneyFansListTask extends BaseTask<GetMoneyFansListData> {

    public GetMoneyFansListTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetMoneyFansListData> onHttpRequest(Object... params) {
        Map<String, String> paramsMap = new HashMap<>();
        // Arguments are ordered book_id, page, count and each goes through toString; execute(5, 1,
        // 10) asks for page 1 with 10 fans.
        paramsMap.put("book_id", params[0].toString());
        paramsMap.put("page", params[1].toString());
        paramsMap.put("count", params[2].toString());
        Result<GetMoneyFansListData> result = get("book/get_book_fans_list", paramsMap);
        if (result.isSuccess()) {
            GetMoneyFansListData data = JSON.parseObject(result.getMessage(), GetMoneyFansListData.class);
            result.setValue(data.getData());
        }
        return result;
    }
}
