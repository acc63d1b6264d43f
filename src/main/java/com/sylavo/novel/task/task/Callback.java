/*
 * Generic callback that receives one result of type T through run.
 */
package com.sylavo.novel.task.task;

public interface Callback<T> {
	/**
	 * 回调接口
	 * 
	 */
	public void run(T result);
}
