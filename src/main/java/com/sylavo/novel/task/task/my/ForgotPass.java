/*
 * Resets a password. The account in objs[0] is sent as phone_num if it looks like a mobile number,
 * or else as email if it looks like an email address. It goes with the verification code and the
 * new password, and the parsed data part becomes the result.
 */
package com.sylavo.novel.task.task.my;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.my.BindPhoneData;
import com.sylavo.novel.task.task.BaseTask;
import com.sylavo.novel.utils.StringUtil;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.Validators;

import java.util.HashMap;
import java.util.Map;

public class ForgotPass extends BaseTask<BindPhoneData> {

    public ForgotPass(Context context) {
        super(context);
    }

    @Override
    protected Result<BindPhoneData> onHttpRequest(Object... objs) {
        Result<BindPhoneData> result = null;

        Map<String, String> params = new HashMap<String, String>();
        String number = objs[0].toString();
        // The mobile check runs first. An account that matches neither pattern sends no account
        // key at all, only the code and the password.
        if (StringUtil.isMobile(number)) {
            params.put("phone_num", number);
        } else if (Validators.isEmail(number)) {
            params.put("email", number);
        }

        params.put("ver_code", objs[1].toString());
        params.put("passwd", objs[2].toString());
        result = get("signup/modify_passwd", params);
        if (result.isSuccess())
            result.setValue(JSON.parseObject(result.getMessage(), BindPhoneData.class)
                    .getData());
        return result;
    }
}
