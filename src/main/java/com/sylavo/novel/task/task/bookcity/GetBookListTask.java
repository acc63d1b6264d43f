/*
 * Loads a longer book list for one section. The first argument picks between a paged book list by
 * list id and a module's "more" list, and a successful response is parsed into
 * GetFilterBookListData, whose inner data becomes the Result value.
 */
package com.sylavo.novel.task.task.bookcity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.bookcity.GetFilterBookListData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求更多书本的，只是一页中更多展示范围，区别于参数url
 */

public class GetBookListTask extends BaseTask<GetFilterBookListData> {
    public GetBookListTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetFilterBookListData> onHttpRequest(Object... params) {
        Map<String, String> paramsMap = new HashMap<>();
        String url;
        // params[0] is parsed from its text, so both Integer 1 and String "1" choose the book-list
        // branch. Any other number takes the module branch.
        Integer type = Integer.valueOf(params[0].toString());
        if (type.intValue() == 1) {
            // Here params[2] is the count and params[3] the page. For execute(1, "12", 20, 0) the
            // request is list_id=12, count=20, page=0.
            paramsMap.put("list_id", params[1].toString());
            paramsMap.put("page", params[3].toString());
            paramsMap.put("count", params[2].toString());
            url = "book/get_book_list";
        } else {
            // Only module_id is sent in this branch, so arguments after index 1 are ignored and no
            // paging is applied.
            paramsMap.put("module_id", params[1].toString());
            url = "bookcity/get_module_more_list";
        }
        Result<GetFilterBookListData> result = get(url, paramsMap);
        if (result.isSuccess()) {
            GetFilterBookListData data = JSON.parseObject(result.getMessage(), GetFilterBookListData.class);
            result.setValue(data.getData());
        }
        return result;
    }
}
