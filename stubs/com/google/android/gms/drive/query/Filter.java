// Stand-in for the Google Drive API's query filter (not served here).
package com.google.android.gms.drive.query;

public class Filter {
    final SearchableField field;
    final String value;

    Filter(SearchableField field, String value) {
        this.field = field;
        this.value = value;
    }
}
