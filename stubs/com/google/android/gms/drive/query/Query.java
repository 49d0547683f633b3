// Stand-in for the Google Drive API's query (not served here): it matches files by title.
package com.google.android.gms.drive.query;

public class Query {
    /** The title that the files must have. */
    public final String title;

    private Query(String title) {
        this.title = title;
    }

    public static class Builder {
        private String title;

        public Builder addFilter(Filter filter) {
            if (filter.field == SearchableField.TITLE) {
                // A later title filter replaces an earlier one here; the real builder requires
                // every filter added.
                title = filter.value;
            }
            return this;
        }

        public Query build() {
            return new Query(title);
        }
    }
}
