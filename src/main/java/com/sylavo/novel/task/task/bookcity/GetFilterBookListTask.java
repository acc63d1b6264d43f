/*
 * Requests the filter page's book list. setParams turns eight positional execute arguments into
 * request fields and leaves out any filter or tab type given as -1, and a successful response is
 * parsed into GetFilterBookListData, whose inner data becomes the Result value. getUpTimeLimit3
 * and getNewTimeLimit3 both go through getLimit3, which builds a preset task for the first three
 * books by the given order. That task shows no progress dialog and only logs failures.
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

/**
 * 筛选页中的接口
 */

public class GetFilterBookListTask extends BaseTask<GetFilterBookListData> {

    /**
     * In every filter group -1 means no restriction. setParams then omits the field entirely, so
     * the request carries no filter_sort at all rather than the value -1.
     */
    public static final int FILTER_SORT_ALL = -1;
    public static final int FILTER_SORT_BOY = 1;
    public static final int FILTER_SORT_GIRL = 2;
    public static final int FILTER_SORT_CLASSIC = 3;

    public static final int FILTER_UPTIME_ALL = -1;
    public static final int FILTER_UPTIME_IN_DAY3 = 1;
    public static final int FILTER_UPTIME_IN_DAY7 = 2;
    public static final int FILTER_UPTIME_THIS_MONTH1 = 3;
    public static final int FILTER_UPTIME_IN_MONTH1 = 4;

    public static final int FILTER_WORD_ALL = -1;
    public static final int FILTER_WORD_LOWER_30W = 1;
    public static final int FILTER_WORD_MIDDLE_30W_50W = 2;
    public static final int FILTER_WORD_MIDDLE_50W_100W = 3;
    public static final int FILTER_WORD_MIDDLE_100W_200W = 4;
    public static final int FILTER_WORD_HIGH_200W = 5;

    public static final int FILTER_OTHER_ALL = -1;
    public static final int FILTER_OTHER_IS_END = 1;
    public static final int FILTER_OTHER_IS_FREE = 2;

    /**
     * The order strings are passed through unchanged as the order field.
     */
    public static final String ORDER_UPTIME = "uptime";
    public static final String ORDER_NEWTIME = "newtime";

    public GetFilterBookListTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetFilterBookListData> onHttpRequest(Object... params) {
        Map<String, String> paramsMap = new HashMap<>();
        setParams(paramsMap, params);
        Result<GetFilterBookListData> result = get("bookcity/get_filter_book_list", paramsMap);
        if (result.isSuccess()) {
            GetFilterBookListData data = JSON.parseObject(result.getMessage(), GetFilterBookListData.class);
            result.setValue(data.getData());
        }
        return result;
    }

    /**
     * Expects order (String), filter_sort, filter_word, filter_uptime, filter_other (each
     * Integer), count, page and tab_type (Integer). filter_word comes before filter_uptime, unlike
     * the order the constants are declared in. The casts throw ClassCastException for other types,
     * and intValue throws if a filter is null.
     */
    private void setParams(Map<String, String> paramsMap, Object... params) {
        paramsMap.put("order", (String)params[0]);

        Integer filter_sort = (Integer)params[1];
        // Comparing the unboxed value means FILTER_SORT_GIRL adds filter_sort=2, while
        // FILTER_SORT_ALL adds nothing.
        if (FILTER_SORT_ALL != filter_sort.intValue()) {
            paramsMap.put("filter_sort", String.valueOf(filter_sort));
        }
        Integer filter_word = (Integer)params[2];
        if (FILTER_WORD_ALL != filter_word.intValue()) {
            paramsMap.put("filter_word", String.valueOf(filter_word));
        }
        Integer filter_uptime = (Integer)params[3];
        if (FILTER_UPTIME_ALL != filter_uptime.intValue()) {
            paramsMap.put("filter_uptime", String.valueOf(filter_uptime));
        }
        Integer filter_other = (Integer)params[4];
        if (FILTER_OTHER_ALL != filter_other.intValue()) {
            paramsMap.put("filter_other", String.valueOf(filter_other));
        }
        // Count and page use String.valueOf and are always sent, whatever their type.
        paramsMap.put("count", String.valueOf(params[5]));
        paramsMap.put("page", String.valueOf(params[6]));
        // tab_type follows the same rule as the filters, with -1 meaning leave the field out. The
        // != unboxes tab_type, so a null here throws.
        Integer tab_type = (Integer)params[7];
        if (tab_type != -1) {
            paramsMap.put("tab_type", String.valueOf(tab_type));
        }
    }

    /**
     * 最近更新前三本：no filter, no tab type, count 3, page 0. Failures are only logged.
     */
    public static void getUpTimeLimit3(Context context,
                                       AsyncTaskSuccessCallback<GetFilterBookListData> asyncTaskSuccessCallback) {
        getLimit3(context, ORDER_UPTIME, asyncTaskSuccessCallback);
    }

    /**
     * 最新上架前三本: same as getUpTimeLimit3 but ordered by newtime.
     */
    public static void getNewTimeLimit3(Context context,
                                        AsyncTaskSuccessCallback<GetFilterBookListData> asyncTaskSuccessCallback) {
        getLimit3(context, ORDER_NEWTIME, asyncTaskSuccessCallback);
    }

    /**
     * Shared by both public helpers, which differ only in the order string. A fresh task is built
     * on each call, and its success callback is the caller's own.
     */
    private static void getLimit3(Context context, String order,
                                  AsyncTaskSuccessCallback<GetFilterBookListData> asyncTaskSuccessCallback) {
        GetFilterBookListTask task = new GetFilterBookListTask(context);
        // The request runs with no progress dialog and logs failures through LogUtils instead of
        // reporting them to the caller.
        task.setShowProgressDialog(false);
        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetFilterBookListData>() {
            @Override public void failCallback(Result<GetFilterBookListData> result) {
                LogUtils.e(result.getMessage());
            }
        });
        task.setAsyncTaskSuccessCallback(asyncTaskSuccessCallback);
        // Trace: all four filters and tab_type are -1 and therefore dropped, so the request
        // carries only order, count=3 and page=0.
        task.execute(order, FILTER_SORT_ALL, FILTER_WORD_ALL, FILTER_UPTIME_ALL, FILTER_OTHER_ALL, 3, 0, -1);
    }
}
