/*
 * Fetches the uploader ranking with a GET to reader/get_uploader_rank_list, ordered by the first
 * caller parameter, and parses the JSON body with fastjson into GetUPListData. On success the
 * inner data object becomes the result's value. On request failure or a null parse, the result is
 * returned without a value.
 */
package com.sylavo.novel.task.task.Found;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Found.GetUPListData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class GetUPListTask extends BaseTask<GetUPListData> {

    /**
     * Values for the order parameter, which setParams sends as params[0] in string form.
     */
    public static final String TYPE_BEST = "best";
    public static final String TYPE_MOST = "most";
    public static final String TYPE_FANS_MOST = "fans_most";

    public GetUPListTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetUPListData> onHttpRequest(Object... params) {
        Map<String, String> map = new HashMap<>();
        setParams(map, params);
        Result result = get("reader/get_uploader_rank_list", map);
        System.out.println("+++++++++++"+result.isSuccess());
        if (result.isSuccess()) {
            System.out.println("+++++++++++"+result.getMessage());
            GetUPListData temp = JSON.parseObject(result.getMessage(), GetUPListData.class);
            if(temp == null){
                System.out.println("++++++++++++++解析失败！！！！！！！！");
            }else{
                if(temp.getData() != null && temp.getData().getReader_list() != null)
                    System.out.println("++++++++++++++解析不失败"+temp.getData().getReader_list().length);
                // Stores the inner data rather than the wrapper, so it may be null if the response
                // had none.
                result.setValue(temp.getData());
            }
        }
        return result;
    }

    private void setParams(Map<String, String> map, Object[] params) {
        // Needs at least one param, because with none, params[0] throws
        // ArrayIndexOutOfBoundsException.
        map.put("order", String.valueOf(params[0]));

    }

}
