/*
 * Keeps lists of file paths, one table per list (the favourites, each album: vLink_FAVORITE,
 * vLink_photo_album_3, ...). setTableName picks the table the later calls act on and creates it
 * when it is new. Each row is one path; its id records the order in which paths were added.
 */
package com.example.mybasemodule.utils.other;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "vLink.db";
    public static final int DB_VERSION = 1;
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_DATA = "data";

    private String tableName = "vLink_FAVORITE";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** A table name as an SQL identifier: quoted, so any album name is one name. */
    private static String quoted(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
        getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + quoted(tableName) + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_DATA + " TEXT)");
    }

    private boolean tableExists(SQLiteDatabase db, String name) {
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{name})) {
            return c.moveToFirst();
        }
    }

    public void addData(String data) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA, data);
        getWritableDatabase().insert(quoted(tableName), null, values);
    }

    public boolean checkIfDataExists(String data) {
        try (Cursor c = getReadableDatabase().query(quoted(tableName), new String[]{COLUMN_ID},
                COLUMN_DATA + "=?", new String[]{data}, null, null, null)) {
            return c.moveToFirst();
        }
    }

    /** Removes every row holding this path. */
    public void deleteData(String data) {
        getWritableDatabase().delete(quoted(tableName), COLUMN_DATA + "=?", new String[]{data});
    }

    /** The paths in the order they were added. */
    public List<String> getAllData() {
        return read(COLUMN_ID + " ASC");
    }

    /** The paths, the one added last first. */
    public List<String> getAllDataInOrder() {
        return read(COLUMN_ID + " DESC");
    }

    private List<String> read(String orderBy) {
        List<String> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(quoted(tableName), new String[]{COLUMN_DATA},
                null, null, null, null, orderBy)) {
            while (c.moveToNext()) list.add(c.getString(0));
        }
        return list;
    }

    /** Empties the named table; a name that is no table (a plain folder) is left alone. */
    public void clearTable(String name) {
        SQLiteDatabase db = getWritableDatabase();
        if (tableExists(db, name)) db.delete(quoted(name), null, null);
    }
}
