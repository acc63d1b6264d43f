/*
 * Serializable recharge record: two int amounts and a creation time as text, with plain accessors.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

/**
 * 一条充值记录。
 */
public class Recharge implements Serializable {

    private static final long serialVersionUID = 1L;

    private int hlb;
    private int bonus_hlb;
    /**
     * Text as received; any date comparison or formatting needs parsing at the caller.
     */
    private String ctime;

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

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
