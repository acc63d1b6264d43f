/*
 * Requests a paged list of operations recorded on one book and, on success, sets the inner data of
 * the parsed GetConsumeListData as the Result value.
 */
package com.sylavo.novel.task.task.bookcity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.bookcity.GetConsumeListData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class GetConsumeListTask extends BaseTask<GetConsumeListData> {

    public GetConsumeListTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetConsumeListData> onHttpRequest(Object... params) {
        Map<String, String> paramsMap = new HashMap<>();
        // Here page comes before count (book_id, page, count), so execute("9", 0, 20) asks for
        // page 0 with 20 entries. Swapping the two changes the request.
        paramsMap.put("book_id", params[0].toString());
        paramsMap.put("page", params[1].toString());
        paramsMap.put("count", params[2].toString());
        Result<GetConsumeListData> result = get("book/get_book_operate_list", paramsMap);
        if (result.isSuccess()) {
            GetConsumeListData data = JSON.parseObject(result.getMessage(), GetConsumeListData.class);
            result.setValue(data.getData());
        }
        return result;
    }
}
