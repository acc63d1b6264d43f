package com.valratro.bigapple.lib.db.sqlmarker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the missing outside framework class
 * com.valratro.bigapple.lib.db.sqlmarker.Updator: written from its callers in this app.
 *
 * UPDATE t SET a=?, b=? [WHERE x AND y] 语句构造器，值作为绑定参数
 */
public class Updator {
    private final String table;
    private final List<String> sets = new ArrayList<String>();
    private final List<Object> setArgs = new ArrayList<Object>();
    private final List<String> wheres = new ArrayList<String>();
    private final List<Object> whereArgs = new ArrayList<Object>();

    private Updator(String table) {
        this.table = table;
    }

    public static Updator update(String table) {
        return new Updator(table);
    }

    public Updator set(String column, String value) {
        sets.add(column);
        setArgs.add(value);
        return this;
    }

    public Updator where(String clause, String arg) {
        wheres.add(clause);
        whereArgs.add(arg);
        return this;
    }

    public Updator and(String clause, String arg) {
        return where(clause, arg);
    }

    public String getSql() {
        StringBuilder sql = new StringBuilder("UPDATE ").append(table).append(" SET ");
        for (int i = 0; i < sets.size(); i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(sets.get(i)).append("=?");
        }
        for (int i = 0; i < wheres.size(); i++) {
            sql.append(i == 0 ? " WHERE " : " AND ").append(wheres.get(i));
        }
        return sql.toString();
    }

    public Object[] getArgs() {
        List<Object> all = new ArrayList<Object>(setArgs);
        all.addAll(whereArgs);
        return all.toArray();
    }
}
