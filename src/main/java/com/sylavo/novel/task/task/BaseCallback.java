package com.sylavo.novel.task.task;

/**
 * 统一接口回调
 *
 */
public interface BaseCallback {

	/**
	 * 回调正常执行
	 */
	public void callbackOK();
}
