package com.valratro.bigapple.lib.db.sqlmarker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the missing outside framework class
 * com.valratro.bigapple.lib.db.sqlmarker.Deletor: written from its callers in this app.
 *
 * DELETE FROM t [WHERE a AND b] 语句构造器（无条件时删除全部），条件值作为绑定参数
 */
public class Deletor {
    private final String table;
    private final List<String> wheres = new ArrayList<String>();
    private final List<Object> args = new ArrayList<Object>();

    private Deletor(String table) {
        this.table = table;
    }

    public static Deletor deleteFrom(String table) {
        return new Deletor(table);
    }

    public Deletor where(String clause, String arg) {
        wheres.add(clause);
        args.add(arg);
        return this;
    }

    public Deletor and(String clause, String arg) {
        return where(clause, arg);
    }

    public String getSql() {
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(table);
        for (int i = 0; i < wheres.size(); i++) {
            sql.append(i == 0 ? " WHERE " : " AND ").append(wheres.get(i));
        }
        return sql.toString();
    }

    public Object[] getArgs() {
        return args.toArray();
    }
}
