/*
 * Updates the reader's profile. The name, gender and category preference from objs[0] to objs[2]
 * go to the info endpoint together with the account and login token. The same fields are then
 * posted again through an upload call, which also carries objs[3] as avatar when it is non-empty.
 * The returned result comes from the first request only.
 */
package com.sylavo.novel.task.task.my;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.common.ReaderInfo;
import com.sylavo.novel.task.data.my.ModInfoData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.http.BPHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class ModifyInfoTask extends BaseTask<ModInfoData> {

    public ModifyInfoTask(Context context) {
        super(context);
    }

    @Override
    protected Result<ModInfoData> onHttpRequest(Object... objs) {

        Result<ModInfoData> result;
        Map<String, String> params = new HashMap<String, String>();
        LoginedUser user = LoginedUser.getLoginedUser();

        // Without a logged-in user or reader info, the account and token are left out and the
        // request still goes ahead.
        if (null != user) {
            ReaderInfo reader = user.getReaderInfo();
            if (null != reader) {
                params.put("account", reader.getAccount());
                params.put("login_token", user.getLoginToken());
            }
        }

        params.put("reader_name", objs[0].toString());
        params.put("gender", objs[1].toString());
        params.put("category_prefer", objs[2].toString());

        Map<String ,String > uploadParam = new HashMap<>();
        // objs[3] must be non-null even when no avatar is chosen. An empty string leaves the
        // avatar out, but the upload call still runs.
        if(!TextUtils.isEmpty(objs[3].toString())){
            uploadParam.put("avatar",objs[3].toString());
        }

        // 先提交资料，再上传头像
        result = get("reader/mod_my_info", params);
        try {
            // Upload errors are printed and ignored, so they never change the result.
            BPHttpUtils.upload("https://app.novel.example/reader/mod_my_info",uploadParam,params).getResultStr();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result.isSuccess())
            result.setValue(JSON.parseObject(result.getMessage(),ModInfoData.class).getData());
        return result;
    }
}
