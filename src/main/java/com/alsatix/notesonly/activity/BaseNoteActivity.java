/*
 * Base for screens that show one note. It holds an in-memory NoteItem and its list position, and
 * turns user actions into NoteDao calls through the application object. Sharing, color picking and
 * confirm dialogs pass the note's id and position on through intents and fragment arguments.
 * Destructive actions go through showConfirmDialog with an action code, and performPendingAction
 * later runs whatever code was stored in pendingAction. Note states written here are 1 for active,
 * 2 for archived and 3 for trash.
 */
package com.alsatix.notesonly.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alsatix.notesonly.R;
import com.alsatix.notesonly.application.TheApplication;
import com.alsatix.notesonly.dialog.ColorPickerMenu;
import com.alsatix.notesonly.dialog.ConfirmDialog;
import com.alsatix.notesonly.model.NoteItem;

public abstract class BaseNoteActivity extends AnalyticsActivity {
    private NoteItem note;
    /**
     * List position of the note, -1 when none; it is passed unchanged to the color picker and the
     * confirm dialog as A_POS.
     */
    public int position = -1;
    // Action codes: 1 = move to trash, 2 = archive, 3 = delete permanently
    public int pendingAction = 0;
    public BaseNoteActivity() {
        note = new NoteItem();
    }

    /**
     * Changes only the in-memory note; nothing is written to the database here.
     */
    public void updateNote(long id, String title, String note, int color) {
        this.note.setId(id);
        this.note.setTitle(title);
        this.note.setNote(note);
        this.note.setColor(color);
    }

    public void setNoteId(long id) {
        note.setId(id);
    }

    public NoteItem getNote() {
        return note;
    }

    /**
     * The subject is the raw title, while the body joins the trimmed title and trimmed note with a
     * blank line. For example, title " Hi " and note "text " give the body Hi, an empty line, then
     * text. Both must be non-null or trim throws.
     */
    public void shareNote() {
        String contentMessage;
        String trimmedTitle = note.getTitle().trim();
        String trimmedNote = note.getNote().trim();
        contentMessage = trimmedTitle + "\n\n" +  trimmedNote;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, note.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, contentMessage);
        startActivity(Intent.createChooser(intent, "Share Note"));
    }

    public void showColorPicker() {
        Bundle data = new Bundle();
        data.putLong("ITEM_ID", note.getId());
        data.putInt("COLOR", note.getColor());
        data.putInt("A_POS", position);
        ColorPickerMenu colorPickerMenu = new ColorPickerMenu();
        colorPickerMenu.setArguments(data);
        colorPickerMenu.show(getSupportFragmentManager(), "Color Selector");
    }

    public void showArchiveConfirm() {
        showConfirmDialog(2);
    }

    public void showDeleteConfirm() {
        showConfirmDialog(1);
    }

    public void showDeletePermanentlyConfirm() {
        showConfirmDialog(3);
    }


    /**
     * Both restore paths set state 1, so a note goes back to the notes list whether it came from
     * the archive or from the trash.
     */
    public void restoreFromArchive() {
        TheApplication application = TheApplication.from(this);
        application.noteDao.updateState(note.getId(), 1);
    }

    public void restoreFromTrash() {
        TheApplication application = TheApplication.from(this);
        application.noteDao.updateState(note.getId(), 1);
    }

    public void archiveNote() {
        TheApplication application = TheApplication.from(this);
        application.noteDao.updateState(note.getId(), 2);
    }

    public void moveToTrash() {
        TheApplication application = TheApplication.from(this);
        application.noteDao.updateState(note.getId(), 3);
    }

    public void deleteNote() {
        TheApplication application = TheApplication.from(this);
        application.noteDao.deleteNote(note.getId());
    }

    /**
     * Writes the color straight to the database; the in-memory note keeps its old color.
     */
    public void setColor(int color) {
        TheApplication application = TheApplication.from(this);
        application.noteDao.updateColor(getNote().getId(), color);
    }

    /**
     * Inserts at the top level (parent 0), using the current time as both created and modified
     * time, and returns the new row id; the in-memory note's id is not changed by this call.
     */
    public long createNote() {
        TheApplication application = TheApplication.from(this);
        return application.noteDao.insertNote(
                note.getTitle(),
                note.getNote(),
                0L,
                note.getColor(),
                System.currentTimeMillis());
    }

    /**
     * Codes other than 1, 2 or 3 would leave out HEADING and ACTION_MODE; the three public
     * wrappers pass only those codes.
     */
    private void showConfirmDialog(int actionMode) {
        Bundle data = new Bundle();
        data.putLong("ITEM_ID", note.getId());
        data.putInt("A_POS", position);
        if (actionMode == 2) {
            data.putString("HEADING", getResources().getString(R.string.msg_confirm_archive));
            data.putInt("ACTION_MODE", 2);
        } else if (actionMode == 1) {
            data.putString("HEADING", getResources().getString(R.string.msg_confirm_delete));
            data.putInt("ACTION_MODE", 1);
        } else if (actionMode == 3) {
            data.putString("HEADING", getResources().getString(R.string.msg_confirm_delete_permanently));
            data.putInt("ACTION_MODE", 3);
        }
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(data);
        dialog.show(getSupportFragmentManager(), "Confirm DF");
    }

    /**
     * A code of 0 or any other value does nothing; pendingAction is not cleared, so a second call
     * repeats the same action.
     */
    public void performPendingAction() {
        if (pendingAction == 2) {
            archiveNote();
        } else if (pendingAction == 1) {
            moveToTrash();
        } else if (pendingAction == 3) {
            deleteNote();
        }
    }
}
