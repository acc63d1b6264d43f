/*
 * Keeps a per-reader auto-buy record for each book in the auto_buy table, keyed by the logged-in
 * reader's id from LoginedUser together with a book id. isAutoBuy only checks that such a row
 * exists, while isTips also reads its is_tips flag. replaceInsert writes the row with a
 * caller-given flag, and setTips later forces that flag to "1".
 */
package com.sylavo.novel.dao;

import android.database.Cursor;

import com.sylavo.novel.entity.AutoBuy;
import com.sylavo.novel.entity.LoginedUser;
import com.valratro.bigapple.lib.db.BPBaseDao;
import com.valratro.bigapple.lib.db.callback.SingleRowMapper;
import com.valratro.bigapple.lib.db.sqlmarker.Insertor;
import com.valratro.bigapple.lib.db.sqlmarker.Selector;
import com.valratro.bigapple.lib.db.sqlmarker.Updator;
import com.valratro.bigapple.lib.utils.Validators;

import java.sql.SQLException;

public class AutoBuyDao extends BPBaseDao{
	public boolean isAutoBuy(String bookid){
		// An empty id returns false before any query, so the reader id is never looked up.
		if(Validators.isEmpty(bookid)){
			return false;
		}
		
		String readerId = LoginedUser.getLoginedUser().getReaderInfo().getReader_id();
		AutoBuy data = bpQuery(Selector.from("auto_buy").where("reader_id=?", readerId).and("book_id=?", bookid), new SingleRowMapper<AutoBuy>(){
			@Override
			public AutoBuy mapRow(Cursor cursor) throws SQLException {
				AutoBuy data = new AutoBuy();
				data.setBookId(cursor.getString(cursor.getColumnIndex("book_id")));
				return data;
			}
		});
		
		// A row counts as auto-buy whatever its is_tips value; only book_id is mapped here.
		return data != null;
	}
	
	public boolean isTips(String bookid) {
		if (Validators.isEmpty(bookid)) {
			return false;
		}

		String readerId = LoginedUser.getLoginedUser().getReaderInfo()
				.getReader_id();
		AutoBuy data = bpQuery(
				Selector.from("auto_buy").where("reader_id=?", readerId)
						.and("book_id=?", bookid),
				new SingleRowMapper<AutoBuy>() {
					@Override
					public AutoBuy mapRow(Cursor cursor) throws SQLException {
						AutoBuy data = new AutoBuy();
						data.setBookId(cursor.getString(cursor
								.getColumnIndex("book_id")));
						data.setIsTips(cursor.getInt(cursor
								.getColumnIndex("is_tips")));
						return data;
					}
				});

		// No row means false; otherwise only an is_tips value of exactly 1 is true, so 0 or any
		// other number gives false.
		return data == null ? false : (1 == data.getIsTips());
	}
	
	public void setTips(String bookid){
		String readerId = LoginedUser.getLoginedUser().getReaderInfo().getReader_id();
		// Only updates an existing row for this reader and book; it does not create one.
		bpUpdate(Updator.update("auto_buy").set("is_tips", "1").where("reader_id=?", readerId).and("book_id=?", bookid));
	}
	
	public void replaceInsert(String bookid, String state){
		if(!Validators.isEmpty(bookid)){
			String readerId = LoginedUser.getLoginedUser().getReaderInfo().getReader_id();
			// The state string is written straight into is_tips, so isTips later reports true only
			// when it was "1".
			bpInsert(Insertor.replaceInto("auto_buy").value("reader_id", readerId).value("book_id", bookid).value("is_tips", state));
		}
	}
}
