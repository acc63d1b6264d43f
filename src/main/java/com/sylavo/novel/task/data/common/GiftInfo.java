/*
 * Three text fields with no accessors or checks; numeric use needs parsing.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

/**
 * 兑换礼包得到的欢乐币、推荐票和月票，服务器以文本给出；调用处直接读字段。
 */
public class GiftInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String user_bonus_hlb;
    public String user_bonus_recommend;
    public String user_bonus_yp;
}
