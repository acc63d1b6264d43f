/*
 * Fetches one page of a reader's tsukkomi list through BaseTask's get call, taking reader id,
 * count and page from the execute arguments in that order. On success the response message is
 * parsed as JSON into GetUPTsukkomiData and its inner data is set as the Result value. The same
 * Result is returned in both the success and failure cases.
 */
package com.sylavo.novel.task.task.Found;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Found.GetUPTsukkomiData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
*  @FileName:  GetUPTsukkomiTask.java
*  @description:获取UP主吐槽列表的接口
*/
public class GetUPTsukkomiTask extends BaseTask<GetUPTsukkomiData> {

    public GetUPTsukkomiTask(Context context) {
        super(context);
    }

    /**
     * The value is set only when get reports success and parsing returns a non-null object. If
     * parsing gives null, the value stays unset and only a console line is printed, while the
     * success flag stays as get reported it.
     */
    @Override
    protected Result<GetUPTsukkomiData> onHttpRequest(Object... params) {
        //参数化设置参数
        Map<String, String> paramsMap = new HashMap<>();
        setParams(paramsMap, params);
        //获取返回数据
        Result<GetUPTsukkomiData> result = get("reader/get_reader_tsukkomi_list", paramsMap);
        System.out.println("+++++++++++" + result.isSuccess());
        //返回请求成功的，解析的数据
        if (result.isSuccess()) {
            System.out.println("+++++++++++"+result.getMessage());
            GetUPTsukkomiData tsukkomis = JSON.parseObject(result.getMessage(), GetUPTsukkomiData.class);
            if(tsukkomis==null){
                System.out.println("++++++++++++++解析失败！！！！！！！！");
            }else {
                // Prints the list length, or "null" when either the data object or its list is
                // missing; a page of 10 items prints 10.
                System.out.println("++++++++++++++解析不失败"+(tsukkomis.getData()==null||tsukkomis.getData().getTsukkomi_list()==null?"null":String.valueOf(tsukkomis.getData().getTsukkomi_list().length)));
                result.setValue(tsukkomis.getData());
            }
        }
        return result;
    }

    /**
     * 对get方法的参数化设置
     * @param paramsMap
     * @param params
     */
    private void setParams(Map<String, String> paramsMap, Object... params) {
        // params needs at least three entries, ordered reader id, count, page. String.valueOf
        // turns a null entry into the text "null" rather than throwing.
        paramsMap.put("reader_id", String.valueOf(params[0]));
        paramsMap.put("count", String.valueOf(params[1]));
        paramsMap.put("page", String.valueOf(params[2]));
    }
}
