/*
 * Logs the device back in by sending its installation id to the auto_login address, and on a good
 * reply copies the token, user code, reader info and prop info into the shared LoginedUser and
 * saves it to file. The request runs on the calling thread and the method returns whether all of
 * that completed.
 */
package com.sylavo.novel.task.task.signup;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.signup.AutoRegData;
import com.sylavo.novel.utils.HttpUtil;
import com.sylavo.novel.utils.Installation;
import com.valratro.bigapple.lib.http.BPResponse;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.HashMap;

public class AutoLoginHelper {

    public static boolean autoLogin(Context context){
        boolean loginSuc = false;
        String uuid = Installation.id(context);
        String loginServerUrl = "http://app.bookhost.example/signup/auto_login";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uuid", uuid);
        // Any exception, whether from the network, parsing or a missing data part, is logged and
        // leaves the result false.
        try {
            BPResponse bpResponse = HttpUtil.get(loginServerUrl, params);
            // Success needs both HTTP status 200 and a body code of 100000; a 200 reply with any
            // other code returns false without touching LoginedUser.
            if(200 == bpResponse.getStatusCode()){
                AutoRegData autoRegData = JSON.parseObject(bpResponse.getResultStr(), AutoRegData.class);
                if(100000 == autoRegData.getCode()){
                    AutoRegData data = autoRegData.getData();
                    LoginedUser.getLoginedUser().setLoginToken(data.getLogin_token());
                    LoginedUser.getLoginedUser().setUserCode(data.getUser_code());
                    LoginedUser.getLoginedUser().setReaderInfo(data.getReader_info());
                    LoginedUser.getLoginedUser().setPropInfo(data.getProp_info());
                    LoginedUser.getLoginedUser().saveToFile();
                    loginSuc = true;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
        }
        return loginSuc;
    }
}
