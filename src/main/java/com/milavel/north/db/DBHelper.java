/*
 * Opens the app's SQLite database and creates three tables whose statements DbManager builds from
 * InfoBean, one per table name constant.
 */
package com.milavel.north.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milavel.north.bean.InfoBean;

/**
 * SQLiteOpenHelper用来管理本地数据库的版本及建立升级数据库等
 */

public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "north.db";// 数据库名称
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs.
     */
    private static final int version = 1;// 数据库版本
    public static final String DB_BOOK = "north_book";
    public static final String DB_KEEP = "north_keep";
    public static final String DB_DEFAULT = "north_default";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbManager.getCreateTable(InfoBean.class, DB_BOOK));
        db.execSQL(DbManager.getCreateTable(InfoBean.class, DB_KEEP));
        db.execSQL(DbManager.getCreateTable(InfoBean.class, DB_DEFAULT));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DbManager.getCreateTable(InfoBean.class, DB_BOOK));
        db.execSQL(DbManager.getCreateTable(InfoBean.class, DB_KEEP));
        db.execSQL(DbManager.getCreateTable(InfoBean.class, DB_DEFAULT));
    }
}
