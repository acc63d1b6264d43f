/*
 * Records which book and chapter the logged-in reader last opened, in a "read_history" table.
 * recordHistory writes a row per reader and book, and findAll, countAllNum, deleteAll and
 * deleteByBookId read or remove rows filtered by the current reader id. Book and chapter info are
 * stored as JSON text, and MMultiRowMapper hands them back as raw strings for the caller to parse.
 */
package com.sylavo.novel.dao;

import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.entity.ReadHistory;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.valratro.bigapple.lib.db.BPBaseDao;
import com.valratro.bigapple.lib.db.callback.MultiRowMapper;
import com.valratro.bigapple.lib.db.callback.SingleRowMapper;
import com.valratro.bigapple.lib.db.sqlmarker.Deletor;
import com.valratro.bigapple.lib.db.sqlmarker.Insertor;
import com.valratro.bigapple.lib.db.sqlmarker.Selector;
import com.valratro.bigapple.lib.utils.Validators;

import java.sql.SQLException;
import java.util.List;

public class ReadHistoryDao extends BPBaseDao {

    /**
     * Loads every history row for the reader through findAll and returns the list size.
     */
    public int countAllNum(){
        List<ReadHistory> historyList=findAll();
        return historyList.size();
    }

    /**
     * replaceInto overwrites a row that clashes with a unique key on the table instead of failing.
     * book_id is stored in its own column, next to the JSON, so deleteByBookId can filter on it.
     */
    public void recordHistory(BookInfo bookInfo, ChapterInfo chapterInfo){
        LoginedUser loginedUser=LoginedUser.getLoginedUser();
        String readerId=loginedUser.getReaderInfo().getReader_id();
        Insertor insertor= Insertor.replaceInto("read_history").value("reader_id",readerId)
                .value("book_id", bookInfo.getBook_id())
                .value("book_info",JSON.toJSONString(bookInfo))
                .value("chapter_info",JSON.toJSONString(chapterInfo));
        bpInsert(insertor);
    }

    /**
     * No order clause, so rows come back in database order.
     */
    public List<ReadHistory> findAll(){
        LoginedUser loginedUser=LoginedUser.getLoginedUser();
        String readerId=loginedUser.getReaderInfo().getReader_id();
        Selector selector=Selector.from("read_history").where("reader_id=?",readerId);
        return bpQuery(selector, new MMultiRowMapper());
    }

    public void deleteAll(){
        LoginedUser loginedUser=LoginedUser.getLoginedUser();
        String readerId=loginedUser.getReaderInfo().getReader_id();
        Deletor deletor=Deletor.deleteFrom("read_history").where("reader_id=?",readerId);
        bpDetele(deletor);
    }


    /**
     * Does nothing when Validators reports the id as empty. Otherwise it removes only this
     * reader's row for that book.
     */
    public void deleteByBookId(String book_id){
        if(!Validators.isEmpty(book_id)){
            LoginedUser loginedUser=LoginedUser.getLoginedUser();
            String readerId=loginedUser.getReaderInfo().getReader_id();
            Deletor deletor=Deletor.deleteFrom("read_history").where("reader_id = ?",readerId)
                                .and("book_id=?",book_id);
            bpDetele(deletor);
        }
    }

    /**
     * The JSON columns are kept as strings on ReadHistory rather than parsed here.
     */
    private final static class MMultiRowMapper implements MultiRowMapper<ReadHistory>{

        @Override
        public ReadHistory mapRow(Cursor cursor, int i) throws SQLException {
            ReadHistory rh=new ReadHistory();
            rh.setBookId(cursor.getString(cursor.getColumnIndex("book_id")));
            rh.setBookInfoJson(cursor.getString(cursor.getColumnIndex("book_info")));
            rh.setChapterInfoJson(cursor.getString(cursor.getColumnIndex("chapter_info")));
            rh.setReaderId(cursor.getString(cursor.getColumnIndex("reader_id")));
            return rh;
        }
    }

    /**
     * Delegates to the multi-row mapper with row number 0.
     */
    private final static class MSingleRowMapper implements SingleRowMapper<ReadHistory>{

        @Override
        public ReadHistory mapRow(Cursor cursor) throws SQLException {
            return new MMultiRowMapper().mapRow(cursor, 0);
        }
    }
}
