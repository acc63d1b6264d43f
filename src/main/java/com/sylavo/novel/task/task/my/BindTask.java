/*
 * Checks a bind request with the server. It sends an account value and a verification code, plus a
 * password unless setPass(false) was called. The parsed data part of the response becomes the
 * result.
 */
package com.sylavo.novel.task.task.my;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.my.BindPhoneData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class BindTask extends BaseTask<BindPhoneData> {

    private String type;
    private boolean pass = true;

    public BindTask(Context context) {
        super(context);
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected Result<BindPhoneData> onHttpRequest(Object... objs) {
        Result<BindPhoneData> result = null;

        Map<String, String> params = new HashMap<String, String>();

        // Without a type the account is sent as phone_num. With a type, the type string itself is
        // the key, so setType("email") sends email with the value of objs[0].
        if (TextUtils.isEmpty(type)){
            params.put("phone_num", objs[0].toString());
        } else {
            params.put(type, objs[0].toString());
        }
        params.put("ver_code", objs[1].toString());

        // When pass is true, objs[2] must exist, or the array access throws.
        if (pass)
            params.put("passwd", objs[2].toString());
        result = get("signup/check_bind", params);
        if (result.isSuccess())
            result.setValue(JSON.parseObject(result.getMessage(), BindPhoneData.class)
                    .getData());
        return result;
    }
}
