// Stand-in for the Google Drive API's file contents (not served here).
package com.google.android.gms.drive;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DriveContents {
    final File file;
    private final List<Closeable> streams = new ArrayList<>();

    DriveContents(File file) {
        this.file = file;
    }

    public InputStream getInputStream() {
        try {
            return opened(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public OutputStream getOutputStream() {
        // Writing is allowed here whatever mode opened the file; real contents opened
        // MODE_READ_ONLY give no output stream.
        try {
            return opened(new FileOutputStream(file));
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T extends Closeable> T opened(T stream) {
        streams.add(stream);
        return stream;
    }

    void close() {
        for (Closeable stream : streams) {
            try {
                stream.close();
            } catch (IOException ignored) {
                // already closed or never written
            }
        }
        streams.clear();
    }
}
