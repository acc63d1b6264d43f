/*
 * Holds four values: a login token, a user code, a ReaderInfo and a PropInfo. Each has a
 * snake_case getter and setter, so a JSON parser such as fastjson can fill the object by key. It
 * extends BaseData typed on itself, so the envelope's data belongs to this same class.
 */
package com.sylavo.novel.task.data.signup;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.PropInfo;
import com.sylavo.novel.task.data.common.ReaderInfo;

public class AutoRegData extends BaseData<AutoRegData> {

	private String login_token;
	private String user_code;
	private ReaderInfo reader_info;
	private PropInfo prop_info;

	public String getLogin_token() {
		return login_token;
	}

	public void setLogin_token(String login_token) {
		this.login_token = login_token;
	}

	public String getUser_code() {
		return user_code;
	}

	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}

	public ReaderInfo getReader_info() {
		return reader_info;
	}

	public void setReader_info(ReaderInfo reader_info) {
		this.reader_info = reader_info;
	}

	public PropInfo getProp_info() {
		return prop_info;
	}

	public void setProp_info(PropInfo prop_info) {
		this.prop_info = prop_info;
	}
}
