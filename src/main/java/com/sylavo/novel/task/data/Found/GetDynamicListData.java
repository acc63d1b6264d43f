/*
 * Holds an array of DynamicInfo entries; the getter hands back the same array it was given, or
 * null if none was set.
 */
package com.sylavo.novel.task.data.Found;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.DynamicInfo;

public class GetDynamicListData extends BaseData<GetDynamicListData> {
    private DynamicInfo[] dynamic_list;

    public DynamicInfo[] getDynamic_list() {
        return dynamic_list;
    }

    public void setDynamic_list(DynamicInfo[] dynamic_list) {
        this.dynamic_list = dynamic_list;
    }
}
