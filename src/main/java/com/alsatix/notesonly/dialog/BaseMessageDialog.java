/*
 * Base for dialog fragments that show an optional title and message above content supplied by
 * subclasses. Callers store both strings in the arguments with setTitleAndMessage before showing
 * the dialog. onCreateView fills or hides the two text views from those arguments and then calls
 * the addContent hook. Subclasses append layouts with addLayout, which routes clicks on their
 * TextView children to onClick, and onCreateDialog drops the window title.
 */
package com.alsatix.notesonly.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsatix.notesonly.R;

public class BaseMessageDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener{

    /**
     * The "title" and "msg" keys must match the ones read back from getArguments() when the view is built.
     */
    public void setTitleAndMessage(String title, String message) {

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", message);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        final View view = layoutInflater.inflate(R.layout.dialog_base_message, viewGroup, false);

        final Bundle bundle = getArguments();

        if(bundle != null) {
            final TextView dialogTitle = view.findViewById(R.id.dialog_title);
            final TextView dialogMessage = view.findViewById(R.id.dialog_message);

            // A missing key or a null value hides the view with GONE so it takes no space; a null
            // title, for example, leaves only the message visible.
            if(bundle.containsKey("title") && bundle.getString("title") != null) {
                dialogTitle.setText(bundle.getString("title"));
            } else {
                dialogTitle.setVisibility(View.GONE);
            }

            if(bundle.containsKey("msg") && bundle.getString("msg") != null) {
                dialogMessage.setText(bundle.getString("msg"));
            } else {
                dialogMessage.setVisibility(View.GONE);
            }
        }

        // Runs even when getArguments() returned null, so subclasses always get to add their content.
        addContent(layoutInflater, view);


        return view;
    }

    public void addContent(LayoutInflater layoutInflater, View view) {

    }

    /**
     * The inflated layout must have a ViewGroup root and is added at the end of dialog_root. Only
     * its direct TextView children get this fragment as click listener, and these include Buttons,
     * since Button extends TextView; nested descendants are not wired.
     */
    public View addLayout(int layoutId, LayoutInflater layoutInflater, View view) {

        final LinearLayout rootLayout = view.findViewById(R.id.dialog_root);
        final ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(layoutId, rootLayout, false);

        rootLayout.addView(viewGroup);

        for(int i = 0; i < viewGroup.getChildCount(); i++) {
            final View viewChild = viewGroup.getChildAt(i);

            if(viewChild instanceof TextView) {
                viewChild.setOnClickListener(this);
            }
        }

        return viewGroup;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if(dialog.getWindow() != null) {
            final Window window = dialog.getWindow();

            // Window features have to be requested before content is set, so this is done while
            // the Dialog is being created.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }
}
