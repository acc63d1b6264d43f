package com.valratro.bigapple.lib.db.sqlmarker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the missing outside framework class
 * com.valratro.bigapple.lib.db.sqlmarker.Selector: written from its callers in this app.
 *
 * SELECT * FROM t [WHERE a AND b] [ORDER BY ...] [LIMIT n] 语句构造器，条件值作为绑定参数
 */
public class Selector {
    private final String table;
    private final List<String> wheres = new ArrayList<String>();
    private final List<String> args = new ArrayList<String>();
    private final List<String> orderBys = new ArrayList<String>();
    private int limit = -1;

    private Selector(String table) {
        this.table = table;
    }

    public static Selector from(String table) {
        return new Selector(table);
    }

    public Selector where(String clause, String arg) {
        wheres.add(clause);
        args.add(arg);
        return this;
    }

    public Selector and(String clause, String arg) {
        return where(clause, arg);
    }

    public Selector orderByAsc(String column) {
        orderBys.add(column + " ASC");
        return this;
    }

    public Selector orderByDesc(String column) {
        orderBys.add(column + " DESC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public String getSql() {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table);
        for (int i = 0; i < wheres.size(); i++) {
            sql.append(i == 0 ? " WHERE " : " AND ").append(wheres.get(i));
        }
        for (int i = 0; i < orderBys.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ", ").append(orderBys.get(i));
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }
}
