/*
 * Asks the user to confirm a pending note action and runs it on the hosting BaseNoteActivity.
 * onAttach copies ITEM_ID, A_POS and ACTION_MODE from the arguments onto the activity as note id,
 * position and pendingAction. The action is therefore staged before the user answers. onCreateView
 * shows the HEADING text with an icon chosen by ACTION_MODE. Confirm then calls
 * performPendingAction, and both buttons dismiss.
 */
package com.alsatix.notesonly.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;

import com.alsatix.notesonly.R;
import com.alsatix.notesonly.activity.BaseNoteActivity;
import com.alsatix.notesonly.view.DrawableTextViewCompat;

public class ConfirmDialog extends AppCompatDialogFragment implements View.OnClickListener {
    private BaseNoteActivity activity;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        final View view = layoutInflater.inflate(R.layout.df_confirm, viewGroup, false);

        final Bundle bundle = getArguments();

        if(bundle != null) {
            final DrawableTextViewCompat textView = view.findViewById(R.id.heading);
            textView.setText(bundle.getString("HEADING"));

            //Set drawable.
            Drawable drawable = null;

            // Modes 1, 2 and 3 pick the delete, archive and delete-forever icons. Each is tinted
            // with SRC_IN, which keeps the icon's shape and replaces its colors, and mode 3 uses a
            // different tint from the other two. With any other mode, drawable stays null and
            // setDrawableLeft receives null.
            if(bundle.getInt("ACTION_MODE") == 1) {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_delete);
                drawable.setColorFilter(0xff676869, android.graphics.PorterDuff.Mode.SRC_IN);
            } else if(bundle.getInt("ACTION_MODE") == 2) {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_archive);
                drawable.setColorFilter(0xff676869, android.graphics.PorterDuff.Mode.SRC_IN);
            } else if(bundle.getInt("ACTION_MODE") == 3) {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_delete_forever);
                drawable.setColorFilter(0xfff1736f, android.graphics.PorterDuff.Mode.SRC_IN);
            }

            textView.setDrawableLeft(drawable);
        }

        view.findViewById(R.id.confirm).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Returning here skips dismiss(), so the dialog stays open while the host is finishing.
        if(activity.isFinishing()) return;

        switch (v.getId()) {
            case R.id.confirm:
                this.activity.performPendingAction();
            // There is no break above, so confirm runs performPendingAction and then falls through
            // to dismiss(), the same call cancel makes.
            case R.id.cancel:
                dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.activity = (BaseNoteActivity) context;

        final Bundle bundle = getArguments();

        if(bundle != null && bundle.containsKey("ITEM_ID")) {
            this.activity.setNoteId(bundle.getLong("ITEM_ID"));

            this.activity.position = bundle.getInt("A_POS");
            // All three values are staged only when ITEM_ID is present; without it the activity
            // keeps its previous note id, position and pendingAction.
            this.activity.pendingAction = bundle.getInt("ACTION_MODE");
        }
    }
}
