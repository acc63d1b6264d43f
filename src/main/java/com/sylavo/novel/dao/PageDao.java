/*
 * Caches laid-out reader pages in a "page" table, one row per page, found by chapter id and
 * chapter index. getInsertor flattens a Page into columns and serializes book info, chapter info
 * and the item list as JSON. insert writes a list of pages as one batch, and query reads back all
 * pages of one chapter through PageM, which parses that JSON back into objects.
 */
package com.sylavo.novel.dao;

import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.activity.bookshelf.reader.page.Item;
import com.sylavo.novel.activity.bookshelf.reader.page.Page;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.valratro.bigapple.lib.db.callback.MultiRowMapper;
import com.valratro.bigapple.lib.db.callback.SingleRowMapper;
import com.valratro.bigapple.lib.db.sqlmarker.Insertor;
import com.valratro.bigapple.lib.db.sqlmarker.Selector;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PageDao extends BaseDao {

    /**
     * Column names shared by the insert builder and the mapper, so both keep to one spelling.
     */
    static final String TABLE="page";
    static final String CHAPTER_ID="chapter_id";
    static final String CHAPTER_INDEX="chapter_index";
    static final String PAGE_INDEX="page_index";
    static final String BOOK_INFO="book_info";
    static final String CHAPTER_INFO="chapter_info";
    static final String AMOUNT="amount";
    static final String ITEMS="items";
    static final String DANMU="danmu";


    /**
     * Numeric fields are stored as text via +"". amount is written here but PageM never reads it
     * back.
     */
    Insertor getInsertor(Page p){
        return Insertor.insertInto(TABLE)
                .value(CHAPTER_ID,p.chapterInfo.getChapter_id())
                .value(CHAPTER_INDEX,p.chapterInfo.getChapter_index()+"")
                .value(PAGE_INDEX,p.index+"")
                .value(BOOK_INFO, JSON.toJSONString(p.bookInfo))
                .value(CHAPTER_INFO,JSON.toJSONString(p.chapterInfo))
                .value(AMOUNT,p.amount+"")
                .value(ITEMS,JSON.toJSONString(p.itemList))
                .value(DANMU,p.danmu+"");
    }

    /**
     * Builds one Insertor per page in list order and submits them together as a single batch. An
     * empty list gives an empty batch.
     */
    public void insert(List<Page> pageList){
        List<Insertor> insertorList=new ArrayList<Insertor>();
        for(Page p:pageList)
            insertorList.add(getInsertor(p));
        bpInsertBatch(insertorList);
    }

    /**
     * Matches both chapter id and chapter index, the index compared as text. There is no order
     * clause, so pages come back in whatever order the database returns them.
     */
    public List<Page> query(ChapterInfo ci){
        return bpQuery(Selector.from(TABLE).where(CHAPTER_ID + " = ?", ci.getChapter_id()).and(CHAPTER_INDEX + " =?", ci.getChapter_index() + ""), new PageM());
    }




    /**
     * page_index and danmu are read as ints, and the JSON columns are parsed into BookInfo,
     * ChapterInfo and a list of Item. The item list is assigned after construction because the
     * four-argument Page constructor does not take it.
     */
    final static class PageM implements MultiRowMapper<Page>{
        @Override
        public Page mapRow(Cursor cursor, int arg1) throws SQLException {
            String bookInfoStr=cursor.getString(cursor.getColumnIndex(BOOK_INFO));
            String chapterInfoStr=cursor.getString(cursor.getColumnIndex(CHAPTER_INFO));
            int pageIndex=cursor.getInt(cursor.getColumnIndex(PAGE_INDEX));
            int danmu=cursor.getInt(cursor.getColumnIndex(DANMU));
            List<Item> itemList=JSON.parseArray(cursor.getString(cursor.getColumnIndex(ITEMS)),Item.class);
            Page p=new Page(JSON.parseObject(bookInfoStr,BookInfo.class),JSON.parseObject(chapterInfoStr,ChapterInfo.class),pageIndex,danmu);
            p.itemList=itemList;
            return p;
        }

    }

    /**
     * Delegates to PageM with row number 0, so single-row reads build pages the same way.
     */
    final static class PageS implements SingleRowMapper<Page>{
        @Override
        public Page mapRow(Cursor c) throws SQLException {
            PageM m=new PageM();
            return m.mapRow(c,0);
        }
    }

}
