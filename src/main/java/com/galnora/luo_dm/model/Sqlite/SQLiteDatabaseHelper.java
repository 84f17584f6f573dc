/*
 * Opens the database file Group.db at version 1. On first creation it builds the test table, and
 * on an upgrade it reruns that same creation step.
 */
package com.galnora.luo_dm.model.Sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "Group.db"; //数据库名
    /**
     * Raising this number makes existing installs call onUpgrade on their next open.
     */
    private static final int DB_VERSION = 1;          //数据库版本

    //用户表
    public static final String TABLE_USER = "Users";

    //测试表
    public static final String TABLE_TEST = "test";

    public SQLiteDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    //数据库第一次创建时被调用
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        //测试表
        String sql = "create table if not exists "+TABLE_TEST+
                " (Id integer primary key, testText text, testInt integer)";
        // "if not exists" lets onUpgrade rerun this on an existing database without failing on the
        // table that is already there.
        sqLiteDatabase.execSQL(sql);

    }

    //软件版本升级时使用
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        System.out.println("sqlite upgrade");
        // Existing tables are not altered or dropped here; only tables that are missing get
        // created.
        onCreate(sqLiteDatabase);

    }


}
