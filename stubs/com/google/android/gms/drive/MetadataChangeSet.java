// Stand-in for the Google Drive API's metadata of a new file (not served here).
package com.google.android.gms.drive;

public class MetadataChangeSet {
    final String title;

    private MetadataChangeSet(String title) {
        this.title = title;
    }

    public static class Builder {
        private String title;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** The stand-in does not keep the MIME type. */
        public Builder setMimeType(String mimeType) {
            return this;
        }

        /** The stand-in does not keep the star. */
        public Builder setStarred(boolean starred) {
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(title);
        }
    }
}
