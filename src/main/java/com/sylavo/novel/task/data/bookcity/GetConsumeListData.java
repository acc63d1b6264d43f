/*
 * Reply payload holding consumption records as ConsumeInfo entries; consume_list is null when the
 * reply carries no list.
 */
package com.sylavo.novel.task.data.bookcity;

import com.sylavo.novel.task.data.BaseData;

import java.io.Serializable;

public class GetConsumeListData extends BaseData<GetConsumeListData> {

    private static final long serialVersionUID = 1L;

    private ConsumeInfo[] consume_list;

    public ConsumeInfo[] getConsume_list() {
        return consume_list;
    }

    public void setConsume_list(ConsumeInfo[] consume_list) {
        this.consume_list = consume_list;
    }
}
