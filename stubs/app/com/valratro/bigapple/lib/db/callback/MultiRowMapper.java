package com.valratro.bigapple.lib.db.callback;

import android.database.Cursor;

import java.sql.SQLException;

/**
 * Stand-in for the missing outside framework interface
 * com.valratro.bigapple.lib.db.callback.MultiRowMapper: written from its callers in this app.
 *
 * 多行映射，每行调用一次，rowNum从0开始
 */
public interface MultiRowMapper<T> {
    T mapRow(Cursor cursor, int rowNum) throws SQLException;
}
