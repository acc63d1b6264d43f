/*
 * BaseData subclass carrying a single ReaderInfo in a public field, null until assigned.
 */
package com.sylavo.novel.task.data.my;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.ReaderInfo;

public class ModInfoData extends BaseData<ModInfoData> {

    private static final long serialVersionUID = 6431063200653169232L;
    public ReaderInfo reader_info;
}
