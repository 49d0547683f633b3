/*
 * Runs a restore on an AsyncTask worker thread while the listener does the actual work:
 * onRestoreStarted and onFinished run on the main thread around it, and listener.startRestore
 * receives the first argument and this task. The listener reports counts through sendProgress,
 * which publishProgress delivers to the main thread as a text such as "12 Notes Restored".
 */
package com.alsatix.notesonly.helper;

import android.os.AsyncTask;

import com.alsatix.notesonly.listener.RestoreListener;

public class RestoreTask extends AsyncTask<String, Integer, String> {

    private RestoreListener listener;

    public RestoreTask(RestoreListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        listener.onRestoreStarted();
    }

    @Override
    protected String doInBackground(String... files) {
            return restoreFile(files);
    }

    protected String restoreFile(String... files) {

            listener.startRestore(files[0], this);

        // This null reaches onFinished as the error value unless a subclass overrides restoreFile.
        return null;
    }

    @Override
    protected void onPostExecute(String error) {

            finishRestore(error);
    }

    protected void finishRestore(String error) {
        super.onPostExecute(error);
        listener.onFinished(error);

        // The listener is released once the task has finished.
        listener = null;
    }

    @Override
    protected void onProgressUpdate(Integer... integers) {

            showProgress(integers);
    }

    protected void showProgress(Integer... integers) {
        super.onProgressUpdate(integers);
        listener.onProgress(integers[0] + " Notes Restored");
    }

    public void sendProgress(Integer number) {
        publishProgress(number);
    }
}
