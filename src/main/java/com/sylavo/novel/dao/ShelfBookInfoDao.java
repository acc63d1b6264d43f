/*
 * Manages the books on a reader's shelves in the "shelf_book_info" table, where rows are
 * identified by shelf id and book id. add merges incoming shelf data by looking up the existing
 * row and then either inserting it or updating it with a computed is_update flag. updateUpdatetime
 * applies batched update times and latest-chapter data. Book info and bookmark are stored as JSON
 * text and parsed back by ShelfBookInfoM. updateReaderChapter, updateBookInfo, updateToBuyYes and
 * queryByBookId filter on book id alone, so they reach that book's row on any shelf.
 */
package com.sylavo.novel.dao;

import android.database.Cursor;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.common.Constants;
import com.sylavo.novel.entity.BookMark;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.bookshelf.GetUptimeListData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ShelfBookInfo;
import com.sylavo.novel.task.data.common.ShelfInfo;
import com.sylavo.novel.utils.SerializableUtil;
import com.valratro.bigapple.lib.db.callback.MultiRowMapper;
import com.valratro.bigapple.lib.db.callback.SingleRowMapper;
import com.valratro.bigapple.lib.db.sqlmarker.Deletor;
import com.valratro.bigapple.lib.db.sqlmarker.Insertor;
import com.valratro.bigapple.lib.db.sqlmarker.Selector;
import com.valratro.bigapple.lib.db.sqlmarker.Updator;
import com.valratro.bigapple.lib.utils.DateUtils;
import com.valratro.bigapple.lib.utils.Validators;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ShelfBookInfoDao extends BaseDao {

	/**
	 * Reads the shelf definition serialized to a file named after the reader id. When that read
	 * yields null, nothing is added. The new entry is marked not bought and gets the current time,
	 * to the second, as its modification time before it goes through insert.
	 */
	public void addBookInfo(BookInfo bookInfo){
		LoginedUser loginedUser=LoginedUser.getLoginedUser();
		ShelfInfo shelfInfo=(ShelfInfo) SerializableUtil.unSerializeFromFile(Constants.SDCARD_NOVEL_READER_SHELF+loginedUser.getReaderInfo().getReader_id());
		if(shelfInfo!=null){
			ShelfBookInfo ss=new ShelfBookInfo();
			ss.setBook_info(bookInfo);
			ss.setMod_time(DateUtils.date2StringBySecond(new Date()));
			ss.setIs_buy(0);
			insert(shelfInfo.getShelf_id(), ss);
		}
	}

	/**
	 * When no update time is supplied, the current epoch milliseconds are stored as text instead.
	 * is_update is always written as "0" for a new row, and the modification time goes into the
	 * column spelled mode_time.
	 */
	public void insert(String userShelfId, ShelfBookInfo shelfBookInfo){
		String bookMarkStr = JSON.toJSONString(shelfBookInfo.getBookMark());
		String updateTime = "";
		if(Validators.isEmpty(shelfBookInfo.getUpdate_time())){
			updateTime = System.currentTimeMillis()+"";
		}else{
			updateTime = shelfBookInfo.getUpdate_time();
		}
		Insertor insertor = Insertor.insertInto("shelf_book_info")
				.value("shelf_id", userShelfId)
				.value("book_id", shelfBookInfo.getBook_Id())
				.value("book_info", JSON.toJSONString(shelfBookInfo.getBook_info()))
				.value("is_buy", shelfBookInfo.getIs_buy()+"")
				.value("mode_time", shelfBookInfo.getMod_time())
				.value("is_update", "0")
				.value("book_mark", Validators.isEmpty(bookMarkStr)?"":bookMarkStr)
				.value("update_time", updateTime);
		bpInsert(insertor);
	}

	/**
	 * Needs both shelf id and book id, so it finds the book on one specific shelf only.
	 */
	public ShelfBookInfo query(String userShelfId, String bookId) {
		Selector selector = Selector.from("shelf_book_info")
    		.where("book_id = ?", bookId).and("shelf_id=?",userShelfId);
        return bpQuery(selector, new ShelfBookInfoS());
	}

    /**
     * The SQL sorts by mode_time ascending, but Collections.sort then re-sorts by update_time
     * descending. Collections.sort is stable, so the SQL order survives only among rows with equal
     * update times.
     */
    public List<ShelfBookInfo> query(String userShelfId) {
        Selector selector = Selector.from("shelf_book_info").where("shelf_id = ?", userShelfId).orderByAsc("mode_time");
        List<ShelfBookInfo> sbiList= bpQuery(selector, new ShelfBookInfoM());
        Collections.sort(sbiList, new ShelfSortClass());
        return sbiList;
    }

	/**
	 * Returns rows with a mode_time strictly later than secondStr, oldest first. The times are
	 * compared as stored text.
	 */
	public List<ShelfBookInfo> queryAfter(String userShelfId,String secondStr){
		Selector selector = Selector.from("shelf_book_info")
				.where("mode_time > ?", secondStr)
				.and("shelf_id=?",userShelfId)
				.orderByAsc("mode_time");
		return bpQuery(selector, new ShelfBookInfoM());
	}

	/**
	 * Returns rows with a mode_time strictly earlier than secondStr, newest first, compared as
	 * stored text.
	 */
	public List<ShelfBookInfo> queryBefore(String userShelfId,String secondStr){
		Selector selector = Selector.from("shelf_book_info")
				.where("mode_time < ?", secondStr)
				.and("shelf_id=?",userShelfId)
				.orderByDesc("mode_time");
		return bpQuery(selector, new ShelfBookInfoM());
	}

	/**
	 * No filter, so it returns rows from every shelf of every reader.
	 */
	public List<ShelfBookInfo> queryAll(){
		Selector selector = Selector.from("shelf_book_info");
		return bpQuery(selector, new ShelfBookInfoM());
	}

	/**
	 * Loads and maps every row of the shelf only to test whether the list is non-empty.
	 */
	public boolean hasBook(String userShelfId){
		Selector selector = Selector.from("shelf_book_info").where("shelf_id = ?", userShelfId);
		List<ShelfBookInfo> sbList=bpQuery(selector, new ShelfBookInfoM());
		return !Validators.isEmpty(sbList) ? true : false;
	}

	public ShelfBookInfo queryByBookId(String bookId){
		Selector selector = Selector.from("shelf_book_info").where("book_id = ?", bookId);
		return bpQuery(selector, new ShelfBookInfoS());
	}

	/**
	 * True when the book sits on any shelf, because queryByBookId does not filter by shelf.
	 */
	public boolean isInSelf(String bookId){
		return queryByBookId(bookId) != null;
	}

	/**
	 * A null bookmark is skipped. Otherwise the bookmark JSON is written to every row with this
	 * book id, on any shelf.
	 */
	public void updateReaderChapter(String book_id, BookMark bookMark){
		if(bookMark != null){
			String bookMarkStr = JSON.toJSONString(bookMark);
			Updator updator = Updator.update("shelf_book_info").set("book_mark", bookMarkStr)
					.where("book_id = ?", book_id);
			bpUpdate(updator);
		}
	}

	/**
	 * The two branches differ only in update_time. An empty incoming update time leaves the stored
	 * value untouched, while a non-empty one overwrites it. book_id is set to the same value the
	 * where clause matches.
	 */
	public void update(String shelfId, ShelfBookInfo shelfBookInfo) {
		if(Validators.isEmpty(shelfBookInfo.getUpdate_time())){
			Updator updator = Updator.update("shelf_book_info").set("book_id", shelfBookInfo.getBook_Id())
					.set("book_info", JSON.toJSONString(shelfBookInfo.getBook_info()))
					.set("is_buy", String.valueOf(shelfBookInfo.getIs_buy()))
					.set("mode_time", shelfBookInfo.getMod_time())
					.set("is_update", shelfBookInfo.getIs_update()+"")
					.where("book_id=?",shelfBookInfo.getBook_Id())
					.and("shelf_id = ?", shelfId);
			bpUpdate(updator);
		}else{
			Updator updator = Updator.update("shelf_book_info").set("book_id", shelfBookInfo.getBook_Id())
					.set("book_info", JSON.toJSONString(shelfBookInfo.getBook_info()))
					.set("is_buy", String.valueOf(shelfBookInfo.getIs_buy()))
					.set("mode_time", shelfBookInfo.getMod_time())
					.set("is_update", shelfBookInfo.getIs_update()+"")
					.set("update_time", shelfBookInfo.getUpdate_time())
					.where("book_id=?",shelfBookInfo.getBook_Id())
					.and("shelf_id = ?", shelfId);
			bpUpdate(updator);
		}
	}

	/**
	 * Overwrites the book_info JSON on every row with this book id. A null argument is ignored.
	 */
	public void updateBookInfo(BookInfo bookInfo){
		if(bookInfo != null){
			Updator updator = Updator.update("shelf_book_info").set("book_info", JSON.toJSONString(bookInfo))
					.where("book_id=?", bookInfo.getBook_id());
			bpUpdate(updator);
		}
	}

    /**
     * A null array is ignored. Each element goes through the single-book add, which costs one
     * lookup query per book.
     */
    public void add(String shelfId, ShelfBookInfo [] shelfBookInfoArr){
		if(shelfBookInfoArr != null){
			for(ShelfBookInfo ss: shelfBookInfoArr){
				add(shelfId, ss);
			}
		}
    }

	public void add(String shelfId, ShelfBookInfo shelfBookInfo){
		// Looks up the book on this shelf. A missing row is inserted with is_update 0. An existing
		// row is updated, with a flag that is 1 when the stored flag is already 1 or when the
		// stored last chapter uptime differs from the incoming one, and 0 only when neither holds.
		ShelfBookInfo info = query(shelfId, shelfBookInfo.getBook_Id());
		if(info == null){
			insert(shelfId, shelfBookInfo);
		}else{
			Log.i("info", String.valueOf(info.getBook_info().getUptime()));
			Log.i("bookInfo", String.valueOf(shelfBookInfo.getBook_info().getUptime()));
			// keep an existing update flag, or set it when the last chapter changed
			int isUp = 0;
			if(info.getIs_update() == 1 ||
				!info.getBook_info().getLast_chapter_info().getUptime().equals(shelfBookInfo.getBook_info().getLast_chapter_info().getUptime())){
				isUp = 1;
			}
			// The flag is written into the caller's object, which update then stores.
			shelfBookInfo.setIs_update(isUp);
			update(shelfId, shelfBookInfo);
		}
	}

	/**
	 * Does nothing when Validators reports the id as empty. Otherwise is_buy becomes "1" for this
	 * book on every shelf.
	 */
	public void updateToBuyYes(String bookId){
		if(!Validators.isEmpty(bookId)){
			Updator updator = Updator.update("shelf_book_info")
					.set("is_buy", "1")
					.where("book_id=?", bookId);
			bpUpdate(updator);
		}
	}

	/**
	 * For each entry, an update of update_time and update_chapter is queued, and the book_info
	 * JSON is rewritten at once with the new chapter count. Those immediate book_info writes
	 * therefore run before the queued batch. update_chapter is written here but ShelfBookInfoM
	 * never reads it.
	 */
	public void updateUpdatetime(GetUptimeListData.Uptime[] uptimes ){
		if(!Validators.isEmpty(uptimes)){
			List<Updator> items = new ArrayList<Updator>();
			for(GetUptimeListData.Uptime uptime : uptimes){
				Updator updator = Updator.update("shelf_book_info")
						.set("update_time", uptime.getUptime())
						.set("update_chapter", JSON.toJSONString(uptime.getLast_chapter_info()))
						.where("book_id=?", uptime.getBook_id());
				items.add(updator);
				ShelfBookInfo ss = queryByBookId(uptime.getBook_id());
				if(ss != null){
					ss.getBook_info().setChapter_amount(uptime.getChapter_amount());
					updateBookInfo(ss.getBook_info());
				}
			}
			bpUpdateBatch(items);
		}
	}

    /**
     * Removes the book only from the given shelf, matched by both shelf id and book id.
     */
    public void deleteByID(String shelfId, ShelfBookInfo shelfBookInfo){
		Deletor deletor = Deletor.deleteFrom("shelf_book_info")
				.where("shelf_id = ?", shelfId)
				.and("book_id=?", shelfBookInfo.getBook_Id());
    	bpDetele(deletor);
    }

	/**
	 * No where clause, so this clears rows for every shelf and every reader.
	 */
	public void deleteAll(){
		Deletor deletor = Deletor.deleteFrom("shelf_book_info");
		bpDetele(deletor);
	}

	/**
	 * Parses book_info and book_mark back from JSON, and reads is_buy and is_update as ints. The
	 * book_id column itself is not read.
	 */
	static class ShelfBookInfoM implements MultiRowMapper<ShelfBookInfo>{
		@Override
		public ShelfBookInfo mapRow(Cursor c, int arg1) throws SQLException {
			String bookInfoStr=c.getString( c.getColumnIndex("book_info") );
			int is_buy= c.getInt(c.getColumnIndex("is_buy"));
			String mode_time= c.getString(c.getColumnIndex("mode_time"));
			String bookMarkStr= c.getString(c.getColumnIndex("book_mark"));
			ShelfBookInfo ss= new ShelfBookInfo();
			ss.setBook_info(JSON.parseObject(bookInfoStr, BookInfo.class));
			ss.setIs_buy(is_buy);
			ss.setMod_time(mode_time);
			ss.setBookMark(JSON.parseObject(bookMarkStr, BookMark.class));
			int isUpdate = c.getInt(c.getColumnIndex("is_update"));
			ss.setIs_update(isUpdate);
			ss.setUpdate_time(c.getString(c.getColumnIndex("update_time")));
			return ss;
		}

	}

	/**
	 * Delegates to ShelfBookInfoM with row number 0.
	 */
	static class ShelfBookInfoS implements SingleRowMapper<ShelfBookInfo>{
		@Override
		public ShelfBookInfo mapRow(Cursor c) throws SQLException {
			return new ShelfBookInfoM().mapRow(c, 0);
		}

	}

    // newest update time first
    public class ShelfSortClass implements Comparator{

        /**
         * Compares update_time strings in reverse order, so the order matches numeric order only
         * when both values have the same number of digits. Both arguments must be ShelfBookInfo
         * with a non-null update time.
         */
        @Override
        public int compare(Object o1, Object o2) {
            ShelfBookInfo u1=(ShelfBookInfo) o1;
            ShelfBookInfo u2=(ShelfBookInfo) o2;
            return u2.getUpdate_time().compareTo(u1.getUpdate_time());
        }
    }
}
