/*
 * Base class for the app's Robolectric tests. Each test starts with a reset process state, then
 * reaches screens through home() or Launcher and inspects rows, dialogs, menus, started intents
 * and toasts. Every helper that acts on the UI drains the main looper afterward, so its assertions
 * see the work the action posted. Notes are written and read straight through the application's
 * NoteDao, so a test can seed the database before launching and check stored columns afterward.
 */
package com.alsatix.notesonly;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alsatix.notesonly.application.TheApplication;
import com.alsatix.notesonly.database.NoteDao;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the job tests share: a new process, the home screen, its rows, dialogs and toasts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Runs before each test, so static app settings and the activity controllers from an earlier
     * test never leak into the next one.
     */
    @Before
    public void newProcess() {
        Launcher.newProcess();
    }

    protected static TheApplication app() {
        return (TheApplication) RuntimeEnvironment.getApplication();
    }

    protected static NoteDao notes() {
        return app().noteDao;
    }

    /** A stored column of a note, or -1 when there is no such note. */
    protected static int stored(long id, String column) {
        try (Cursor cursor = notes().findById(id)) {
            // Reads the first row only, and getColumnIndexOrThrow throws if the column name is not
            // in the cursor.
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow(column)) : -1;
        }
    }

    /** Two notes to back up and restore: "List", then "Plan" in the list. */
    protected static long[] twoNotes() {
        // The last argument is 1000 for Plan and 2000 for List, and the newest-first list puts
        // List above Plan.
        return new long[]{notes().insertNote("Plan", "Body", 0, 1, 1000), notes().insertNote("List", "", 0, 1, 2000)};
    }

    protected static void delete(long[] ids) {
        for (long id : ids) {
            notes().deleteNote(id);
        }
    }

    /** The home screen, after the first launch was done. */
    protected static AdsHomeActivity home() {
        // commit writes synchronously, so the launch below already sees the flag and resolves to
        // the home screen instead of the first-launch welcome.
        app().getPreferences().edit().putBoolean(AppSettings.FIRST_LAUNCH_KEY, false).commit();
        return (AdsHomeActivity) Launcher.launch();
    }

    protected static RecyclerView list(Activity home) {
        return home.findViewById(R.id.main_list);
    }

    /** The rows of the notes list, top first. */
    protected static List<View> rows(Activity home) {
        // Idling first lets pending adapter updates bind. This assumes every item is laid out,
        // because findViewHolderForAdapterPosition gives null for an item that is not.
        idle();
        RecyclerView list = list(home);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    protected static List<String> titles(Activity home) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(home)) {
            titles.add(text(row, R.id.title));
        }
        return titles;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The view of the dialog shown under this tag. */
    protected static View dialog(FragmentActivity activity, String tag) {
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Gives null both when no fragment has the tag and when it was removed after being
        // dismissed.
        if (dialog == null || !dialog.isAdded()) {
            return null;
        }
        return dialog.getView();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Picks an item of the activity's toolbar menu. */
    protected static void menu(Activity activity, int item) {
        // performIdentifierAction runs the item's selection handling directly, without opening the
        // menu.
        toolbarMenu(activity).performIdentifierAction(item, 0);
        idle();
    }

    /** Picks an item of the home screen's drawer. */
    protected static void drawer(Activity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Drawer items go through the NavigationView's menu, the same way the toolbar items are
        // picked above.
        idle();
    }

    protected static Menu toolbarMenu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    protected static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    protected static Intent started(Activity activity) {
        // Each call removes the intent it returns, so a second call gives the next started intent,
        // or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String toast() {
        // Null when no toast has been shown since the test began.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void idle() {
        // Runs only the tasks that are already due, without moving the paused looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work (a restore task) and the main thread run until the toast says this. */
    protected static void waitForToast(String text) throws InterruptedException {
        // Tries at most 100 rounds. Each round sleeps 20 ms of real time for the background thread
        // and then advances the main clock by 100 ms, so it gives up after about 2 s real and 10 s
        // simulated.
        for (int i = 0; i < 100 && !text.equals(toast()); i++) {
            Thread.sleep(20);
            idleFor(100);
        }
        // After a timeout, this reports the last toast, or null, against the expected text.
        assertEquals(text, toast());
    }

    protected static void idleFor(long millis) {
        // Advances the main looper's clock and runs the posted work that becomes due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
