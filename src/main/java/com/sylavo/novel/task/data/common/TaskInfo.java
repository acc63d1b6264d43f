/*
 * Serializable task state: a Property bonus and two int flags, with plain accessors.
 */
package com.sylavo.novel.task.data.common;

import com.sylavo.novel.task.data.my.Property;

import java.io.Serializable;

/**
 * 一个任务（个人或每日）和它的奖励。
 */
public class TaskInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Property must itself be Serializable, or serializing a TaskInfo throws
     * NotSerializableException.
     */
    private Property bonus;
    /** 1 表示已完成 */
    private int is_finished;
    /** 1 表示已领奖 */
    private int is_received_bonus;

    public Property getBonus() {
        return bonus;
    }

    public void setBonus(Property bonus) {
        this.bonus = bonus;
    }

    public int getIs_finished() {
        // Reads 0 when never set.
        return is_finished;
    }

    public void setIs_finished(int is_finished) {
        this.is_finished = is_finished;
    }

    public int getIs_received_bonus() {
        // Independent of is_finished; nothing here stops a task from being marked received while
        // unfinished.
        return is_received_bonus;
    }

    public void setIs_received_bonus(int is_received_bonus) {
        this.is_received_bonus = is_received_bonus;
    }
}
