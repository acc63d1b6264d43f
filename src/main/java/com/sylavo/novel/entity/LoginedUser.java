/*
 * Keeps the signed-in user in a lazily loaded static instance. The first getLoginedUser call reads
 * JSON from preferences, and an empty instance is used when none is stored. saveToFile writes that
 * static instance back and then updates the push alias on the main thread. The VIP checks read the
 * level from readerInfo.
 */
package com.sylavo.novel.entity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.sylavo.novel.App;
import com.sylavo.novel.push.PushSet;
import com.sylavo.novel.task.data.common.PropInfo;
import com.sylavo.novel.task.data.common.ReaderInfo;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.sharepreference.PreferenceModel;

import java.io.Serializable;

public class LoginedUser implements Serializable {

	private static final long serialVersionUID = -3153780140918309128L;
	
	/**
	 * The first call reads from preferences, and later calls return the cached object. It never
	 * returns null, because getFromFile falls back to a new instance.
	 */
	public static LoginedUser getLoginedUser() {
		if(loginedUser == null) {
			loginedUser = getFromFile(App.getContext());
		}
		return loginedUser;
	}
	
	public void saveToFile() {
		// Serializes the static loginedUser, not this; edits on any other instance are not stored.
		String json = JSONObject.toJSONString(loginedUser);
		PreferenceModel.instance(App.getContext()).putString(LOGINED_USER, json);
		//推送设置
		new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PushSet.setAlias(loginedUser);
            }
        });
	}
	
	private static LoginedUser loginedUser;
	
	private static final String LOGINED_USER = "LoginedUser";
	
	/**
	 * Null or empty JSON gives a new instance, and a parse failure prints its stack trace and also
	 * gives a new instance.
	 */
	private static LoginedUser getFromFile(Context context) {
		String json = PreferenceModel.instance(context).getString(LOGINED_USER, null);
		try {
			if(!Validators.isEmpty(json)) {
				return JSON.parseObject(json, LoginedUser.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new LoginedUser();
	}
	
	private String loginToken;
	private String userCode;
	private ReaderInfo readerInfo;
	private PropInfo propInfo;
	private String pwd;

	/**
	 * True only for vip_lv 3. False if readerInfo is unset.
	 */
	public boolean isGaoV() {
		return readerInfo != null && readerInfo.getVip_lv() == 3;
	}

	public boolean isVip() {
		// True for levels 2 and 3, so every user for whom isGaoV is true is also a VIP; level 1
		// gives false.
		return readerInfo != null && (readerInfo.getVip_lv() == 2 || readerInfo.getVip_lv() == 3);
	}

	public String getLoginToken() {
		return loginToken;
	}
	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public ReaderInfo getReaderInfo() {
		return readerInfo;
	}
	public void setReaderInfo(ReaderInfo readerInfo) {
		this.readerInfo = readerInfo;
	}
	public PropInfo getPropInfo() {
		return propInfo;
	}
	public void setPropInfo(PropInfo propInfo) {
		this.propInfo = propInfo;
	}

    /**
     * Kept in memory only: saveToFile leaves the password out of the stored JSON.
     */
    @JSONField(serialize = false)
    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
