/*
 * Fetches a ranked book list: the execute arguments give the ranking order, a time type, count and
 * page, and a successful response is parsed into GetFilterBookListData, whose inner data becomes
 * the Result value. Six static helpers each build a new task for one ORDER_ constant with time
 * type "week", count 6 and page 0. Each hides the progress dialog, logs failures through LogUtils
 * and passes success to the caller's callback. The helpers differ only in the order string, so a
 * change to the shared preset has to be made in all six.
 */
package com.sylavo.novel.task.task.bookcity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.bookcity.GetFilterBookListData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class GetRankBookListTask extends BaseTask<GetFilterBookListData> {

    /**
     * These strings are sent unchanged as the order field, and each one is used by one helper
     * below.
     */
    public static final String ORDER_YP = "yp";
    public static final String ORDER_BUY = "buy";
    public static final String ORDER_FAVOR = "favor";
    public static final String ORDER_CLICK = "click";
    public static final String ORDER_TSUKKOMI = "tsukkomi";
    public static final String ORDER_RECOMMEND = "recommend";

    public GetRankBookListTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetFilterBookListData> onHttpRequest(Object... params) {
        Map<String, String> paramsMap = new HashMap<>();
        setParams(paramsMap, params);
        Result<GetFilterBookListData> result = get("bookcity/get_rank_book_list", paramsMap);
        if (result.isSuccess()) {
            GetFilterBookListData data = JSON.parseObject(result.getMessage(), GetFilterBookListData.class);
            result.setValue(data.getData());
        }
        return result;
    }

    /**
     * Expects order (String), time_type, count and page. The order cast throws ClassCastException
     * for non-String values, and toString on time_type throws if it is null. Count and page accept
     * any type through String.valueOf.
     */
    private void setParams(Map<String, String> paramsMap, Object... params) {
        paramsMap.put("order", (String)params[0]);
        paramsMap.put("time_type", params[1].toString());
        paramsMap.put("count", String.valueOf(params[2]));
        paramsMap.put("page", String.valueOf(params[3]));
    }

    /**
     * Ranks by clicks. Like every helper here, it creates a separate task and returns at once
     * without waiting for the response.
     */
    public static void getClickLimit3(Context context,
                                      AsyncTaskSuccessCallback<GetFilterBookListData> asyncTaskSuccessCallback) {
        GetRankBookListTask task = new GetRankBookListTask(context);
        task.setShowProgressDialog(false);
        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetFilterBookListData>() {
            @Override public void failCallback(Result<GetFilterBookListData> result) {
                LogUtils.e(result.getMessage());
            }
        });
        task.setAsyncTaskSuccessCallback(asyncTaskSuccessCallback);
        // Trace: order=click, time_type=week, count=6, page=0, which requests the first six books
        // of the weekly click ranking.
        task.execute(GetRankBookListTask.ORDER_CLICK, "week", 6, 0);
    }

    /**
     * Same preset as getClickLimit3 but ordered by favor, so the request is order=favor,
     * time_type=week, count=6, page=0.
     */
    public static void getSaveLimit3(Context context,
                                     AsyncTaskSuccessCallback<GetFilterBookListData> asyncTaskSuccessCallback) {
        GetRankBookListTask task = new GetRankBookListTask(context);
        task.setShowProgressDialog(false);
        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetFilterBookListData>() {
            @Override public void failCallback(Result<GetFilterBookListData> result) {
                LogUtils.e(result.getMessage());
            }
        });
        task.setAsyncTaskSuccessCallback(asyncTaskSuccessCallback);
        task.execute(GetRankBookListTask.ORDER_FAVOR, "week", 6, 0);
    }

    /**
     * Same preset ordered by recommend; only the order field differs from the other helpers.
     */
    public static void getRecommendLimit3(Context context,
                                          AsyncTaskSuccessCallback<GetFilterBookListData> asyncTaskSuccessCallback) {
        GetRankBookListTask task = new GetRankBookListTask(context);
        task.setShowProgressDialog(false);
        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetFilterBookListData>() {
            @Override public void failCallback(Result<GetFilterBookListData> result) {
                LogUtils.e(result.getMessage());
            }
        });
        task.setAsyncTaskSuccessCallback(asyncTaskSuccessCallback);
        task.execute(GetRankBookListTask.ORDER_RECOMMEND, "week", 6, 0);
    }

    /**
     * Same preset ordered by buy: order=buy, time_type=week, count=6, page=0.
     */
    public static void getBuyLimit3(Context context,
                                    AsyncTaskSuccessCallback<GetFilterBookListData> asyncTaskSuccessCallback) {
        GetRankBookListTask task = new GetRankBookListTask(context);
        task.setShowProgressDialog(false);
        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetFilterBookListData>() {
            @Override public void failCallback(Result<GetFilterBookListData> result) {
                LogUtils.e(result.getMessage());
            }
        });
        task.setAsyncTaskSuccessCallback(asyncTaskSuccessCallback);
        task.execute(GetRankBookListTask.ORDER_BUY, "week", 6, 0);
    }

    /**
     * Same preset ordered by yp: order=yp, time_type=week, count=6, page=0.
     */
    public static void getYPLimit3(Context context,
                                   AsyncTaskSuccessCallback<GetFilterBookListData> asyncTaskSuccessCallback) {
        GetRankBookListTask task = new GetRankBookListTask(context);
        task.setShowProgressDialog(false);
        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetFilterBookListData>() {
            @Override public void failCallback(Result<GetFilterBookListData> result) {
                LogUtils.e(result.getMessage());
            }
        });
        task.setAsyncTaskSuccessCallback(asyncTaskSuccessCallback);
        task.execute(GetRankBookListTask.ORDER_YP, "week", 6, 0);
    }

    /**
     * Same preset ordered by tsukkomi. A failure here is only logged, so the caller's callback is
     * not invoked and the caller gets no failure signal.
     */
    public static void getTsukkomiLimit3(Context context,
                                         AsyncTaskSuccessCallback<GetFilterBookListData> asyncTaskSuccessCallback) {
        GetRankBookListTask task = new GetRankBookListTask(context);
        task.setShowProgressDialog(false);
        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetFilterBookListData>() {
            @Override public void failCallback(Result<GetFilterBookListData> result) {
                LogUtils.e(result.getMessage());
            }
        });
        task.setAsyncTaskSuccessCallback(asyncTaskSuccessCallback);
        task.execute(GetRankBookListTask.ORDER_TSUKKOMI, "week", 6, 0);
    }
}
