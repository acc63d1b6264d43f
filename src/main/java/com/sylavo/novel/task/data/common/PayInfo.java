/*
 * Serializable recharge option with four int fields (rmb, hlb, bonus_hlb, data_tag) and plain
 * accessors.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

/**
 * 充值档位。data_tag 为 1111 的是列表里补位的空项。
 */
public class PayInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int rmb;
    private int hlb;
    private int bonus_hlb;
    /**
     * Reads 0 when never set, which is not 1111, so an item counts as filler only when explicitly
     * given 1111.
     */
    private int data_tag;

    public int getRmb() {
        return rmb;
    }

    public void setRmb(int rmb) {
        this.rmb = rmb;
    }

    public int getHlb() {
        return hlb;
    }

    public void setHlb(int hlb) {
        this.hlb = hlb;
    }

    public int getBonus_hlb() {
        return bonus_hlb;
    }

    public void setBonus_hlb(int bonus_hlb) {
        this.bonus_hlb = bonus_hlb;
    }

    public int getData_tag() {
        return data_tag;
    }

    public void setData_tag(int data_tag) {
        this.data_tag = data_tag;
    }
}
