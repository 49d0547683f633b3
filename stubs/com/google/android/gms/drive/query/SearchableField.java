// Stand-in for the Google Drive API's query fields (not served here).
package com.google.android.gms.drive.query;

public class SearchableField {
    public static final SearchableField TITLE = new SearchableField();
}
