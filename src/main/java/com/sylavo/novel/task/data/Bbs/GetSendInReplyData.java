/*
 * Holds one BbsCommentReplyInfo together with a ReaderInfo kept under the name old_reader_info;
 * the two fields are set and read independently.
 */
package com.sylavo.novel.task.data.Bbs;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.BbsCommentReplyInfo;
import com.sylavo.novel.task.data.common.ReaderInfo;

public class GetSendInReplyData extends BaseData<GetSendInReplyData> {
    private BbsCommentReplyInfo reply_info;
    /**
     * Null until setOld_reader_info is called, and that setter also accepts null.
     */
    private ReaderInfo old_reader_info;

    public ReaderInfo getOld_reader_info() {
        return old_reader_info;
    }

    public void setOld_reader_info(ReaderInfo old_reader_info) {
        this.old_reader_info = old_reader_info;
    }

    public BbsCommentReplyInfo getReply_info() {
        return reply_info;
    }

    public void setReply_info(BbsCommentReplyInfo reply_info) {
        this.reply_info = reply_info;
    }
}
