/*
 * Update prompt built on BaseMessageDialog. addContent appends dialog_menu_update through
 * addLayout, which wires its TextView children to onClick. Tapping app_update_now calls
 * openStoreListing on the host, and any other wired child saves a reminder time three days ahead.
 */
package com.alsatix.notesonly.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.alsatix.notesonly.R;
import com.alsatix.notesonly.activity.AnalyticsActivity;

import java.util.Calendar;

public class UpdateDialog extends BaseMessageDialog {

    public static UpdateDialog newInstance(String title, String message) {
        UpdateDialog dialog = new UpdateDialog();
        dialog.setTitleAndMessage(title, message);
        return dialog;
    }

    @Override
    public void addContent(LayoutInflater layoutInflater, View view) {
        addLayout(R.layout.dialog_menu_update, layoutInflater, view);
    }

    @Override
    public void onClick(View v) {

        // The cast requires the host to be an AnalyticsActivity; a null result means the dialog is
        // detached, and nothing is saved.
        AnalyticsActivity activity = (AnalyticsActivity) getActivity();

        if(activity != null) {
            if(activity.isFinishing()) return;

            if(v.getId() == R.id.app_update_now) {
                activity.openStoreListing();
            } else {

                // Calendar.add rolls over month ends, so 3 days after the 30th of a 31-day month
                // is the 2nd; the stored value is in epoch milliseconds.
                final Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_MONTH, 3);

                activity.app.getPreferences()
                        .edit().
                        putLong("update_reminder_time", calendar.getTimeInMillis())
                        .apply();
            }
        }

        // Runs even when getActivity() returns null. It is skipped only when the activity is finishing.
        dismiss();
    }

}
