/*
 * Shows twelve color swatches and passes the chosen number to the hosting note activity. onAttach
 * stores the host, which must be a BaseNoteActivity. When the arguments carry ITEM_ID, onAttach
 * also sets the note id and the A_POS position on the host before any click can arrive.
 * onCreateView wires all twelve swatch views to this fragment, and onClick maps the tapped view to
 * a number from 1 to 12, calls setColor and then dismisses.
 */
package com.alsatix.notesonly.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.alsatix.notesonly.R;
import com.alsatix.notesonly.activity.BaseNoteActivity;

public class ColorPickerMenu extends AppCompatDialogFragment implements View.OnClickListener{
    /**
     * Set in onAttach from the Context; onClick reads it on every tap.
     */
    private BaseNoteActivity activity;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        final View view = layoutInflater.inflate(R.layout.select_color_menu, viewGroup, false);

        view.findViewById(R.id.color_1).setOnClickListener(this);
        view.findViewById(R.id.color_2).setOnClickListener(this);
        view.findViewById(R.id.color_3).setOnClickListener(this);
        view.findViewById(R.id.color_4).setOnClickListener(this);
        view.findViewById(R.id.color_5).setOnClickListener(this);
        view.findViewById(R.id.color_6).setOnClickListener(this);
        view.findViewById(R.id.color_7).setOnClickListener(this);
        view.findViewById(R.id.color_8).setOnClickListener(this);
        view.findViewById(R.id.color_9).setOnClickListener(this);
        view.findViewById(R.id.color_10).setOnClickListener(this);
        view.findViewById(R.id.color_11).setOnClickListener(this);
        view.findViewById(R.id.color_12).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Returning here also skips dismiss(), so the menu stays open while the host is finishing.
        if(activity.isFinishing()) return;

        // The number follows the view id, so color_5 gives setColor(5); an id outside the twelve
        // cases sets no color but still reaches dismiss().
        switch (v.getId()) {
            case R.id.color_1:
                activity.setColor(1);
                break;
            case R.id.color_2:
                activity.setColor(2);
                break;
            case R.id.color_3:
                activity.setColor(3);
                break;
            case R.id.color_4:
                activity.setColor(4);
                break;
            case R.id.color_5:
                activity.setColor(5);
                break;
            case R.id.color_6:
                activity.setColor(6);
                break;
            case R.id.color_7:
                activity.setColor(7);
                break;
            case R.id.color_8:
                activity.setColor(8);
                break;
            case R.id.color_9:
                activity.setColor(9);
                break;
            case R.id.color_10:
                activity.setColor(10);
                break;
            case R.id.color_11:
                activity.setColor(11);
                break;
            case R.id.color_12:
                activity.setColor(12);
                break;
        }

        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the fragment is attached to any other kind of
        // activity.
        this.activity = (BaseNoteActivity) context;

        final Bundle bundle = getArguments();

        if(bundle != null && bundle.containsKey("ITEM_ID")) {
            this.activity.setNoteId(bundle.getLong("ITEM_ID"));

            // A_POS is read only together with ITEM_ID; if it is absent, getInt yields 0.
            this.activity.position = bundle.getInt("A_POS");
        }
    }
}
