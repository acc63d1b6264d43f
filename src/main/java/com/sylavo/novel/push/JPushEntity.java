package com.sylavo.novel.push;

import java.io.Serializable;

/**
 * Values copied from a JPush notification bundle by PushSet.parseData.
 */
public class JPushEntity implements Serializable {

	/**
	 * Keep this fixed so instances serialized earlier still deserialize after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = -9201102326460792173L;

	/** 消息ID */
	private String msgid;

	/** 消息内容 */
	private String alert;

	/** 消息标题 */
	private String notifTitle;

	/** 附加内容 */
	private String extra;

	/** 推送id */
	private String pushid;

	/** 通知id */
	private Integer notifid;

	/**
	 * @return the msgid
	 */
	public String getMsgid() {
		return this.msgid;
	}

	/**
	 * @param msgid
	 *            the msgid to set
	 */
	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	/**
	 * @return the alert
	 */
	public String getAlert() {
		return this.alert;
	}

	/**
	 * @param alert
	 *            the alert to set
	 */
	public void setAlert(String alert) {
		this.alert = alert;
	}

	/**
	 * @return the notifTitle
	 */
	public String getNotifTitle() {
		return this.notifTitle;
	}

	/**
	 * @param notifTitle
	 *            the notifTitle to set
	 */
	public void setNotifTitle(String notifTitle) {
		this.notifTitle = notifTitle;
	}

	/**
	 * @return the extra
	 */
	public String getExtra() {
		return this.extra;
	}

	/**
	 * @param extra
	 *            the extra to set
	 */
	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * @return the pushid
	 */
	public String getPushid() {
		return this.pushid;
	}

	/**
	 * @param pushid
	 *            the pushid to set
	 */
	public void setPushid(String pushid) {
		this.pushid = pushid;
	}

	/**
	 * @return the notifid
	 */
	public Integer getNotifid() {
		// Filled from Bundle.getInt in parseData, which yields 0 when the key is absent, so that
		// path never leaves it null.
		return this.notifid;
	}

	/**
	 * @param notifid
	 *            the notifid to set
	 */
	public void setNotifid(Integer notifid) {
		this.notifid = notifid;
	}
}
