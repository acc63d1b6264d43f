/*
 * Reply for a whole-book purchase quote. The payload nests a BuyInfo, so the quote is reached as
 * getData().getBuy_info(). BuyInfo holds the price together with the chapter count and the first
 * and last chapters the quote spans.
 */
package com.sylavo.novel.task.data.bookcity;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.ChapterInfo;

import java.io.Serializable;

public class GetBuyInfoData extends BaseData<GetBuyInfoData> {

    private static final long serialVersionUID = 1L;

    private BuyInfo buy_info;

    public BuyInfo getBuy_info() {
        return buy_info;
    }

    public void setBuy_info(BuyInfo buy_info) {
        this.buy_info = buy_info;
    }

    /**
     * 全本购买的报价：从 first_chapter_info 到 last_chapter_info 共 chapter_num 章，price 欢乐币。
     */
    public static class BuyInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The price arrives as text, so comparing it with a balance or doing arithmetic on it
         * needs parsing first.
         */
        private String price;
        /**
         * This count is taken as sent in the reply and is not computed here from the first and
         * last chapters.
         */
        private int chapter_num;
        private ChapterInfo first_chapter_info;
        private ChapterInfo last_chapter_info;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getChapter_num() {
            return chapter_num;
        }

        public void setChapter_num(int chapter_num) {
            this.chapter_num = chapter_num;
        }

        public ChapterInfo getFirst_chapter_info() {
            return first_chapter_info;
        }

        public void setFirst_chapter_info(ChapterInfo first_chapter_info) {
            this.first_chapter_info = first_chapter_info;
        }

        public ChapterInfo getLast_chapter_info() {
            return last_chapter_info;
        }

        public void setLast_chapter_info(ChapterInfo last_chapter_info) {
            this.last_chapter_info = last_chapter_info;
        }
    }
}
