/*
 * Declares a task typed on GetLineData whose request step makes no network call and returns null.
 */
package com.sylavo.novel.task.task.bookcity;

import android.content.Context;

import com.sylavo.novel.task.data.bookcity.GetLineData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

public class GetDesLineTask extends BaseTask<GetLineData> {
    public GetDesLineTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetLineData> onHttpRequest(Object... params) {
        return null;
    }
}
