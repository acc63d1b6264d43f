/*
 * Reply payload holding a list of Fansinfo entries together with a separate total_num.
 */
package com.sylavo.novel.task.data.bookcity;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.Fansinfo;

import java.io.Serializable;

public class GetMoneyFansListData extends BaseData<GetMoneyFansListData> {

    private static final long serialVersionUID = 1L;

    /**
     * This count is sent on its own and is never derived here from reader_list.length, so the two
     * need not agree.
     */
    private int total_num;
    private Fansinfo[] reader_list;

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public Fansinfo[] getReader_list() {
        return reader_list;
    }

    public void setReader_list(Fansinfo[] reader_list) {
        this.reader_list = reader_list;
    }
}
