/*
 * Reads and writes notes in an SQLite table, and keeps a full-text index row for each inserted
 * note whose docid equals the note id. One writable database is opened in the constructor and
 * reused by every method. Queries return cursors that the caller must close. exportJson and
 * importJson turn the whole table into a JSON array with short keys and back again. The import
 * runs inside one transaction and reports progress to the restore task.
 */
package com.alsatix.notesonly.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alsatix.notesonly.helper.RestoreTask;

public class NoteDao {
    private SQLiteDatabase database;
    private NoteDatabaseHelper dbHelper;

    public NoteDao(Context context) {
        dbHelper = new NoteDatabaseHelper(context);
        // Opening happens as soon as the DAO is constructed, so the database file and tables exist
        // from then on.
        database = dbHelper.getWritableDatabase();
    }

    public long insertNote(String title, String note, long parentId,
                           int color, long currentTime) {

        // Makes room at the top: every sibling with a positive position moves down one, so
        // positions 1, 2, 3 become 2, 3, 4 and the new note takes 1.
        String sql = "UPDATE main_item_table" +
                " SET _position = " +
                "_position + 1 " +
                " WHERE _parent = " + parentId +
                " AND _position > 0 ";
        database.execSQL(sql);

        ContentValues values = new ContentValues();
        values.put("_title", title);
        values.put("_note", note);
        values.put("_parent", parentId);
        values.put("_color", color);
        values.put("_state", 1);
        values.put("_created_t", currentTime);
        values.put("_modified_t", currentTime);
        values.put("_position", 1);
        // Insert the new row, returning the primary key value of the new row
        long id = database.insert("main_item_table", null, values);

        // The index text is title then note joined with no separator, and each has every run of
        // whitespace followed by a slash removed.
        String text = title.replaceAll("\\s+/", "") + note.replaceAll("\\s+/", "");
        values.clear();
        values.put("docid", id);
        values.put("_text", text);
        // The index row reuses the note's id as docid, so a search hit maps back to a row in
        // main_item_table.
        database.insert("main_item_table_virtual", null, values);

        return id;
    }

    public void updateNote(long id, String title, String note, int color, long currentTime) {
        ContentValues values = new ContentValues();
        values.put("_title", title);
        values.put("_note", note);
        values.put("_color", color);
        values.put("_modified_t", currentTime);
        database.update("main_item_table", values, "_id = ?", new String[]{String.valueOf(id)});
        String text = title.replaceAll("\\s+/", "") + note.replaceAll("\\s+/", "");
        values.clear();
        values.put("_text", text);
        // The index row keyed by the same id is rewritten so the search text follows the edited
        // title and note.
        database.update("main_item_table_virtual", values, "docid = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Only _state changes, so the modified time and position keep their old values.
     */
    public void updateState(long id, int state) {
        String sql = "UPDATE main_item_table" +
                " SET _state = " + state +
                " WHERE _id = " + id;
        database.execSQL(sql);
    }

    public void updateColor(long id, int color) {
        String sql = "UPDATE main_item_table" +
                " SET _color = " + color +
                " WHERE _id = " + id;
        database.execSQL(sql);
    }

    public boolean deleteNote(long itemId) {
        String[] args = {String.valueOf(itemId)};
        // Returns true only when a row with this id existed and was removed.
        return database.delete("main_item_table", "_id = ?", args) > 0;
    }

    /**
     * Gives zero or one row, since _id is the primary key; the caller must move to it and close
     * the cursor.
     */
    public Cursor findById(long id) {
        String sql = "SELECT * FROM main_item_table" +
                " WHERE _id = " + id;
        return database.rawQuery(sql, null);
    }

    /**
     * Newest edits come first because of the descending _modified_t order.
     */
    public Cursor queryByParentAndState(long parentId, int state) {
        String sql = "SELECT * FROM main_item_table" +
                " WHERE _parent = " + parentId +
                " AND _state = " + state +
                " ORDER BY _modified_t DESC";
        return database.rawQuery(sql, null);
    }

    /**
     * Writes every row in every state, using short keys that importJson reads back; _id, _parent
     * and _position are not exported. An empty table gives "[]". A failing column lookup still
     * appends the partly filled object.
     */
    public String exportJson() {
        Cursor cursor = database.rawQuery("SELECT * FROM " +
                "main_item_table", null);
        JSONArray jsonArray = new JSONArray();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            JSONObject object = new JSONObject();
            String key;
            try {
                key = "_title";
                object.put("t", cursor.getString(cursor.getColumnIndex(key)));
                key = "_note";
                object.put("n", cursor.getString(cursor.getColumnIndex(key)));
                key = "_color";
                object.put("c", cursor.getInt(cursor.getColumnIndex(key)));
                key = "_state";
                object.put("s", cursor.getInt(cursor.getColumnIndex(key)));
                key = "_created_t";
                // Timestamps are read as long so that millisecond values stay whole.
                object.put("ct", cursor.getLong(cursor.getColumnIndex(key)));
                key = "_modified_t";
                object.put("mt", cursor.getLong(cursor.getColumnIndex(key)));
            } catch (Exception e) {
                Log.e("----", e.getMessage());
            }
            jsonArray.put(object);
            cursor.moveToNext();
        }
        cursor.close();
        return jsonArray.toString();
    }

    public void importJson(JSONArray array, RestoreTask task) {
        JSONObject object;
        int length = array.length();
        // An empty array reports progress 0 once and opens no transaction.
        if (length == 0) task.sendProgress(0);
        else {
            // All inserts share one transaction, so the restored rows are committed together when
            // the loop ends.
            database.beginTransaction();
            try {
                for (int i = 0; i < length; i++) {
                    try {
                        object = array.getJSONObject(i);
                        insertRestoredNote(
                                object.getString("t"),
                                object.getString("n"),
                                0L,
                                object.getInt("c"),
                                object.getInt("s"),
                                object.getLong("ct"),
                                object.getLong("mt"));
                        // Progress counts entries one by one from 1; a malformed entry is skipped
                        // and its number is never sent. For example, with three entries and the
                        // second broken, only 1 and 3 are reported.
                        task.sendProgress(i + 1);
                    } catch (JSONException je) {
                        Log.e("json error", je.getMessage());
                    }
                }
                database.setTransactionSuccessful();
            } catch (NullPointerException npe) {
                Log.e("restoring ", npe.toString());
            } finally {
                database.endTransaction();
            }
        }

    }

    /**
     * Like insertNote, but it keeps the given state and both timestamps and does not shift
     * siblings, so every restored note gets position 1.
     */
    private void insertRestoredNote(String title, String note, long parentId,
                           int color, int state, long createdAt, long updatedAt) {

        ContentValues values = new ContentValues();
        values.put("_title", title);
        values.put("_note", note);
        values.put("_parent", parentId);
        values.put("_color", color);
        values.put("_state", state);
        values.put("_created_t", createdAt);
        values.put("_modified_t", updatedAt);
        values.put("_position", 1);
        // Insert the new row, returning the primary key value of the new row
        long id = database.insert("main_item_table", null, values);

        String text = title.replaceAll("\\s+/", "") + note.replaceAll("\\s+/", "");
        values.clear();
        values.put("docid", id);
        values.put("_text", text);
        database.insert("main_item_table_virtual", null, values);
    }
}
