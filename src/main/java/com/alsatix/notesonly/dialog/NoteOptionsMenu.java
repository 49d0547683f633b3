/*
 * Options menu for a single note whose offered actions depend on the STATE argument. onAttach
 * passes the note's ITEM_ID, NOTE_TITLE, NOTE and COLOR to the host activity through updateNote
 * and sets its position from A_POS, so later activity calls act on that note. onCreateView shows
 * an optional heading, wires the actions valid for the state and hides the rest. onClick dismisses
 * the menu and calls the matching activity method.
 */
package com.alsatix.notesonly.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.alsatix.notesonly.R;
import com.alsatix.notesonly.activity.BaseNoteActivity;
import com.alsatix.notesonly.helper.DensityUtils;

public class NoteOptionsMenu extends AppCompatDialogFragment implements View.OnClickListener {

    private BaseNoteActivity activity;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        final View view = layoutInflater.inflate(R.layout.main_list_item_option_menu, viewGroup, false);
        final Bundle args = getArguments();

        if(args != null) {
            // Without a HEADING key the heading is hidden, and layout_base's padding is replaced
            // with DensityUtils.toPixels(10) top and bottom and 0 on both sides.
            if(args.containsKey("HEADING")) {
                final TextView headingView = view.findViewById(R.id.heading);
                headingView.setText(args.getString("HEADING"));
            } else {
                view.findViewById(R.id.heading).setVisibility(View.GONE);

                view.findViewById(R.id.layout_base).setPadding(0, DensityUtils.toPixels(10), 0, DensityUtils.toPixels(10));
            }

            // 1 = notes, 2 = archive, 3 = trash
            switch (args.getInt("STATE")) {
                // Actions for the other states are hidden, not just left unwired, so they cannot
                // be seen or tapped. States 1 and 2 differ only in showing archive or unarchive.
                case 1:
                    view.findViewById(R.id.action_archive).setOnClickListener(this);
                    view.findViewById(R.id.action_delete).setOnClickListener(this);
                    view.findViewById(R.id.action_make_a_copy).setOnClickListener(this);
                    view.findViewById(R.id.action_share).setOnClickListener(this);
                    view.findViewById(R.id.select_color).setOnClickListener(this);

                    view.findViewById(R.id.action_unarchive).setVisibility(View.GONE);
                    view.findViewById(R.id.action_restore).setVisibility(View.GONE);
                    view.findViewById(R.id.action_delete_permanently).setVisibility(View.GONE);
                    break;
                case 2:
                    view.findViewById(R.id.action_unarchive).setOnClickListener(this);
                    view.findViewById(R.id.action_delete).setOnClickListener(this);
                    view.findViewById(R.id.action_make_a_copy).setOnClickListener(this);
                    view.findViewById(R.id.action_share).setOnClickListener(this);
                    view.findViewById(R.id.select_color).setOnClickListener(this);

                    view.findViewById(R.id.action_archive).setVisibility(View.GONE);
                    view.findViewById(R.id.action_restore).setVisibility(View.GONE);
                    view.findViewById(R.id.action_delete_permanently).setVisibility(View.GONE);
                    break;
                // The trash state offers only share, restore and delete-permanently, and it also
                // hides last_divider. Any STATE other than 1 to 3, including a missing key read as
                // 0, wires nothing and hides nothing, so every action shows but none responds.
                case 3:
                        view.findViewById(R.id.action_share).setOnClickListener(this);
                        view.findViewById(R.id.action_restore).setOnClickListener(this);
                        view.findViewById(R.id.action_delete_permanently).setOnClickListener(this);

                        view.findViewById(R.id.last_divider).setVisibility(View.GONE);

                        view.findViewById(R.id.action_archive).setVisibility(View.GONE);
                        view.findViewById(R.id.action_unarchive).setVisibility(View.GONE);
                        view.findViewById(R.id.action_delete).setVisibility(View.GONE);
                        view.findViewById(R.id.action_make_a_copy).setVisibility(View.GONE);
                        view.findViewById(R.id.select_color).setVisibility(View.GONE);
                    break;
            }
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // A finishing host makes the tap do nothing, and the menu stays open.
        if(activity.isFinishing()) return;

        // Only ids wired in onCreateView for the current STATE can reach this switch.
        switch (v.getId()) {

            // Every branch calls dismiss() before handing off to the activity.
            case R.id.action_archive:
                dismiss();
                activity.showArchiveConfirm();
                break;
            case R.id.action_delete:
                dismiss();
                activity.showDeleteConfirm();
                break;
            case R.id.action_restore:
                dismiss();
                activity.restoreFromTrash();
                break;
            case R.id.action_delete_permanently:
                dismiss();
                activity.showDeletePermanentlyConfirm();
                break;
            case R.id.action_unarchive:
                dismiss();
                activity.restoreFromArchive();
                break;
            case R.id.select_color:
                dismiss();
                activity.showColorPicker();
                break;
            case R.id.action_make_a_copy:
                dismiss();
                activity.createNote();
                break;
            case R.id.action_share:
                dismiss();
                activity.shareNote();
                break;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast requires the host to be a BaseNoteActivity.
        this.activity = (BaseNoteActivity) context;
        final Bundle args = getArguments();

        if(args != null) {
            // Runs whenever arguments exist, even without ITEM_ID; missing keys reach updateNote
            // as 0 for the id and color and as null for the two strings.
            this.activity.updateNote(args.getLong("ITEM_ID"),
                    args.getString("NOTE_TITLE"),
                    args.getString("NOTE"),
                    args.getInt("COLOR"));
            this.activity.position = args.getInt("A_POS");
        }
    }
}
