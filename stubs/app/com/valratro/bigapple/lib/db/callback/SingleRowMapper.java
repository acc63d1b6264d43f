package com.valratro.bigapple.lib.db.callback;

import android.database.Cursor;

import java.sql.SQLException;

/**
 * Stand-in for the missing outside framework interface
 * com.valratro.bigapple.lib.db.callback.SingleRowMapper: written from its callers in this app.
 *
 * 单行映射，cursor已定位在第一行
 */
public interface SingleRowMapper<T> {
    T mapRow(Cursor cursor) throws SQLException;
}
