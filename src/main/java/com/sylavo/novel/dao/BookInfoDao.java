/*
 * Stores book_info rows keyed by book_id, each holding an integer is_read flag and a book_info
 * string. Writes go through Insertor builders, as a replace-style insert, a plain insert or a
 * batch. Reads map cursor rows back to BookInfo through the inner mappers, where the single-row
 * mapper reuses the multi-row one so both read the same three columns.
 */
package com.sylavo.novel.dao;

import android.database.Cursor;

import com.sylavo.novel.entity.BookInfo;
import com.valratro.bigapple.lib.db.BPBaseDao;
import com.valratro.bigapple.lib.db.callback.MultiRowMapper;
import com.valratro.bigapple.lib.db.callback.SingleRowMapper;
import com.valratro.bigapple.lib.db.sqlmarker.Insertor;
import com.valratro.bigapple.lib.db.sqlmarker.Selector;
import com.valratro.bigapple.lib.db.sqlmarker.Updator;
import com.valratro.bigapple.lib.utils.Validators;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BookInfoDao extends BPBaseDao {
	
	
	/**
	 * Writes the same columns as insert, but is built with replaceInto instead of insertInto; a
	 * null argument is ignored.
	 */
	public void relpaceInto(BookInfo data){
		if(data != null){
			bpInsert(Insertor.replaceInto("book_info")
					.value("book_id",  data.getBookId())
					.value("is_read",  String.valueOf(data.getIsRead()))
					.value("book_info",  data.getBookInfo()));
		}
	}
	
	public void insert(BookInfo data) {
		if (data != null) {
			bpInsert(Insertor.insertInto("book_info")
					.value("book_id", data.getBookId())
					.value("is_read", String.valueOf(data.getIsRead()))
					.value("book_info", data.getBookInfo()));
		}
	}

	
	public void insertBatch(List<BookInfo> data) {
		// A null or empty list does nothing; otherwise one insertor per element goes to a single
		// bpInsertBatch call.
		if (!Validators.isEmpty(data)) {
			List<Insertor> insertores = new ArrayList<Insertor>();
			for (BookInfo bookInfo : data) {
				insertores.add(Insertor.insertInto("book_info")
				.value("book_id", bookInfo.getBookId())
				.value("is_read", String.valueOf(bookInfo.getIsRead()))
				.value("book_info", bookInfo.getBookInfo()));
			}

			bpInsertBatch(insertores);
		}
	}
	
	public BookInfo findByBookId(String bookId) {
		if(!Validators.isEmpty(bookId)){
			Selector selector = Selector.from("book_info").where("book_id=?", bookId);
			// Empty ids return null without querying.
			return bpQuery(selector, new MSingleRowMapper());
		}else{
			return null;
		}
		
	}
	
	public List<BookInfo> findAll() {
		Selector selector = Selector.from("book_info");
		return bpQuery(selector, new MMultiRowMapper());
	}

	public void updateIsRead(String bookId, int isRead){
		if(!Validators.isEmpty(bookId)){
			// isRead is stored as its decimal string, so 1 becomes "1".
			Updator updator = Updator.update("book_info").set("is_read", String.valueOf(isRead)).where("book_id=?", bookId);
			bpUpdate(updator);
		}
	}
	
	public void deleteAll(){
		String sql = "DELETE FROM book_info";
		// Raw SQL with no where clause empties the whole table.
		bpUpdate(sql);
	}
	
	
	/**
	 * 
	 * @说明: 实现多个entity 映射
	 */

	private class MMultiRowMapper implements MultiRowMapper<BookInfo> {

		/**
		 * Reads book_id, is_read and book_info by column name; rowNum is not used.
		 */
		@Override
		public BookInfo mapRow(Cursor cursor, int rowNum) throws SQLException {
			BookInfo bookInfo = new BookInfo();
			bookInfo.setBookId(cursor.getString(cursor.getColumnIndex("book_id")));
			bookInfo.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
			bookInfo.setBookInfo(cursor.getString(cursor.getColumnIndex("book_info")));
			return bookInfo;
		}

	}

	/**
	 * 
	 * @说明: 实现对单个entity对象映射
	 */
	private class MSingleRowMapper implements SingleRowMapper<BookInfo> {

		@Override
		public BookInfo mapRow(Cursor cursor) throws SQLException {
			// Passes row number 0, since the multi-row mapper ignores it.
			return new MMultiRowMapper().mapRow(cursor, 0);
		}

	}
}
