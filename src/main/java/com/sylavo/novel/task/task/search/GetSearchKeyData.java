/*
 * Response data built on BaseData with itself as the type argument, holding an array of search
 * keywords.
 */
package com.sylavo.novel.task.task.search;

import com.sylavo.novel.task.data.BaseData;

import java.io.Serializable;

public class GetSearchKeyData extends BaseData<GetSearchKeyData> {

    private static final long serialVersionUID = 1L;

    /**
     * Null when never set; stored and returned by reference.
     */
    private String[] key_list;

    public String[] getKey_list() {
        return key_list;
    }

    public void setKey_list(String[] key_list) {
        this.key_list = key_list;
    }
}
