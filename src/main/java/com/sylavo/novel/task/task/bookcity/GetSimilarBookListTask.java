/*
 * Loads a page of books for a tag. setParams turns four positional arguments into query
 * parameters, and get sends them to "bookcity/get_tag_book_list". On success, fastjson parses the
 * message into GetFilterBookListData, whose data becomes the result value.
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
 * 图书分类网络请求
 */
public class GetSimilarBookListTask extends BaseTask<GetFilterBookListData> {
    private static final int TYPE_BEST = 1;
    private static final int TYPE_NEW = 2;
    private static final int TYPE_FINISH = 3;
    private static final int TYPE_FREE = 4;
    private String category_index;

    public GetSimilarBookListTask(Context context) {
        super(context);
    }
    @Override
    protected Result<GetFilterBookListData> onHttpRequest(Object... args) {
        Result result;
        HashMap<String, String> map = new HashMap<>();
        setParams(map, args);
        result = get("bookcity/get_tag_book_list", map);
        if (result.isSuccess()) {
            GetFilterBookListData filterData = JSON.parseObject(
                    result.getMessage(), GetFilterBookListData.class);
            result.setValue(filterData.getData());
        }
        return result;
    }

    /**
     * Expects args in the order tag, type, count, page; args[0] must be a String and args[1] an
     * Integer, or the casts throw ClassCastException.
     */
    private void setParams(Map<String, String> map, Object... args) {
        map.put("tag", (String) args[0]);
        map.put("type", String.valueOf((Integer) args[1]));
        //返回的数量
        map.put("count", String.valueOf(args[2]));
        // Like count, page accepts any object because String.valueOf only stringifies it, so an
        // int 2 boxed to Integer is sent as "2".
        map.put("page", String.valueOf(args[3]));
    }
}
