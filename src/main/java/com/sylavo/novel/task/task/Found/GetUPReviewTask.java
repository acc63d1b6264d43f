/*
 * Fetches one page of reviews written by a given reader from reader/get_reader_review_list.
 * setParams maps three positional arguments to query keys. On success the JSON reply is parsed,
 * and its data part is stored only when parsing yields an object. A failed request, or a null
 * parse, leaves the result's value unchanged. The console output only reports the flag, the
 * message and the list length.
 */
package com.sylavo.novel.task.task.Found;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Found.GetUPReviewData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 作者书评列表任务
 */
public class GetUPReviewTask extends BaseTask<GetUPReviewData> {
    public GetUPReviewTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetUPReviewData> onHttpRequest(Object... params) {

        // The map is filled before get is called, since the request is built from its contents.
        HashMap<String, String> map = new HashMap<String,String>();
        setParams(map,params);
        Result<GetUPReviewData> result = get("reader/get_reader_review_list", map);
        System.out.println("+++++++++++"+result.isSuccess());
        if (result.isSuccess()) {
            System.out.println("+++++++++++"+result.getMessage());

            // The parse is null-checked the same way as in GetUPMainTask. The length print runs
            // only when both data and review_list are present, so a missing list neither throws
            // nor prints.
            GetUPReviewData  parseObject = JSON.parseObject(result.getMessage(), GetUPReviewData.class);
            if(parseObject==null){
                System.out.println("++++++++++++++解析失败！！！！！！！！");
            }else if (parseObject.getData() != null && parseObject.getData().getReview_list() != null)
                System.out.println("++++++++++++++解析不失败"+parseObject.getData().getReview_list().length);

            if (parseObject != null)
                result.setValue(parseObject.getData());
        }
        return result;
    }

    /**
     * Fixed order: [0] reader_id, [1] count, [2] page. For example, (42, 10, 1) sends reader_id
     * 42, count 10, page 1. A null argument becomes the text null.
     */
    private void setParams(Map<String, String> map, Object... params) {
        map.put("reader_id", String.valueOf(params[0]));
        map.put("count", String.valueOf(params[1]));
        map.put("page", String.valueOf(params[2]));
    }
}
