/*
 * Turns a millisecond timestamp into a label in the default time zone and locale: "Yesterday" or
 * "Today" with a time, the day and month within the current year, or the full date with the year
 * otherwise.
 */
package com.alsatix.notesonly.util;

import android.text.format.DateFormat;

import java.util.Calendar;

public class DateFormatter {
    public static String formatTimestamp(long time) {
        Calendar today = Calendar.getInstance();
        Calendar timestamp = Calendar.getInstance();
        timestamp.setTimeInMillis(time);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

        // Yesterday is compared as a whole day, so it holds across a month or year change.
        if (yesterday.get(Calendar.YEAR) == timestamp.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == timestamp.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday " + DateFormat.format("h:mm a", timestamp).toString();
        }

        // Yesterday is tested first. For example, a time earlier today gives "Today 9:05 AM",
        // another day this year gives "4 Mar, 9:05 AM", and another year adds ", 2019" after the
        // month.
        if (today.get(Calendar.YEAR) == timestamp.get(Calendar.YEAR)) {
            if (today.get(Calendar.MONTH) == timestamp.get(Calendar.MONTH)) {
                if (today.get(Calendar.DATE) == timestamp.get(Calendar.DATE)) {
                    return "Today " + DateFormat.format("h:mm a", timestamp).toString();
                } else {
                    return DateFormat.format("d MMM, h:mm a", timestamp).toString();
                }
            } else {
                return DateFormat.format("d MMM, h:mm a", timestamp).toString();
            }
        } else {
            return DateFormat.format("d MMM, yyyy h:mm a", timestamp).toString();
        }
    }
}
