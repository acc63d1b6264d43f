package com.valratro.bigapple.lib.asynctask.helper;

/**
 * Stand-in for the missing outside framework class
 * com.valratro.bigapple.lib.asynctask.helper.Result: written from its callers in this app.
 *
 * 任务结果：是否成功、消息（成功时为原始响应，失败时为错误信息）、解析后的值
 */
public class Result<T> {
    private boolean success;
    private String message;
    private T value;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
