/*
 * Tests the options dialog of home-list rows on the main, archived and deleted lists. options
 * long-presses a row and returns the "Main List Options" dialog, and offered narrows that dialog
 * to the ACTIONS ids that are visible. One test takes an active note through colour, copy, share,
 * archive and delete. The other sets note states with updateState and switches lists through the
 * drawer. It checks which actions each list offers, then unarchives, restores and deletes for
 * good.
 */
package com.alsatix.notesonly;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class NoteOptionsTest extends AppTest {
    /**
     * Order matters here, because offered keeps this order and every expected list in the second
     * test must follow it.
     */
    private static final int[] ACTIONS = {R.id.action_archive, R.id.action_unarchive, R.id.action_delete,
            R.id.action_restore, R.id.action_delete_permanently, R.id.select_color, R.id.action_make_a_copy,
            R.id.action_share};

    private static View options(AdsHomeActivity home, int row) {
        rows(home).get(row).performLongClick();
        return dialog(home, "Main List Options");
    }

    /**
     * Each id must exist in the dialog's layout, since findViewById gives null for a missing one;
     * hidden or gone actions are left out.
     */
    private static List<Integer> offered(View options) {
        List<Integer> offered = new ArrayList<>();
        for (int action : ACTIONS) {
            if (options.findViewById(action).getVisibility() == View.VISIBLE) {
                offered.add(action);
            }
        }
        return offered;
    }

    @Test
    public void optionsColourCopyShareArchiveAndTrashAnActiveNote() {
        long plan = notes().insertNote("Plan", "Body", 0, 1, 2000);
        long other = notes().insertNote("Other", "", 0, 1, 1000);
        AdsHomeActivity home = home();

        View options = options(home, 0);
        assertEquals("Plan", text(options, R.id.heading));
        click(options, R.id.select_color);
        click(dialog(home, "Color Selector"), R.id.color_5);
        // Choosing color_5 both tints the row's background and stores 5 in _color.
        assertEquals(new PorterDuffColorFilter(0xfffeefb0, PorterDuff.Mode.SRC_ATOP),
                rows(home).get(0).getBackground().getColorFilter());
        assertEquals(5, stored(plan, "_color"));

        click(rows(home).get(0), R.id.icon_action);
        click(dialog(home, "Main List Options"), R.id.action_make_a_copy);
        // The copy lands next to the original, which pushes Other down to row 2.
        assertEquals(asList("Plan", "Plan", "Other"), titles(home));

        click(options(home, 0), R.id.action_share);
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser does; its text
        // is the title, a blank line, then the body.
        Intent share = started(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Plan\n\nBody", share.getStringExtra(Intent.EXTRA_TEXT));

        click(options(home, 2), R.id.action_archive);
        View confirm = dialog(home, "Confirm DF");
        assertEquals("Archive this note?", text(confirm, R.id.heading));
        click(confirm, R.id.confirm);
        assertEquals(asList("Plan", "Plan"), titles(home));
        // Archiving leaves _state at 2, the value the second test passes to updateState to fill
        // the archived list.
        assertEquals(2, stored(other, "_state"));

        click(options(home, 0), R.id.action_delete);
        click(dialog(home, "Confirm DF"), R.id.cancel);
        assertEquals(1, stored(plan, "_state"));
        // Which Plan sits at row 1 is not asserted; only that one Plan is left.
        click(options(home, 1), R.id.action_delete);
        click(dialog(home, "Confirm DF"), R.id.confirm);
        assertEquals(singletonList("Plan"), titles(home));
    }

    @Test
    public void optionsOfArchiveAndTrashUnarchiveRestoreAndDeleteForever() {
        notes().insertNote("Active", "", 0, 1, 1000);
        long archived = notes().insertNote("Archived", "", 0, 1, 1000);
        notes().updateState(archived, 2);
        // Trashed gets the larger last argument, so it is row 0 on the deleted list and is
        // restored first, which leaves Gone at row 0 for the permanent delete.
        long trashed = notes().insertNote("Trashed", "", 0, 1, 2000);
        long gone = notes().insertNote("Gone", "", 0, 1, 1000);
        notes().updateState(trashed, 3);
        notes().updateState(gone, 3);
        AdsHomeActivity home = home();

        assertEquals(asList(R.id.action_archive, R.id.action_delete, R.id.select_color, R.id.action_make_a_copy,
                R.id.action_share), offered(options(home, 0)));

        drawer(home, R.id.nav_archived);
        View options = options(home, 0);
        assertEquals(asList(R.id.action_unarchive, R.id.action_delete, R.id.select_color, R.id.action_make_a_copy,
                R.id.action_share), offered(options));
        click(options, R.id.action_unarchive);
        assertEquals(0, titles(home).size());
        assertEquals(1, stored(archived, "_state"));

        drawer(home, R.id.nav_deleted);
        options = options(home, 0);
        // Trash offers just restore, delete for good and share; colour and copy are hidden there.
        assertEquals(asList(R.id.action_restore, R.id.action_delete_permanently, R.id.action_share), offered(options));
        click(options, R.id.action_restore);
        assertEquals(1, stored(trashed, "_state"));

        click(options(home, 0), R.id.action_delete_permanently);
        click(dialog(home, "Confirm DF"), R.id.confirm);
        assertEquals(0, titles(home).size());
        assertEquals(-1, stored(gone, "_state"));
    }
}
