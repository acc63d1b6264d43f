/*
 * Requests a paged book list for one category and one listing type, and on success sets the inner
 * data of the parsed GetFilterBookListData as the Result value. The four execute arguments map one
 * to one onto request fields.
 */
package com.sylavo.novel.task.task.bookcity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.bookcity.GetFilterBookListData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class GetCategoryBookListTask extends BaseTask<GetFilterBookListData> {
    /**
     * The TYPE_ codes are passed as params[1] and sent as the type field, so TYPE_FREE becomes
     * "4".
     */
    public static final int TYPE_BEST = 1;
    public static final int TYPE_NEW = 2;
    public static final int TYPE_FINISH = 3;
    public static final int TYPE_FREE = 4;

    private String category_index;

    public GetCategoryBookListTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetFilterBookListData> onHttpRequest(Object... params) {
        Map<String, String> paramsMap = new HashMap<>();
        setParams(paramsMap, params);
        Result<GetFilterBookListData> result = get("bookcity/get_category_book_list", paramsMap);
        if (result.isSuccess()) {
            GetFilterBookListData data = JSON.parseObject(result.getMessage(), GetFilterBookListData.class);
            result.setValue(data.getData());
        }
        return result;
    }

    private void setParams(Map<String, String> paramsMap, Object... params) {
        // The argument order is category_index (String), type (Integer), count and page. Casting
        // the first two throws ClassCastException for other types; for example, passing an int for
        // category_index fails. Count and page go through String.valueOf and accept any type.
        paramsMap.put("category_index", (String)params[0]);
        paramsMap.put("type", String.valueOf((Integer)params[1]));
        paramsMap.put("count", String.valueOf(params[2]));
        paramsMap.put("page", String.valueOf(params[3]));
    }
}
