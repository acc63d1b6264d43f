/*
 * Serializable pair of a search keyword and its search count, held in GetMetaData's hot_key_list;
 * the count is a String, so callers must parse it to compare numbers.
 */
package com.sylavo.novel.task.data.meta;

import java.io.Serializable;

public class HotKey implements Serializable {
    private static final long serialVersionUID = -4899755442641945236L;

    private String search_key;
    private String search_times;

    public String getSearch_key() {
        return search_key;
    }

    public String getSearch_times() {
        return search_times;
    }

    public void setSearch_key(String search_key) {
        this.search_key = search_key;
    }

    public void setSearch_times(String search_times) {
        this.search_times = search_times;
    }
}
