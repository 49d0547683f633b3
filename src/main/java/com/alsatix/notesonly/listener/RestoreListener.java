package com.alsatix.notesonly.listener;

import com.alsatix.notesonly.helper.RestoreTask;

/**
 * Callbacks from RestoreTask; startRestore runs on the worker thread.
 */
public interface RestoreListener {

    public void onStart2();
    public void startRestore(String filePath, RestoreTask task);
    public void onFinished(String error);
    public void onProgress(String message);
}
