/*
 * Fetches one page of board posts written by a given reader from reader/get_reader_bbs_list.
 * setParams maps three positional arguments to query keys. On success the reply's data part
 * becomes the result's value. The console lines only print the success flag and the raw message.
 */
package com.sylavo.novel.task.task.Found;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Found.GetUPBbsData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 作者帖子列表任务
 */
public class GetUPBbsTask extends BaseTask<GetUPBbsData> {
    public GetUPBbsTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetUPBbsData> onHttpRequest(Object... params) {
        HashMap<String, String> map = new HashMap<String,String>();
        // setParams fills reader_id, count and page before get is called, so the map is complete
        // when the request is built.
        setParams(map,params);
        Result<GetUPBbsData> result = get("reader/get_reader_bbs_list", map);
        System.out.println("bbs+result.isSuccess()++++++++++++++++++"+result.isSuccess());
        if (result.isSuccess()) {
            System.out.println("result.getMessage()++++++++++++++++++"+result.getMessage());
            // This parse is not null-checked, unlike GetUPMainTask, so the message must parse into
            // an object.
            result.setValue(JSON.parseObject(result.getMessage(), GetUPBbsData.class).getData());}
        return result;
    }

    /**
     * 设置发送的请求参数
     */
    private void setParams(Map<String, String> map, Object... params) {
        // Fixed order: [0] reader_id, [1] count, [2] page. String.valueOf turns a null argument
        // into the text null instead of throwing.
        map.put("reader_id", String.valueOf(params[0]));
        map.put("count", String.valueOf(params[1]));
        map.put("page", String.valueOf(params[2]));
    }
}
