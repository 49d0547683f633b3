/*
 * Tests the note editor: saving new and edited notes, skipping empty ones, opening from shared
 * text, and the toolbar actions that colour, archive, unarchive and restore. Notes are seeded
 * through NoteDao, the editor is reached by clicking the home screen or by a direct intent, and
 * results are checked in the home list or in stored columns. Launcher.resume stands in for home
 * coming back after the editor finishes, so that home reloads its list.
 */
package com.alsatix.notesonly;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alsatix.notesonly.activity.NoteEditorActivity;

import org.junit.Test;

public class EditorTest extends AppTest {

    private static EditText field(Activity editor, int id) {
        return editor.findViewById(id);
    }

    /**
     * setText fills the fields directly, with no key events.
     */
    private static void type(Activity editor, String title, String note) {
        field(editor, R.id.note_title).setText(title);
        field(editor, R.id.note).setText(note);
    }

    /**
     * A down and an up at the same point 50 ms apart, dispatched to the view in its own
     * coordinates.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void newNoteIsSavedOnBackAndShowsAtTheTop() {
        // The seed gets time 1000, older than anything created later in this test.
        notes().insertNote("Older", "", 0, 1, 1000);
        AdsHomeActivity home = home();

        click(home, R.id.fab);
        NoteEditorActivity editor = Launcher.follow(home);
        assertEquals("", field(editor, R.id.note_title).getText().toString());
        type(editor, "Groceries", "Milk");
        editor.onBackPressed();
        // Finishing the editor does not bring home back by itself here, so the pause and resume
        // make home reload its list.
        Launcher.resume(home);
        assertEquals(asList("Groceries", "Older"), titles(home));

        click(home, R.id.fab);
        NoteEditorActivity second = Launcher.follow(home);
        // With no title, the note's text shows as the title in the list.
        type(second, "", "Call the plumber");
        // The editor's own fab saves as well, without going back.
        click(second, R.id.fab);
        Launcher.resume(home);
        assertEquals(asList("Call the plumber", "Groceries", "Older"), titles(home));
    }

    @Test
    public void emptyNoteIsNotSaved() {
        AdsHomeActivity home = home();
        click(home, R.id.fab);
        NoteEditorActivity editor = Launcher.follow(home);
        editor.onBackPressed();
        Launcher.resume(home);

        // The editor still finishes, but no row was added for the empty note.
        assertTrue(editor.isFinishing());
        assertEquals(0, titles(home).size());
    }

    @Test
    public void tappedNoteOpensForEditingAndIsSavedOnBack() {
        notes().insertNote("Plan", "Old text", 0, 1, 1000);
        AdsHomeActivity home = home();

        rows(home).get(0).performClick();
        NoteEditorActivity editor = Launcher.follow(home);
        EditText note = field(editor, R.id.note);
        assertEquals("Old text", note.getText().toString());

        View scroll = editor.findViewById(R.id.note_editor_scroll_view);
        // Taps 20 px from the left and 20 px above the bottom, on the scroll area outside the
        // note's text, and expects the note field to take focus.
        tap(scroll, 20, scroll.getHeight() - 20);
        assertTrue(note.hasFocus());

        note.setText("New text");
        editor.onBackPressed();
        Launcher.resume(home);
        assertEquals("New text", text(rows(home).get(0), R.id.detail));
    }

    @Test
    public void sharedTextOpensTheEditorAndIsSavedAsANewNote() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Link").putExtra(Intent.EXTRA_TEXT, "https://example.com");
        // Finds which activity handles ACTION_SEND for text/plain, and sets it as the component
        // because Launcher.start loads the class named there.
        ResolveInfo handler = app().getPackageManager().resolveActivity(send, 0);
        send.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);

        NoteEditorActivity editor = Launcher.start(send);
        assertEquals("Link", field(editor, R.id.note_title).getText().toString());
        assertEquals("https://example.com", field(editor, R.id.note).getText().toString());
        editor.onBackPressed();

        // The editor was never resumed into home, so home() launches a new home that shows the
        // saved note.
        assertEquals(singletonList("Link"), titles(home()));
    }

    @Test
    public void editorMenuColoursAndArchivesAnActiveNote() {
        long id = notes().insertNote("Plan", "", 0, 1, 1000);
        AdsHomeActivity home = home();
        rows(home).get(0).performClick();
        NoteEditorActivity editor = Launcher.follow(home);
        Menu menu = toolbarMenu(editor);
        // An active note's menu has neither unarchive nor restore.
        assertNull(menu.findItem(R.id.action_unarchive));
        assertNull(menu.findItem(R.id.action_restore));

        menu(editor, R.id.action_select_color);
        click(dialog(editor, "Color Selector"), R.id.color_10);
        // Picking colour 10 both paints the editor's root background and stores 10 in the _color
        // column.
        assertEquals(0xffc5f0d0, ((ColorDrawable) editor.getRootView().getBackground()).getColor());
        assertEquals(10, stored(id, "_color"));

        menu(editor, R.id.action_archive);
        click(dialog(editor, "Confirm DF"), R.id.confirm);
        assertTrue(editor.isFinishing());
        // Confirming the archive dialog closes the editor and sets _state from 1 to 2.
        assertEquals(2, stored(id, "_state"));
    }

    @Test
    public void editorMenuUnarchivesAndRestores() {
        long archived = notes().insertNote("Archived", "", 0, 1, 1000);
        notes().updateState(archived, 2);
        long trashed = notes().insertNote("Trashed", "", 0, 1, 1000);
        notes().updateState(trashed, 3);

        // MODE 1 is passed along with the note id, and the editor builds its menu from the note's
        // state.
        Intent open = new Intent(app(), NoteEditorActivity.class).putExtra("ITEM_ID", archived).putExtra("MODE", 1);
        NoteEditorActivity editor = Launcher.start(open);
        assertNull(toolbarMenu(editor).findItem(R.id.action_archive));
        menu(editor, R.id.action_unarchive);
        assertEquals("Note unarchived", toast());
        assertEquals(1, stored(archived, "_state"));
        // After unarchiving, the menu is rebuilt with the archive item for an active note.
        assertNotNull(toolbarMenu(editor).findItem(R.id.action_archive));

        // putExtra replaces ITEM_ID on the same intent, so the trashed note opens with the same
        // MODE.
        editor = Launcher.start(open.putExtra("ITEM_ID", trashed));
        // A trashed note's menu has no colour item.
        assertNull(toolbarMenu(editor).findItem(R.id.action_select_color));
        menu(editor, R.id.action_restore);
        assertEquals("Note restored", toast());
        assertEquals(1, stored(trashed, "_state"));
    }
}
