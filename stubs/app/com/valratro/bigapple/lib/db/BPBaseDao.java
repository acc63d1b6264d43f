package com.valratro.bigapple.lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.valratro.bigapple.lib.db.callback.MultiRowMapper;
import com.valratro.bigapple.lib.db.callback.SingleRowMapper;
import com.valratro.bigapple.lib.db.sqlmarker.Deletor;
import com.valratro.bigapple.lib.db.sqlmarker.Insertor;
import com.valratro.bigapple.lib.db.sqlmarker.Selector;
import com.valratro.bigapple.lib.db.sqlmarker.Updator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the missing outside framework class com.valratro.bigapple.lib.db.BPBaseDao:
 * written from its callers in this app.
 *
 * DAO基类：在DBHelper打开的数据库上执行sqlmarker构造的语句，值均为绑定参数。
 * 映射器抛出的SQLException包装为RuntimeException抛出。
 */
public class BPBaseDao {

    public void bpInsert(Insertor insertor) {
        DBHelper.getDatabase().execSQL(insertor.getSql(), insertor.getArgs());
    }

    /**
     * 在一个事务中批量插入
     */
    public void bpInsertBatch(List<Insertor> insertors) {
        SQLiteDatabase db = DBHelper.getDatabase();
        db.beginTransaction();
        try {
            for (Insertor insertor : insertors) {
                db.execSQL(insertor.getSql(), insertor.getArgs());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void bpUpdate(Updator updator) {
        DBHelper.getDatabase().execSQL(updator.getSql(), updator.getArgs());
    }

    /**
     * 执行一条原生SQL（无参数）
     */
    public void bpUpdate(String sql) {
        DBHelper.getDatabase().execSQL(sql);
    }

    /**
     * 在一个事务中批量更新
     */
    public void bpUpdateBatch(List<Updator> updators) {
        SQLiteDatabase db = DBHelper.getDatabase();
        db.beginTransaction();
        try {
            for (Updator updator : updators) {
                db.execSQL(updator.getSql(), updator.getArgs());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void bpDetele(Deletor deletor) {
        DBHelper.getDatabase().execSQL(deletor.getSql(), deletor.getArgs());
    }

    /**
     * 返回第一行的映射结果，无结果返回null
     */
    public <T> T bpQuery(Selector selector, SingleRowMapper<T> mapper) {
        return bpQuery(selector.getSql(), selector.getArgs(), mapper);
    }

    /**
     * 返回全部行的映射结果，无结果返回空列表
     */
    public <T> List<T> bpQuery(Selector selector, MultiRowMapper<T> mapper) {
        return bpQuery(selector.getSql(), selector.getArgs(), mapper);
    }

    public <T> T bpQuery(String sql, String[] args, SingleRowMapper<T> mapper) {
        Cursor cursor = rawQuery(sql, args);
        try {
            if (cursor.moveToFirst()) {
                return mapper.mapRow(cursor);
            }
            return null;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
    }

    public <T> List<T> bpQuery(String sql, String[] args, MultiRowMapper<T> mapper) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = rawQuery(sql, args);
        try {
            int rowNum = 0;
            while (cursor.moveToNext()) {
                list.add(mapper.mapRow(cursor, rowNum++));
            }
            return list;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
    }

    /**
     * 查询并绑定参数；null参数绑定为SQL NULL（rawQuery的String[]不允许null）
     */
    private Cursor rawQuery(String sql, final String[] args) {
        return DBHelper.getDatabase().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                if (args != null) {
                    for (int i = 0; i < args.length; i++) {
                        if (args[i] == null) {
                            query.bindNull(i + 1);
                        } else {
                            query.bindString(i + 1, args[i]);
                        }
                    }
                }
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
    }
}
