/*
 * Adds no fields to BaseData, so it carries only the inherited content.
 */
package com.sylavo.novel.task.data.my;

import com.sylavo.novel.task.data.BaseData;

public class GetSMSData extends BaseData<GetSMSData> {

    private static final long serialVersionUID = 1L;
}
