/*
 * Loads a reader's homepage information from reader/get_homepage_info, keyed by the reader id in
 * params[0]. On success the JSON reply is parsed, and its data part is set as the value only when
 * parsing yields an object. Console lines report the success flag, the raw message, and the reader
 * name when present.
 */
package com.sylavo.novel.task.task.Found;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Found.GetUPMainData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 专栏作者主界面内容
 */
public class GetUPMainTask extends BaseTask<GetUPMainData> {
    public GetUPMainTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetUPMainData> onHttpRequest(Object... params) {
        HashMap<String, String> map = new HashMap<String,String>();
        // setParams writes the single reader_id key before the request is built.
        setParams(map,params);
        Result<GetUPMainData> result = get("reader/get_homepage_info", map);
        System.out.println("+++++++++++"+result.isSuccess());
        if (result.isSuccess()) {
            System.out.println("+++++++++++"+result.getMessage());

            // The parse result is checked: a null object skips setValue, so the value stays as get
            // left it rather than throwing.
            GetUPMainData  parseObject = JSON.parseObject(result.getMessage(), GetUPMainData.class);
            if(parseObject==null){
                System.out.println("++++++++++++++解析失败！！！！！！！！");
            }else if (parseObject.getData() != null && parseObject.getData().getReader_info() != null)
                System.out.println("++++++++++++++解析不失败"+parseObject.getData().getReader_info().getReader_name());

            if (parseObject != null)
                result.setValue(parseObject.getData());
        }
        return result;
    }


    private void setParams(Map<String, String> map, Object... params) {

        // String.valueOf accepts any type of id and turns null into the text null. A call with no
        // arguments throws ArrayIndexOutOfBoundsException.
        map.put("reader_id", String.valueOf(params[0]));
    }

}
