/*
 * Requests the list of readers who spent the most from reader/get_consume_most for one time_type.
 * The JSON reply is parsed, and its data part is set as the result's value only when parsing
 * yields an object. A failed request, or a parse that yields null, returns the result without a
 * new value.
 */
package com.sylavo.novel.task.task.Found;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Found.GetMostMoneyFansListData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 忠实粉列表
 */
public class GetMostMoneyFansListTask extends BaseTask<GetMostMoneyFansListData> {
    public GetMostMoneyFansListTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetMostMoneyFansListData> onHttpRequest(Object... params) {
        Map<String, String> map = new HashMap<String, String>();

        // setParams fills the only query key, time_type, from params[0].
        setParams(map, params);
        Result<GetMostMoneyFansListData> result = get("reader/get_consume_most", map);
        if (result.isSuccess()) {
            // Unlike most tasks here, the parse result is checked. A null object skips setValue
            // instead of throwing, and the console lines only report the outcome and the
            // reader_list length.
            GetMostMoneyFansListData  parseObject  = JSON.parseObject(result.getMessage(), GetMostMoneyFansListData .class);
            if(parseObject==null){
                System.out.println("++++++++++++++GetUPListTask解析失败！！！！！！！！");
            }else if (parseObject.getData() != null && parseObject.getData().getReader_list() != null)
                System.out.println("++++++++++++++GetUPListTask解析成功"+parseObject.getData().getReader_list().length);

            if (parseObject != null)
                result.setValue(parseObject.getData());
        }
        return result;
    }


    /**
     * String.valueOf turns a null first argument into the text null rather than throwing. A call
     * with no arguments still throws ArrayIndexOutOfBoundsException.
     */
    private void setParams(Map<String, String> map, Object... params) {

        map.put("time_type", String.valueOf(params[0]));

    }
}
