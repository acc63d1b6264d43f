/*
 * Generic reply envelope holding the status code, the tip text and a typed payload. A subclass's
 * own fields end up on the instance returned by getData(), not on the envelope itself, and data
 * stays null when the reply carries none.
 */
package com.sylavo.novel.task.data;

import java.io.Serializable;

/**
 * 服务器返回的外层包装：{"code":..,"tip":"..","data":{...}}。
 * 子类写成 XxxData extends BaseData&lt;XxxData&gt;，fastjson 按子类的泛型参数填充 data。
 */
public class BaseData<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 100000 表示成功 */
    private int code;
    private String tip;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
