/*
 * Serializable holder of three balance strings with getters and setters; no parsing or validation
 * happens here.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

/**
 * 读者道具余额：欢乐币、月票、推荐票，服务器以文本给出，调用处按 int 解析。
 */
public class PropInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A null or non-numeric value makes Integer.parseInt at the caller throw
     * NumberFormatException, so the parse needs a guard.
     */
    private String rest_hlb;
    private String rest_yp;
    private String rest_recommend;

    public String getRest_hlb() {
        return rest_hlb;
    }

    public void setRest_hlb(String rest_hlb) {
        this.rest_hlb = rest_hlb;
    }

    public String getRest_yp() {
        return rest_yp;
    }

    public void setRest_yp(String rest_yp) {
        this.rest_yp = rest_yp;
    }

    public String getRest_recommend() {
        return rest_recommend;
    }

    public void setRest_recommend(String rest_recommend) {
        this.rest_recommend = rest_recommend;
    }
}
