/*
 * Carries one message-center message whose scalar fields are all strings, plus the sender as a
 * ReaderInfo. The sender can be set either as an object or as stored JSON text. The String
 * overload of setFrom_reader_info parses that text back, so a message read from the table ends up
 * with the same object shape as one parsed from a reply.
 */
package com.sylavo.novel.entity;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.common.ReaderInfo;

import java.io.Serializable;

/**
 * 消息中心的一条消息。本地存在 messages 表（见 MessageDao），from_reader_info 存为 JSON 文本。
 */
public class MessageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String message_id;
    private String message_type;
    private String message_content;
    private String sendtime;
    /** "2" 表示已读 */
    private String status;
    private ReaderInfo from_reader_info;

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ReaderInfo getFrom_reader_info() {
        return from_reader_info;
    }

    /**
     * Passing a bare null here does not compile, because it matches both setFrom_reader_info
     * overloads; cast it to ReaderInfo or String.
     */
    public void setFrom_reader_info(ReaderInfo from_reader_info) {
        this.from_reader_info = from_reader_info;
    }

    /**
     * MessageDao 读回的是存进去的 JSON 文本。
     */
    public void setFrom_reader_info(String from_reader_info) {
        // Null text leaves the sender null without calling the parser.
        this.from_reader_info = from_reader_info == null ? null : JSON.parseObject(from_reader_info, ReaderInfo.class);
    }
}
