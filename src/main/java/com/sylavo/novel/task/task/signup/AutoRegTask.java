/*
 * Registers this installation as a new reader through signup/auto_reg, sending the installation id
 * and the chosen gender, and on success stores the returned login data in LoginedUser and saves
 * it, as AutoLoginHelper does. It also has a separate method that sends three reader requests in a
 * row with a given account and token.
 */
package com.sylavo.novel.task.task.signup;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.enums.SexEnum;
import com.sylavo.novel.task.data.signup.AutoRegData;
import com.sylavo.novel.task.task.BaseTask;
import com.sylavo.novel.utils.HttpUtil;
import com.sylavo.novel.utils.Installation;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.http.BPResponse;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AutoRegTask extends BaseTask<AutoRegData> {

    public AutoRegTask(Context context) {
        super(context);
    }

    @Override
    protected String getProgressTip() {
        return "正在进入...";
    }

    @Override
    protected Result<AutoRegData> onHttpRequest(Object... params) {
        String uuid = Installation.id(context);
        // params[0] must be a SexEnum; any other type throws ClassCastException and null throws
        // NullPointerException before a request is sent.
        final String  gender = ((SexEnum)params[0]).getValueStr();
        Map<String,String> map = new HashMap<String, String>();
        map.put("uuid",uuid);
        map.put("gender",gender);
        Result<AutoRegData> result = get("signup/auto_reg",map);
        // No body code is checked here; the parsed data is used whenever the base result reports
        // success, and the user state is saved to file right after it is set.
        if (result.isSuccess()) {
            AutoRegData data = JSON.parseObject(result.getMessage(), AutoRegData.class).getData();
            result.setValue(data);
            LoginedUser.getLoginedUser().setLoginToken(data.getLogin_token());
            LoginedUser.getLoginedUser().setUserCode(data.getUser_code());
            LoginedUser.getLoginedUser().setReaderInfo(data.getReader_info());
            LoginedUser.getLoginedUser().setPropInfo(data.getProp_info());
            LoginedUser.getLoginedUser().saveToFile();
        }
        return result;
    }


    /**
     * Sends three GETs in order with the same account and login token: personal_task_shared, then
     * get_personal_task_bonus with task_type 3, then book/buy for a fixed book id. Responses are
     * not read, and an exception from one call skips the calls after it; the exception is only
     * printed.
     */
    public void ActionBuy5time(String account,String loginToken) {
        String url = "http://app.bookhost.example/reader/personal_task_shared";
        String bounsUrl = "http://app.bookhost.example/reader/get_personal_task_bonus";
        String buyUrl = "http://app.bookhost.example/book/buy";
        Map<String,String> map = new HashMap<String, String>();
        map.put("app_version","1.1.2");
        map.put("account",account);
        map.put("login_token",loginToken);

        Map<String,String> taskmap = new HashMap<String, String>();
        taskmap.put("app_version","1.1.2");
        taskmap.put("account",account);
        taskmap.put("login_token",loginToken);
        taskmap.put("task_type","3");

        Map<String,String> buymap = new HashMap<String, String>();
        buymap.put("app_version","1.1.2");
        buymap.put("account",account);
        buymap.put("login_token",loginToken);
        buymap.put("book_id","100000424");


        try {
            LogUtils.d("Get url is:"+url);
            HttpUtil.get(url,map);
            HttpUtil.get(bounsUrl,taskmap);
            HttpUtil.get(buyUrl,buymap);
        } catch (Exception e) {
            BPResponse bpResponse = new BPResponse();
            bpResponse.setStatusCode(-1);
            bpResponse.setResultStr(e.getMessage());
            e.printStackTrace();
        }
    }
}
