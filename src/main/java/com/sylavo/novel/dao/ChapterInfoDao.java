/*
 * Caches chapter lists per book in chapter_info. Each row keeps book_id, chapter_id and
 * chapter_index as plain columns for filtering and ordering, and the full ChapterInfo as JSON in
 * the chapter_info column. Every write goes through getInsertor, which builds a replace-style
 * insert, and every read parses the JSON back through ChapterInfoM or its single-row wrapper
 * ChapterInfoS. Changes to one chapter, such as purchase access or a comment count, are made by
 * loading the object, editing it and rewriting only the JSON column with updateChapterInfo.
 */
package com.sylavo.novel.dao;

import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.valratro.bigapple.lib.db.callback.MultiRowMapper;
import com.valratro.bigapple.lib.db.callback.SingleRowMapper;
import com.valratro.bigapple.lib.db.sqlmarker.Deletor;
import com.valratro.bigapple.lib.db.sqlmarker.Insertor;
import com.valratro.bigapple.lib.db.sqlmarker.Selector;
import com.valratro.bigapple.lib.db.sqlmarker.Updator;
import com.valratro.bigapple.lib.utils.Validators;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ChapterInfoDao extends BaseDao {
	final static String TABLE = "chapter_info";
	final static String BOOK_ID = "book_id";
	final static String CHAPTER_ID = "chapter_id";
	final static String CHAPTER_INDEX = "chapter_index";
	final static String CHAPTER_INFO = "chapter_info";

	public void removeAll() {
		// Same effect as deleteAll: with no condition, every book's chapters are removed.
		bpDetele(Deletor.deleteFrom(TABLE));
	}

	/**
	 * 查询书本最后一章
	 * 
	 * @param book_id
	 * @return
	 */
	public ChapterInfo findLastChapter(String book_id) {
		if (Validators.isEmpty(book_id)) {
			return null;
		} else {
			// Sorting by chapter_index descending with limit 1 picks the highest index; empty ids
			// return null without querying.
			Selector s = Selector.from(TABLE).where(BOOK_ID + "=?", book_id)
					.orderByDesc(CHAPTER_INDEX).limit(1);
			return bpQuery(s, new ChapterInfoS());
		}
	}

	public void removeByBookId(String book_id) {
		if (!Validators.isEmpty(book_id)) {
			bpDetele(Deletor.deleteFrom(TABLE).where(BOOK_ID + "=?", book_id));
		}
	}

	public int count(String book_id) {
		// Loads and parses every chapter of the book just to take the list size.
		return query(book_id).size();
	}

	public void updateChapterInfoToBuyYes(String book_id) {
		if (!Validators.isEmpty(book_id)) {
			List<ChapterInfo> list = query(book_id);
			// Issues one update per chapter, each rewriting its JSON with auth_access set to 1.
			for (ChapterInfo cinfo : list) {
				cinfo.setAuth_access(1);
				updateChapterInfo(cinfo);
			}
		}
	}

	public void updateChapterInfo(ChapterInfo info) {
		// Only the JSON is rewritten; chapter_index and the key columns keep their stored values,
		// so changing the index inside info does not change ordering.
		bpUpdate(Updator.update(TABLE)
				.set(CHAPTER_INFO, JSON.toJSONString(info))
				.where(BOOK_ID + "=?", info.getBook_id())
				.and(CHAPTER_ID + "=?", info.getChapter_id()));
	}

	Insertor getInsertor(ChapterInfo chapter) {
		return Insertor
				.replaceInto(TABLE)
				.value(BOOK_ID, chapter.getBook_id())
				.value(CHAPTER_ID, chapter.getChapter_id())
				.value(CHAPTER_INDEX, String.valueOf(chapter.getChapter_index()))
				.value(CHAPTER_INFO, JSON.toJSONString(chapter));
	}

	public void insert(ChapterInfo chapter) {
		bpInsert(getInsertor(chapter));
	}

	public void insert(List<ChapterInfo> list) {
		if (!Validators.isEmpty(list)) {
			List<Insertor> insertores = new ArrayList<Insertor>();
			for (ChapterInfo chapterInfo : list) {
				insertores.add(getInsertor(chapterInfo));
			}
			bpInsertBatch(insertores);
		}

	}

	public void replaceInsert(ChapterInfo[] chapters) {
		if (!Validators.isEmpty(chapters)) {
			// Only the first element's book id is cleared, so the array is expected to hold
			// chapters of a single book.
			deleteByBookId(chapters[0].getBook_id());
			insert(chapters);
		}
	}

	/**
	 * 批量删除 (book_id 相同的chapterinfos)
	 * 
	 * @param book_id
	 */
	public void deleteByBookId(String book_id) {
		if (!Validators.isEmpty(book_id)) {
			bpDetele(Deletor.deleteFrom(TABLE).where(BOOK_ID + "=?", book_id));
		}
	}

	/**
	 * 插入对象
	 * 
	 * @param chapterInfos
	 */

	public void insert(ChapterInfo[] chapterInfos) {
		if (!Validators.isEmpty(chapterInfos)) {
			List<Insertor> insertors = new ArrayList<Insertor>();
			for (ChapterInfo chapterInfo : chapterInfos) {
				insertors.add(getInsertor(chapterInfo));
			}

			bpInsertBatch(insertors);
		}
	}
	
	
	public void addChpterJianTieCount(String bookId,String chapterId){
		if (!Validators.isEmpty(bookId)) {
			// chapterId is not checked; if no row matches, nothing is written.
			ChapterInfo chapter = query(bookId, chapterId);
			
			if(chapter != null ){
				
				// Read-modify-write: the count inside the stored JSON goes up by one, for example
				// 4 becomes 5.
				chapter.setTsukkomi_amount(chapter.getTsukkomi_amount()+1);
				updateChapterInfo(chapter);
			}
		}
	}
	
	

	/**
	 * 查询 本地查询
	 * 
	 * @param bookId
	 * @param index
	 * @return
	 */
	public ChapterInfo query(String bookId, int index) {
		Selector selector = Selector.from(TABLE).where(BOOK_ID + " = ?", bookId)
				.and(CHAPTER_INDEX + " = ?", String.valueOf(index));
		return bpQuery(selector, new ChapterInfoS());
	}

	public ChapterInfo query(String bookId, String chapter_id) {
		Selector selector = Selector.from(TABLE)
				.where(BOOK_ID + " = ?", bookId)
				.and(CHAPTER_ID + " = ?", chapter_id);
		return bpQuery(selector, new ChapterInfoS());
	}

	/**
	 * 从指定位置取一定数量
	 * 
	 * @param bookId
	 * @param index
	 * @param offset
	 * @return
	 */
	public List<ChapterInfo> query(String bookId, int index, int offset) {
		// index is the lowest chapter_index to return and offset is the row limit, so index 10
		// with offset 5 gives up to five chapters from index 10 upward in ascending order.
		String sql = "select * from " + TABLE + " where " + BOOK_ID
				+ " = ? and " + CHAPTER_INDEX + " >= ?  order by "
				+ CHAPTER_INDEX + " asc" + " limit ?";
		return bpQuery(
				sql,
				new String[] { bookId, String.valueOf(index),
						String.valueOf(offset) }, new ChapterInfoM());
	}

	/**
	 * 查询章节序号最大的章节
	 * 
	 * @param book_id
	 * @return
	 */
	public ChapterInfo queryMaxChapterInfo(String book_id) {

		// Same query as findLastChapter, but an empty id is still sent to the database.
		String sql = "select * from " + TABLE + " where " + BOOK_ID
				+ " = ? order by " + CHAPTER_INDEX + " desc" + " limit 1";
		return bpQuery(sql, new String[] { book_id }, new ChapterInfoS());
	}

	public List<ChapterInfo> query(String book_id) {
		Selector selecor = Selector.from(TABLE).where(BOOK_ID + "=?", book_id)
				.orderByAsc(CHAPTER_INDEX);
		return bpQuery(selecor, new ChapterInfoM());
	}

	/** 删除全部章节信息 */
	public void deleteAll() {
		bpDetele(Deletor.deleteFrom(TABLE));
	}

	final static class ChapterInfoM implements MultiRowMapper<ChapterInfo> {

		@Override
		public ChapterInfo mapRow(Cursor cursor, int rowNum)
				throws SQLException {
			// Only the JSON column is parsed; the separate key columns are ignored.
			String info = cursor.getString(cursor
					.getColumnIndex(CHAPTER_INFO));

			return JSON.parseObject(info, ChapterInfo.class);
		}

	}

	final static class ChapterInfoS implements SingleRowMapper<ChapterInfo> {

		@Override
		public ChapterInfo mapRow(Cursor cursor) throws SQLException {
			return new ChapterInfoM().mapRow(cursor, 0);
		}

	}

}
