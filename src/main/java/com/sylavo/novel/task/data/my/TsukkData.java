/*
 * BaseData subclass whose public tsukkomi_list holds TsukkomiInfo entries, null until assigned.
 */
package com.sylavo.novel.task.data.my;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.TsukkomiInfo;

import java.util.List;

public class TsukkData extends BaseData<TsukkData> {
    private static final long serialVersionUID = -7102647024955033522L;
    public List<TsukkomiInfo> tsukkomi_list;
}
