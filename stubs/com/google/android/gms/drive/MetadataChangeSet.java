// Stand-in for the Google Drive API's metadata of a new file (not served here).
package com.google.android.gms.drive;

public class MetadataChangeSet {
    final String title;

    private MetadataChangeSet(String title) {
        this.title = title;
    }

    public static class Builder {
        private String title;

        /** Sets the title. */
        public Builder b(String title) {
            this.title = title;
            return this;
        }

        /** Sets the MIME type, which the stand-in does not keep. */
        public Builder a(String mimeType) {
            return this;
        }

        /** Stars the file, which the stand-in does not keep. */
        public Builder a(boolean starred) {
            return this;
        }

        /** Builds the change set. */
        public MetadataChangeSet a() {
            return new MetadataChangeSet(title);
        }
    }
}
