/*
 * Holds one note's fields, filled either from a Cursor's current row by column name or from
 * explicit values. getBackgroundColor maps the color codes 1 to 12 to opaque ARGB values with one
 * fallback for any other code, and getDateText formats the modification time through
 * DateFormatter.
 */
package com.alsatix.notesonly.model;

import android.database.Cursor;

import com.alsatix.notesonly.util.DateFormatter;

public class NoteItem {

    private long id;
    private String title;
    private String note;
    private int color;
    private int state;
    /**
     * Public and set only by loadFromCursor; the other constructors and reset leave it untouched.
     */
    public int position;
    private long modifiedTime;

    public NoteItem() {
    }

    /**
     * Resets id, text, color and state; position and modifiedTime keep their values.
     */
    public void reset() {
        id = 0;
        title = "";
        note = "";
        color = 1;
        state = 0;
    }

    /**
     * Reads only the current row, so the caller must already have moved the cursor onto a row;
     * loadNotes does this with moveToNext.
     */
    public void loadFromCursor(Cursor cursor){
        id = cursor.getInt(cursor.getColumnIndex("_id"));
        title = cursor.getString(cursor.getColumnIndex("_title"));
        note = cursor.getString(cursor.getColumnIndex("_note"));
        color = cursor.getInt(cursor.getColumnIndex("_color"));
        state = cursor.getInt(cursor.getColumnIndex("_state"));
        position = cursor.getInt(cursor.getColumnIndex("_position"));
        modifiedTime = cursor.getLong(cursor.getColumnIndex("_modified_t"));
    }

    /**
     * position and modifiedTime stay 0 here, so getDateText formats time 0 until setModifiedTime
     * is called.
     */
    public NoteItem(long id, String title, String note, int color, int state) {
        this.id = id;
        this.title = title;
        this.note = note;
        this.color = color;
        this.state = state;
    }

    public NoteItem(Cursor data) {
        loadFromCursor(data);
    }

    public void setId(long id) { this.id = id; }

    public long getId() { return id; }

    public String getTitle() {
        return title;
    }

    /**
     * Returns this so calls can chain, as in item.setTitle(t).setNote(n).
     */
    public NoteItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getNote() {
        return note;
    }

    public NoteItem setNote(String note) {
        this.note = note;
        return this;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getBackgroundColor(){
        switch (color){

            case 1: return 0xfff0f1f2;
            case 2: return 0xffd4d5d6;
            case 3: return 0xffb4b5b6;
            case 4: return 0xfff7e5d2;
            case 5: return 0xfffeefb0;
            case 6: return 0xffffd2a2;
            case 7: return 0xffffc3c3;
            case 8: return 0xffe4caff;
            case 9: return 0xfffed8ff;
            case 10: return 0xffc5f0d0;
            case 11: return 0xffb5e9ff;
            case 12: return 0xffb5d5ff;
        }

        // Any code outside 1 to 12, including 0, falls through to this value.
        return 0xffe4e5e6;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getDateText(){
        return DateFormatter.formatTimestamp(modifiedTime);
    }
}
