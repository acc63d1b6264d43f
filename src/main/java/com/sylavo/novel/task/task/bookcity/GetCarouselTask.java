/*
 * Requests carousel items for one screen position and, on success, sets the inner data of the
 * parsed GetCarouselData as the Result value.
 */
package com.sylavo.novel.task.task.bookcity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.bookcity.GetCarouselData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class GetCarouselTask extends BaseTask<GetCarouselData> {

    /**
     * These are the values expected in params[0]; 0 or 1 is sent as the carousel_position text.
     */
    public static final int CAROUSEL_POSITION_BOOKCITY = 0;
    public static final int CAROUSEL_POSITION_BOOKSELF = 1;

    public GetCarouselTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetCarouselData> onHttpRequest(Object... params) {
        // The cast requires an Integer; any other type throws ClassCastException. A null passes
        // the cast and is sent as "null".
        Integer carousel_position = (Integer)params[0];
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("carousel_position", String.valueOf(carousel_position));
        Result<GetCarouselData> result = get("bookcity/get_carousel", paramsMap);
        if (result.isSuccess()) {
            GetCarouselData data = JSON.parseObject(result.getMessage(), GetCarouselData.class);
            result.setValue(data.getData());
        }
        return result;
    }
}
