/*
 * Reply listing per-book update data. Each nested Uptime names its book only by book_id, so tying
 * an entry to a book means matching ids. Each entry also carries the update time, the chapter
 * count and the latest chapter.
 */
package com.sylavo.novel.task.data.bookshelf;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.ChapterInfo;

import java.io.Serializable;

public class GetUptimeListData extends BaseData<GetUptimeListData> {

    private static final long serialVersionUID = 1L;

    /**
     * Null, not empty, when the reply has no uptime_list.
     */
    private Uptime[] uptime_list;

    public Uptime[] getUptime_list() {
        return uptime_list;
    }

    public void setUptime_list(Uptime[] uptime_list) {
        this.uptime_list = uptime_list;
    }

    /**
     * 书架上一本书的更新时间和最新章节。
     */
    public static class Uptime implements Serializable {

        private static final long serialVersionUID = 1L;

        private String book_id;
        /**
         * Kept as the raw text from the reply, so ordering or comparing times needs parsing.
         */
        private String uptime;
        /**
         * An int count received alongside last_chapter_info, not computed from it.
         */
        private int chapter_amount;
        private ChapterInfo last_chapter_info;

        public String getBook_id() {
            return book_id;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        public String getUptime() {
            return uptime;
        }

        public void setUptime(String uptime) {
            this.uptime = uptime;
        }

        public int getChapter_amount() {
            return chapter_amount;
        }

        public void setChapter_amount(int chapter_amount) {
            this.chapter_amount = chapter_amount;
        }

        public ChapterInfo getLast_chapter_info() {
            return last_chapter_info;
        }

        public void setLast_chapter_info(ChapterInfo last_chapter_info) {
            this.last_chapter_info = last_chapter_info;
        }
    }
}
