/*
 * Hook that BaseTask.get applies to its classified Result, returning the Result to keep.
 */
package com.sylavo.novel.task.task;

import com.valratro.bigapple.lib.asynctask.helper.Result;

public interface AsyncTaskBackgroundCallback<T> {
	public Result<T> background(Result<T> params);
}
