/*
 * Asks the server to send a verification code to the account in objs[0], with objs[1] as the
 * verify type. The account's key is phone_num unless setType names another. Unlike most tasks
 * here, it stores the whole parsed response as the value, not just its data part.
 */
package com.sylavo.novel.task.task.my;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.my.GetSMSData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class GetSMSTask extends BaseTask<GetSMSData> {

    /**
     * Holds its own reference to the context given to the constructor.
     */
    private Context context ;
    private String type;

    public GetSMSTask(Context context) {
        super(context);
        this.context = context;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected Result<GetSMSData> onHttpRequest(Object... objs) {
        Result<GetSMSData> result = null;

        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.isEmpty(type)) {
            params.put("phone_num", objs[0].toString());
        } else {
            params.put(type, objs[0].toString());
        }
        params.put("verify_type", objs[1].toString());
        result = get("signup/send_verify_code", params);
        if (result.isSuccess())
            result.setValue(JSON.parseObject(result.getMessage(), GetSMSData.class));
        else
            result.setSuccess(false);
        return result;
    }
}
