/*
 * Wraps AutoLoginHelper.autoLogin in the task framework, reporting its boolean as both the value
 * and the success flag, with a fixed message for each outcome in place of any server text.
 */
package com.sylavo.novel.task.task.signup;

import android.content.Context;

import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

public class AutoLoginTask extends BaseTask<Boolean> {
    public AutoLoginTask(Context context) {
        super(context);
    }

    @Override
    protected Result<Boolean> onHttpRequest(Object... params) {
        Result<Boolean> result = new Result<Boolean>();
        boolean loginSuc = AutoLoginHelper.autoLogin(context);
        result.setValue(loginSuc);
        result.setSuccess(loginSuc);
        if (loginSuc) {
            result.setMessage("自动登陆成功");
        } else {
            result.setMessage("自动登陆失败");
        }
        return result;
    }
}
