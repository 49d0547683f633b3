/*
 * Creates the notes database at schema version 1, with one regular table for notes and an FTS4
 * virtual table holding their searchable text. onCreate runs only when the database does not exist
 * yet; onUpgrade makes no changes.
 */
package com.alsatix.notesonly.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NoteDatabaseHelper extends SQLiteOpenHelper {
    public NoteDatabaseHelper(Context context) {
        super(context, "MainDatabase", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql = "CREATE TABLE main_item_table" +
                "( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "_title TEXT, " +
                "_note TEXT, " +
                "_color INTEGER, " +
                "_parent INTEGER, " +
                "_state INTEGER, " +
                "_position INTEGER, " +
                "_modified_t LONG, " +
                "_created_t LONG " +
                ")";
        sqLiteDatabase.execSQL(sql);
        // FTS4 gives each row a docid; NoteDao sets it to the matching note's _id.
        sql = "CREATE VIRTUAL TABLE main_item_table_virtual" +
                " USING FTS4 (" +
                "_text)";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        /* Unused */
    }
}
