/*
 * Holds an array of TsukkomiInfo entries; the field has package access, so classes in this package
 * can read or replace it without the accessors.
 */
package com.sylavo.novel.task.data.Found;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.TsukkomiInfo;

public class GetTsukkomiListData extends BaseData<GetTsukkomiListData> {
    TsukkomiInfo[] tsukkomi_list;

    public TsukkomiInfo[] getTsukkomi_list() {
        return tsukkomi_list;
    }

    public void setTsukkomi_list(TsukkomiInfo[] tsukkomi_list) {
        this.tsukkomi_list = tsukkomi_list;
    }
}
