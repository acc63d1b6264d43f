package com.sylavo.novel.enums;

/**
 * 书籍更新状态和完结状态标示
 */
public class UpStatus {
	
	/**
	 * 更新状态
	 */
	public static final int UPDATE = 0; 
	/**
	 * 完结状态
	 */
	public static final int FINISH = 1; 
}
