/*
 * Checks that DBHelper creates the three book tables and that each accepts a row with bookName,
 * chapterContentReg and isSelect and returns those values unchanged. The id column is filled in
 * automatically: the first insert into each empty table gets row id 1, and the id read back equals
 * it.
 */
package com.milavel.north.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milavel.north.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DBHelperTest extends AppTest {

    @Test
    public void onCreateMakesTheThreeBookTables() {
        // Opening a writable database on a new helper runs onCreate, which is what makes the
        // tables.
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String table : new String[]{DBHelper.DB_BOOK, DBHelper.DB_KEEP, DBHelper.DB_DEFAULT}) {
            ContentValues values = new ContentValues();
            values.put("bookName", "星河旅人");
            values.put("chapterContentReg", "#content");
            values.put("isSelect", 1);
            // insertOrThrow returns the new row id and throws if the table or a column is missing,
            // which fails the test.
            assertEquals(1, db.insertOrThrow(table, null, values));
            Cursor cursor = db.query(table, new String[]{"id", "bookName", "chapterContentReg", "isSelect"}, null, null, null, null, null);
            assertTrue(cursor.moveToFirst());
            // The id column holds the same value the insert returned.
            assertEquals(1, cursor.getLong(0));
            assertEquals("星河旅人", cursor.getString(1));
            assertEquals("#content", cursor.getString(2));
            assertEquals(1, cursor.getInt(3));
            cursor.close();
        }
        db.close();
    }
}
