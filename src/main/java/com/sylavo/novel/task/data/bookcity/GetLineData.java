/*
 * Reply type with no payload fields, so only the inherited code and tip carry information.
 */
package com.sylavo.novel.task.data.bookcity;

import com.sylavo.novel.task.data.BaseData;

import java.io.Serializable;

public class GetLineData extends BaseData<GetLineData> {

    private static final long serialVersionUID = 1L;

}
