/*
 * Hands out one SQLiteDatabase, cached in a static field and opened through SQLiteDatabaseHelper
 * on first request. It also runs single insert, delete and update calls, each inside its own
 * transaction. The static getters open a database only while the cached field is null. After that,
 * every call returns that first handle, whatever Context is passed or whichever getter is used.
 */
package com.galnora.luo_dm.model.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SQLDatabaseUtil<T> {


    public static final String TAG = "SQLDatabaseUtil";





    private static SQLiteDatabaseHelper SQLiteDatabaseHelper;
    private static SQLiteDatabase sqLiteDatabase;
    
    public  static  SQLiteDatabase getWritableDatabase(Context context){

        // A new helper is built on every call, but it only opens a database when nothing is cached
        // yet.
        SQLiteDatabaseHelper = new SQLiteDatabaseHelper(context);
        if(sqLiteDatabase == null){
            sqLiteDatabase = SQLiteDatabaseHelper.getWritableDatabase();
        }
        return sqLiteDatabase;
    }
    public  static SQLiteDatabase getReadableDatabase(Context context){
        
        SQLiteDatabaseHelper = new SQLiteDatabaseHelper(context);
        if(sqLiteDatabase == null){
            sqLiteDatabase = SQLiteDatabaseHelper.getReadableDatabase();
        }
        return sqLiteDatabase;
    }

    //插入，删除，修改 数据
    public void insertInfo(Context context, String table, ContentValues contentValues){

        sqLiteDatabase = getWritableDatabase(context);
        // If insertOrThrow throws, setTransactionSuccessful is skipped and endTransaction rolls
        // the insert back. The exception then reaches the caller.
        sqLiteDatabase.beginTransaction();
        try{
            sqLiteDatabase.insertOrThrow(table,null,contentValues);
            sqLiteDatabase.setTransactionSuccessful();
        }finally{
            sqLiteDatabase.endTransaction();
        }

    }

    public void deleteInfo(Context context, String table, String whereClause, String[] whereArgs){

        sqLiteDatabase = getWritableDatabase(context);
        sqLiteDatabase.beginTransaction();
        try{
            // A null whereClause deletes every row in the table. The returned row count is
            // discarded, so callers cannot see how many rows went.
            sqLiteDatabase.delete(table,whereClause,whereArgs);
            sqLiteDatabase.setTransactionSuccessful();
        }finally{
            sqLiteDatabase.endTransaction();
        }

    }

    public void updateInfo(Context context, String table, ContentValues contentValues, String whereClause, String[] whereArgs){

        sqLiteDatabase = getWritableDatabase(context);
        sqLiteDatabase.beginTransaction();
        try{
            // As with delete, the affected row count is dropped, and a failed update is rolled
            // back by endTransaction.
            sqLiteDatabase.update(table,contentValues,whereClause,whereArgs);
            sqLiteDatabase.setTransactionSuccessful();
        }finally{
            sqLiteDatabase.endTransaction();
        }

    }

}
