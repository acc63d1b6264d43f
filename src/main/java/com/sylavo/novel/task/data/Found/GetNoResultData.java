package com.sylavo.novel.task.data.Found;

import com.sylavo.novel.task.data.BaseData;

/**
 * 响应为空类
 *
 */

public class GetNoResultData extends BaseData<GetNoResultData> {
}
