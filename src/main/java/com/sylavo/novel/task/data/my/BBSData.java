/*
 * BaseData subclass carrying a list of BbsInfo entries in its public bbs_list field, null until
 * assigned.
 */
package com.sylavo.novel.task.data.my;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.BbsInfo;

import java.util.List;

public class BBSData extends BaseData<BBSData> {

    private static final long serialVersionUID = 835818585058261187L;

    public List<BbsInfo> bbs_list;
}
