/*
 * BaseData subclass that bundles a user code and login token with the reader's ReaderInfo and
 * PropInfo in public fields.
 */
package com.sylavo.novel.task.data.my;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.PropInfo;
import com.sylavo.novel.task.data.common.ReaderInfo;

public class BindPhoneData extends BaseData<BindPhoneData> {
    private static final long serialVersionUID = 1L;
    public String user_code;
    public String login_token;
    public ReaderInfo reader_info;
    public PropInfo prop_info;
}
