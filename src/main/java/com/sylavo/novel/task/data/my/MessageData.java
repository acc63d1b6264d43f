/*
 * BaseData subclass whose message_list holds MessageInfo entries from the entity package rather
 * than data.common.
 */
package com.sylavo.novel.task.data.my;

import com.sylavo.novel.entity.MessageInfo;
import com.sylavo.novel.task.data.BaseData;

import java.util.List;

public class MessageData extends BaseData<MessageData> {
    private static final long serialVersionUID = 4854798505833084121L;
    public List<MessageInfo> message_list;
}
