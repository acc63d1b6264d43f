/*
 * BaseData subclass that holds TaskInfo entries in two separate public lists, personal_task_list
 * and daily_task_list, each null until assigned.
 */
package com.sylavo.novel.task.data.my;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.TaskInfo;

import java.util.List;

public class MissionListData extends BaseData<MissionListData> {
    private static final long serialVersionUID = 1L;
    public List<TaskInfo> personal_task_list;
    public List<TaskInfo> daily_task_list;
}
