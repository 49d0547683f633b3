/*
 * A message dialog with an OK button below the title and message. newInstance stores both strings
 * in the arguments, and addContent appends the dialog_menu_message layout to dialog_root and wires
 * ok_button so a tap closes the dialog.
 */
package com.alsatix.notesonly.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alsatix.notesonly.R;

public class MenuMessageDialog extends BaseMessageDialog {

    public static MenuMessageDialog newInstance(String title, String message) {

        MenuMessageDialog messageDialog = new MenuMessageDialog();
        messageDialog.setTitleAndMessage(title, message);

        return messageDialog;
    }

    @Override
    public void addContent(LayoutInflater layoutInflater, View view) {
        final LinearLayout linearLayout = view.findViewById(R.id.dialog_root);
        final View otherView = layoutInflater.inflate(R.layout.dialog_menu_message, linearLayout, false);

        // Unlike addLayout, this wires ok_button alone, wherever it sits in the inflated layout.
        linearLayout.addView(otherView);
        view.findViewById(R.id.ok_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The only wired view is ok_button, so any click here calls dismiss().
        dismiss();
    }
}
