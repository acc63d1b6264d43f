package com.valratro.bigapple.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valratro.bigapple.lib.io.FileUtils;

import java.io.IOException;

/**
 * Stand-in for the missing outside framework class com.valratro.bigapple.lib.db.DBHelper: written
 * from its callers in this app.
 *
 * 打开/创建应用的SQLite数据库。建表语句来自应用自带的assets/schema.sql，逐条执行。
 */
public class DBHelper extends SQLiteOpenHelper {
    /** 建表脚本（assets中） */
    private static final String SCHEMA_ASSET = "schema.sql";

    private static DBHelper instance;

    private final Context context;

    private DBHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.context = context;
    }

    public static synchronized void init(int version, String dbName, Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance != null) {
            instance.close();
        }
        instance = new DBHelper(appContext, dbName, version);
    }

    /**
     * 取得可写数据库，须先调用init
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (instance == null) {
            throw new IllegalStateException("DBHelper.init has not been called");
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        runSchema(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 建表语句都是IF NOT EXISTS，升级时补建缺少的表
        runSchema(db);
    }

    private void runSchema(SQLiteDatabase db) {
        String script = readAsset(SCHEMA_ASSET);
        StringBuilder sb = new StringBuilder();
        for (String line : script.split("\n")) {
            String trimmed = line.trim();
            if (trimmed.startsWith("--")) {
                continue;
            }
            sb.append(line).append('\n');
        }
        for (String statement : sb.toString().split(";")) {
            if (statement.trim().length() > 0) {
                db.execSQL(statement.trim());
            }
        }
    }

    private String readAsset(String name) {
        try {
            return FileUtils.readToString(context.getAssets().open(name), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("cannot read asset " + name, e);
        }
    }
}
