// Stand-in for the Google Drive API's query fields (not served here).
package com.google.android.gms.drive.query;

public class SearchableField {
    /** The title. */
    public static final SearchableField a = new SearchableField();
}
