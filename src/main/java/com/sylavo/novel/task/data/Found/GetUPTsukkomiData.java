/*
 * Holds an array of TsukkomiInfo entries in a private field; the setter stores it unchanged and
 * the getter returns it as is.
 */
package com.sylavo.novel.task.data.Found;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.TsukkomiInfo;

public class GetUPTsukkomiData extends BaseData<GetUPTsukkomiData> {
    private TsukkomiInfo[] tsukkomi_list;

    public TsukkomiInfo[] getTsukkomi_list() {
        return tsukkomi_list;
    }

    public void setTsukkomi_list(TsukkomiInfo[] tsukkomi_list) {
        this.tsukkomi_list = tsukkomi_list;
    }
}
