/*
 * Shows the notes of one filter state in a RecyclerView that the fragment builds in code, as a
 * two-column staggered grid or a vertical list. onAttach restores the state from the arguments,
 * takes the NoteDao from the application and registers with HomeActivity. onCreateView then builds
 * the adapter and the view, in that order, because setLayoutMode uses both. setState writes the
 * state back into the arguments, refills the list through reloadNotes and loadNotes, and has the
 * adapter redraw. An item's action opens a NoteOptionsMenu filled with that note's fields.
 */
package com.alsatix.notesonly.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alsatix.notesonly.activity.HomeActivity;
import com.alsatix.notesonly.adapter.NoteListAdapter;
import com.alsatix.notesonly.application.TheApplication;
import com.alsatix.notesonly.database.NoteDao;
import com.alsatix.notesonly.dialog.NoteOptionsMenu;
import com.alsatix.notesonly.model.NoteItem;
import com.alsatix.notesonly.helper.DensityUtils;

import java.util.ArrayList;

public class MainListFragment extends Fragment implements NoteListAdapter.NoteActionListener {

    /**
     * Mode 1 is the staggered grid and mode 2 the list; setupRecycler overwrites this from
     * preferences.
     */
    private int layoutMode = 2;
    private int filterState = 1;
    private NoteListAdapter adapter;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    /**
     * Passed to the adapter and only cleared and refilled in this class, never reassigned.
     */
    private ArrayList<NoteItem> notes = new ArrayList<>();
    private NoteDao database;

    public NoteListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Each layout manager is created once and reused on later switches; a mode other than 1 or 2
     * keeps the current manager but is still stored and passed to the adapter.
     */
    public void setLayoutMode(int layoutMode) {


        if (layoutMode == 1) {

            if (staggeredLayoutManager == null) {
                staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            }

            recyclerView.setLayoutManager(staggeredLayoutManager);

        } else if (layoutMode == 2) {

            if (linearLayoutManager == null) {
                linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            }

            recyclerView.setLayoutManager(linearLayoutManager);
        }

        this.layoutMode = layoutMode;

        adapter.setViewMode(layoutMode);
    }

    /**
     * The id check skips the change when position no longer points at the note with this id.
     */
    public void updateNoteColor(long id, int color, int position) {

        // make sure we are updating the right item
        if (notes.get(position).getId() == id) {
            // change the model
            notes.get(position).setColor(color);

            // update the item view
            adapter.updateItem(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initialize
        notes.clear();

        // The list starts empty here; notes appear only after reloadNotes runs, for example
        // through setState.
        setupRecycler();

        return recyclerView;
    }

    public void setupRecycler() {
        // setup adapter
        adapter = new NoteListAdapter(notes, this);
        adapter.setOnNoteActionListener(this);

        // setup recycler view
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup
        .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Right padding of 10 dp; at densityDpi 480 this is 10 × 3 = 30 pixels.
        recyclerView.setPadding(0, 0, DensityUtils.toPixels(10), 0);
        recyclerView.setBackgroundColor(Color.WHITE);

        // Last saved layout mode, or 2 (list) when none is stored.
        SharedPreferences sp = getContext().getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE);
        setLayoutMode(sp.getInt("LAYOUT_MODE", 2));

        recyclerView.setAdapter(adapter);
    }

    public void setState(int state) {

        filterState = state;

        // Storing the state in the arguments lets onAttach read it back when the fragment is
        // recreated; onAttach makes sure the bundle exists.
        getArguments().putInt("STATE", filterState);

        reloadNotes();

        adapter.updateAll();
    }

    public void reloadNotes() {

        notes.clear();

        // load notes from the data-model
        Cursor cursor = database.queryByParentAndState(0, filterState);
        loadNotes(cursor);
    }

    public void refresh() {
       adapter.updateAll();
    }

    /**
     * Appends one NoteItem per row without clearing; the finally block closes the cursor even if
     * reading a row throws.
     */
    public void loadNotes(Cursor cursor) {

        try {

            while (cursor.moveToNext()) {
                notes.add(new NoteItem(cursor));
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {

            // An empty bundle is created so setState can later put STATE into it.
            if (getArguments() == null) {
                setArguments(new Bundle());
            } else {
                Bundle args = getArguments();
                filterState = args.getInt("STATE", 1);
                ((HomeActivity) context).modeHolder.setCurrentState(filterState);
            }

            database = ((TheApplication) context.getApplicationContext()).noteDao;
            ((HomeActivity) context).setMainListFragment(this);

        } catch (ClassCastException e) {
            // Thrown when the context is not a HomeActivity or the application is not a
            // TheApplication.
            throw new ClassCastException(context.toString() + " must implement MyInterface");
        }
    }

    public int getLayoutMode() {
        return layoutMode;
    }


    @Override
    public void onNoteAction(NoteItem item, int position) {

        // creates new options menu
        Bundle data = new Bundle();

        // process the title text
        String title = item.getTitle().trim();
        // Falls back to the trimmed note body: a 70-character body is cut to its first 50
        // characters, and an empty body gives "(Empty Note)".
        if (title.length() == 0) {
            title = item.getNote().trim();

            if (title.length() > 50) {
                title = title.substring(0, 50);
            } else if (title.length() == 0) {
                title = "(Empty Note)";
            }
        }

        data.putString("HEADING", title);
        data.putLong("ITEM_ID", item.getId());
        data.putString("NOTE_TITLE", item.getTitle());
        data.putString("NOTE", item.getNote());
        data.putInt("COLOR", item.getColor());
        data.putInt("STATE", item.getState());
        // The adapter position travels with ITEM_ID; updateNoteColor takes both and acts only when
        // they still match.
        data.putInt("A_POS", position);

        NoteOptionsMenu optionsMenu = new NoteOptionsMenu();
        optionsMenu.setArguments(data);

        optionsMenu.show(getFragmentManager(), "Main List Options");
    }
}
