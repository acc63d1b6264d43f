/*
 * Records search words in history_search with a modify_time stamp and lists them newest first.
 */
package com.sylavo.novel.dao;

import android.database.Cursor;

import com.valratro.bigapple.lib.db.BPBaseDao;
import com.valratro.bigapple.lib.db.callback.MultiRowMapper;
import com.valratro.bigapple.lib.db.sqlmarker.Deletor;
import com.valratro.bigapple.lib.db.sqlmarker.Insertor;
import com.valratro.bigapple.lib.db.sqlmarker.Selector;
import com.valratro.bigapple.lib.utils.DateUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class HistorySearchDao extends BPBaseDao {

	public void replaceInto(String word) {
		// The time is formatted to seconds by DateUtils before it is stored.
		bpInsert(Insertor.replaceInto("history_search").value("word", word)
				.value("modify_time", DateUtils.date2StringBySecond(new Date())));
	}

	/**
	 * Fills the caller's list instead of returning one. The list is cleared first, then gets up to
	 * 20 words in descending modify_time order, so with 25 stored the oldest 5 are left out.
	 */
	public void findAll(List<String> data) {
		Selector s = Selector.from("history_search").orderByDesc("modify_time");

		List<String> words = bpQuery(s, new MultiRowMapper<String>() {
			@Override
			public String mapRow(Cursor cursor, int rowNum) throws SQLException {
				return cursor.getString(cursor.getColumnIndex("word"));
			}
		});

		data.clear();
		// keep at most the 20 most recent words
		for (int i = 0, len = words.size() > 20 ? 20 : words.size(); i < len; i++) {
			String word = words.get(i);
			data.add(word);
		}
	}

	public void deleteAll() {
		Deletor dl = Deletor.deleteFrom("history_search");
		bpDetele(dl);
	}
}
