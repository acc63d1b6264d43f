/*
 * Stores tsukkomi records in the "tsukkomi" table and reads them back. Each row keeps book,
 * chapter, tsukkomi id, paragraph index and ctime as separate columns for filtering, deleting and
 * sorting. It also stores the whole object as a fastjson string in the TsukkomiInfo column, and
 * reads rebuild objects from that JSON alone. All three insert forms build their statements with
 * getInsertor; the list and array forms send them as one batch.
 */
package com.sylavo.novel.dao;

import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.common.TsukkomiInfo;
import com.valratro.bigapple.lib.db.callback.MultiRowMapper;
import com.valratro.bigapple.lib.db.callback.SingleRowMapper;
import com.valratro.bigapple.lib.db.sqlmarker.Deletor;
import com.valratro.bigapple.lib.db.sqlmarker.Insertor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TsukkomiDao extends BaseDao {

	final static String TABLE = "tsukkomi";
	final static String BOOK_ID = "book_id";
	final static String CHAPTER_ID = "chapter_id";
	final static String TSUKKOMI_ID = "tsukkomi_id";
	final static String PARAGRAPH_INDEX = "paragraph_index";
	final static String CTIME = "ctime";
	final static String TSUKKOMIINFO = "TsukkomiInfo";

	/**
	 * Builds the statement with replaceInto rather than a plain insert. The paragraph index is
	 * stored as text, so paragraph 5 becomes "5", which matches the string that queryCount binds.
	 */
	Insertor getInsertor(TsukkomiInfo info) {
		return Insertor.replaceInto(TABLE)
				.value(BOOK_ID, info.getBook_id())
				.value(CHAPTER_ID, info.getChapter_id())
				.value(TSUKKOMI_ID, info.getTsukkomi_id())
				.value(PARAGRAPH_INDEX, String.valueOf(info.getParagraph_index()))
				.value(TSUKKOMIINFO, JSON.toJSONString(info))
				.value(CTIME, info.getCtime());
	}

	public void insert(TsukkomiInfo info) {
		bpInsert(getInsertor(info));
	}

	public void insert(List<TsukkomiInfo> list) {
		List<Insertor> insertors = new ArrayList<>();
		for(TsukkomiInfo info : list) {
			insertors.add(getInsertor(info));
		}
		bpInsertBatch(insertors);
	}
	
	public void insert(TsukkomiInfo[] infos){
		List<Insertor> list = new ArrayList<>();
		for(TsukkomiInfo info : infos){
			list.add(getInsertor(info));
		}
		bpInsertBatch(list);
	}

	/**
	 * A row is deleted only when book, chapter and tsukkomi id all match; paragraph index and
	 * ctime play no part.
	 */
	public void delete(TsukkomiInfo info) {
		bpDetele(Deletor.deleteFrom(TABLE).where(BOOK_ID + "=?", info.getBook_id())
				.and(CHAPTER_ID + "=? ", info.getChapter_id()).and(TSUKKOMI_ID + "=? ", info.getTsukkomi_id()));
	}
	
	public List<TsukkomiInfo> query(String book_id, String chapter_id) {
		// Rows come back with the highest ctime first, and each one is rebuilt by TsukkomiInfoM.
		String sql = "select * from " + TABLE + " where " + BOOK_ID + "=? and " + CHAPTER_ID + "=? " + "order by " + CTIME + " desc";
		return bpQuery(sql, new String[] { book_id,chapter_id }, new TsukkomiInfoM());
	}
	
	public int queryCount(String bookId, String chapterId, int paragraph_index) {
		String sql = "select count(*) from " + TABLE + " where " + BOOK_ID + " =? and " + CHAPTER_ID + " =? and " + PARAGRAPH_INDEX + " =?";
		Integer count = bpQuery(sql, new String[] { bookId, chapterId, String.valueOf(paragraph_index)}, new SingleRowMapper<Integer>() {
			@Override
			public Integer mapRow(Cursor cursor) throws SQLException {
				return  cursor.getInt(0);
			}
		});
		// A null result from the mapper is reported as 0, so callers always get a number.
		return count == null ? 0 : count;
	}

	/**
	 * Only chapter_id is filtered, so rows from every book that shares this chapter id are counted
	 * together.
	 */
	public int queryCount(String chapterId) {
		String sql = "select count(*) from " + TABLE + " where " + CHAPTER_ID + " =?";
		Integer count = bpQuery(sql, new String[] {chapterId }, new SingleRowMapper<Integer>() {
			@Override
			public Integer mapRow(Cursor cursor) throws SQLException {
				return  cursor.getInt(0);
			}
		});
		return count == null ? 0 : count;
	}

	final static class TsukkomiInfoM implements MultiRowMapper<TsukkomiInfo> {
		@Override
		public TsukkomiInfo mapRow(Cursor cursor, int rowNum) throws SQLException {
			// Finds the JSON column by name, so the query must select it; `select *` in query
			// does.
			return JSON.parseObject(cursor.getString(cursor.getColumnIndex(TSUKKOMIINFO)), TsukkomiInfo.class);
		}
	}

}
