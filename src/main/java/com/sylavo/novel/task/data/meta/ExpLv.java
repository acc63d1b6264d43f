/*
 * Serializable record for one experience level (its position, name and the integer value needed to
 * reach it) kept in GetMetaData's exp_lv_list.
 */
package com.sylavo.novel.task.data.meta;

import java.io.Serializable;

public class ExpLv implements Serializable {
    private static final long serialVersionUID = 8766335847043197650L;

    private int lv_index;
    private String lv_name;
    private int reach_value;

    public int getLv_index() {
        return lv_index;
    }

    public String getLv_name() {
        return lv_name;
    }

    public int getReach_value() {
        return reach_value;
    }

    public void setLv_index(int lv_index) {
        this.lv_index = lv_index;
    }

    public void setLv_name(String lv_name) {
        this.lv_name = lv_name;
    }

    public void setReach_value(int reach_value) {
        this.reach_value = reach_value;
    }
}
