/*
 * Saves and reads bookmarks in book_mark, one row per mark. Each row holds book_id, chapter_id and
 * chapter_index copied out of the mark's ChapterInfo, the page index, an update time, and the
 * BookInfo and ChapterInfo objects serialized as JSON with fastjson. The is_barrage flag is stored
 * as "1" or "0" and is part of every filter, so barrage and plain marks for the same book stay
 * apart. Reads rebuild BookMark through BookMarkM, which BookMarkS reuses for single results.
 */
package com.sylavo.novel.dao;

import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.entity.BookMark;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.valratro.bigapple.lib.db.callback.MultiRowMapper;
import com.valratro.bigapple.lib.db.callback.SingleRowMapper;
import com.valratro.bigapple.lib.db.sqlmarker.Deletor;
import com.valratro.bigapple.lib.db.sqlmarker.Insertor;
import com.valratro.bigapple.lib.db.sqlmarker.Selector;

import java.sql.SQLException;
import java.util.List;

public class BookMarkDao extends BaseDao {
	/**
	 * Table and column names shared by the statements and the row mappers below.
	 */
	final static String TABLE = "book_mark";
	final static String BOOK_ID = "book_id";
	final static String CHAPTER_ID = "chapter_id";
	final static String CHAPTER_INDEX = "chapter_index";
	final static String PAGE_INDEX = "page_index";
	final static String UPDATE_TIME = "update_time";
	final static String BOOK_INFO = "book_info";
	final static String CHAPTER_INFO = "chapter_info";
	final static String IS_BARRAGE = "is_barrage";
	final static String PARAGRAPH = "firstParagraph";

	public void insert(BookMark mark) {
		// The mark's ChapterInfo must be non-null, since three key columns are read from it;
		// numeric fields are turned into strings with + "".
		bpInsert(Insertor
				.insertInto(TABLE)
				.value(BOOK_ID, mark.getChapterInfo().getBook_id())
				.value(CHAPTER_ID, mark.getChapterInfo().getChapter_id())
				.value(CHAPTER_INDEX,
						mark.getChapterInfo().getChapter_index() + "")
				.value(PAGE_INDEX, mark.getPage_index() + "")
				.value(UPDATE_TIME, mark.getUpdate_time())
				.value(BOOK_INFO, JSON.toJSONString(mark.getBook_info()))
				.value(CHAPTER_INFO, JSON.toJSONString(mark.getChapterInfo()))
				.value(IS_BARRAGE, mark.is_barrage() ? "1" : "0")
				.value(PARAGRAPH, mark.getFirstParagraph()));
	}

	public void delete(String bookId, String chapterid, int chapterIndex,
			boolean isBarrage) {
		// Deletes only rows matching all four conditions, with the boolean turned into "1" or "0"
		// the same way as on insert.
		bpDetele(Deletor.deleteFrom(TABLE).where(BOOK_ID + "=?", bookId)
				.and(CHAPTER_ID + " = ? ", chapterid)
				.and(PAGE_INDEX + "=? ", chapterIndex + "")
				.and(IS_BARRAGE + "=? ", isBarrage ? "1" : "0"));
	}

	public BookMark query(String bookId, String chapterId , boolean isBarrage){
		return bpQuery(
				Selector.from(TABLE).where(BOOK_ID + "=?", bookId)
						.and(CHAPTER_ID + "=? ", chapterId)
						.and(IS_BARRAGE + "=? ", isBarrage?"1":"0"), new BookMarkS());
		
	}
	
	public List<BookMark> queryList(String bookId , boolean isBarrage){
		// Returns every mark of the book with the given barrage flag, for example all plain marks
		// when isBarrage is false.
		return bpQuery(
				Selector.from(TABLE).where(BOOK_ID + "=?", bookId)
						.and(IS_BARRAGE + "=? ", isBarrage?"1":"0"), new BookMarkM());
		
	}

	public int queryBookMark(String bookId, int chapterIndex, int pageIndex,
			boolean is_barrage) {
		// count(*) always yields one row, so the mapper reads column 0 and the method returns the
		// number of matching marks, 0 when none match.
		int b = bpQuery(
				"select count(*) from book_mark where book_id=? and chapter_index = ? and page_index =? and is_barrage =? ",
				new String[] { bookId, chapterIndex + "",
						pageIndex + "", is_barrage ? "1" : "0" },
				new SingleRowMapper<Integer>() {
					@Override
					public Integer mapRow(Cursor cursor) throws SQLException {
						Integer count = cursor.getInt(0);
						return count == null ? 0 : count;
					}

				});
		return b;
	}

	final static class BookMarkM implements MultiRowMapper<BookMark> {
		@Override
		public BookMark mapRow(Cursor cursor, int rowNum) throws SQLException {

			// Only these six columns are read; book id, chapter id and chapter index come back
			// inside the parsed ChapterInfo rather than from their own columns.
			String chapter_info = cursor.getString(cursor
					.getColumnIndex(CHAPTER_INFO));
			String firstParagraph = cursor.getString(cursor
					.getColumnIndex(PARAGRAPH));
			int is_barrage = cursor.getInt(cursor
					.getColumnIndex(IS_BARRAGE));
			String update_time = cursor.getString(cursor
					.getColumnIndex(UPDATE_TIME));
			String book_info = cursor.getString(cursor
					.getColumnIndex(BOOK_INFO));
			int page_index = cursor.getInt(cursor
					.getColumnIndex(PAGE_INDEX));
			// An is_barrage value of 1 becomes true and any other value false; the BookInfo parsed
			// here is the task data class, not the entity of the same name.
			BookMark mark = new BookMark(update_time, JSON.parseObject(
					chapter_info, ChapterInfo.class), is_barrage == 1,
					firstParagraph, page_index, JSON.parseObject(book_info,
							BookInfo.class));
			return mark;
		}
	}

	final static class BookMarkS implements SingleRowMapper<BookMark> {
		@Override
		public BookMark mapRow(Cursor cursor) throws SQLException {
			return new BookMarkM().mapRow(cursor, 0);
		}
	}
}
