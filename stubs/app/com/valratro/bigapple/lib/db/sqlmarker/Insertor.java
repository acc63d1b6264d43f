package com.valratro.bigapple.lib.db.sqlmarker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the missing outside framework class
 * com.valratro.bigapple.lib.db.sqlmarker.Insertor: written from its callers in this app.
 *
 * INSERT / REPLACE INTO 语句构造器，值以"?"占位并作为绑定参数传入
 */
public class Insertor {
    private final String table;
    private final boolean replace;
    private final List<String> columns = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    private Insertor(String table, boolean replace) {
        this.table = table;
        this.replace = replace;
    }

    public static Insertor insertInto(String table) {
        return new Insertor(table, false);
    }

    public static Insertor replaceInto(String table) {
        return new Insertor(table, true);
    }

    public Insertor value(String column, String value) {
        columns.add(column);
        values.add(value);
        return this;
    }

    public String getSql() {
        StringBuilder sql = new StringBuilder(replace ? "REPLACE INTO " : "INSERT INTO ");
        sql.append(table).append(" (");
        StringBuilder holders = new StringBuilder();
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) {
                sql.append(", ");
                holders.append(", ");
            }
            sql.append(columns.get(i));
            holders.append('?');
        }
        sql.append(") VALUES (").append(holders).append(')');
        return sql.toString();
    }

    public Object[] getArgs() {
        return values.toArray();
    }
}
