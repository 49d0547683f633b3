// Stand-in for the Google Drive API's query filters (not served here).
package com.google.android.gms.drive.query;

public class Filters {

    /** Files whose field equals the value. */
    public static Filter eq(SearchableField field, String value) {
        return new Filter(field, value);
    }
}
