package com.sylavo.novel.push;

/**
 * Shape of the JSON in the push's extra field. Both fields are strings, so msg_type is compared as
 * "1" or "101", not numerically.
 */
public class PushExtra {
	
	/**
	 * 消息类型：1、2 消息，3 书籍更新，101 支付成功
	 */
	public String msg_type;
	
	/**
	 * 书籍更新提醒时,书籍id
	 */
	public String book_id;
}
