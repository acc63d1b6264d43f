/*
 * Describes one consumption entry: its kind, its amount, a time string and the acting reader,
 * bound field by field from the reply with no logic.
 */
package com.sylavo.novel.task.data.bookcity;

import com.sylavo.novel.task.data.common.ReaderInfo;

import java.io.Serializable;

/**
 * 书的一条打赏或投月票记录，operate_type 为 1 表示月票，否则为欢乐币。
 */
public class ConsumeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int operate_type;
    /**
     * Read together with operate_type: operate_type 1 with num 3 means three monthly tickets,
     * while operate_type 2 with num 3 means three coins.
     */
    private int num;
    private String operate_time;
    private ReaderInfo reader_info;

    public int getOperate_type() {
        return operate_type;
    }

    public void setOperate_type(int operate_type) {
        this.operate_type = operate_type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getOperate_time() {
        return operate_time;
    }

    public void setOperate_time(String operate_time) {
        this.operate_time = operate_time;
    }

    public ReaderInfo getReader_info() {
        return reader_info;
    }

    public void setReader_info(ReaderInfo reader_info) {
        this.reader_info = reader_info;
    }
}
