/*
 * Callbacks of RestoreTask: start, progress and finish on the main thread, and startRestore on its
 * worker thread.
 */
package com.alsatix.notesonly.listener;

import com.alsatix.notesonly.helper.RestoreTask;

public interface RestoreListener {

    public void onRestoreStarted();
    public void startRestore(String json, RestoreTask task);
    public void onFinished(String error);
    public void onProgress(String message);
}
