/*
 * Backs up the notes database as a JSON text file in a Notesonly folder on external storage and
 * restores from a text file the user picks. Each action first checks its storage permission. If
 * the permission is missing, the request code returned to onRequestPermissionsResult decides
 * whether to write the backup or open the picker. The picked file's uri is turned into a file path
 * through the media DATA column. Its lines are read and handed to a RestoreTask built with this
 * activity as listener, whose callbacks show the progress and hide it one second after finishing.
 */
package com.alsatix.notesonly.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alsatix.notesonly.R;
import com.alsatix.notesonly.application.TheApplication;
import com.alsatix.notesonly.listener.RestoreListener;
import com.alsatix.notesonly.helper.RestoreTask;
import com.alsatix.notesonly.util.ProgressHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

public class LocalBackupRestoreActivity extends BaseActivity implements View.OnClickListener, RestoreListener {

    private ProgressHelper taskHelper;
    /**
     * requestCodePick comes back through onActivityResult, and the other two through
     * onRequestPermissionsResult.
     */
    private final int requestCodePick = 1, requestCodeWrite = 2, requestCodeRead = 3;
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_backup_restore);

        taskHelper = new ProgressHelper(this);

        findViewById(R.id.backup_button).setOnClickListener(this);
        findViewById(R.id.restore_button).setOnClickListener(this);
        findViewById(R.id.action_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                onBackPressed();
                break;
            case R.id.backup_button:
                startLocalBackup();
                break;
            case R.id.restore_button:
                startLocalRestore();
                break;
        }
    }

    public void writeLocalBackup(String data) {
        // The folder is created on first use. If it neither exists nor can be made, the backup
        // fails without writing.
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Notesonly");
        if (dir.exists() || dir.mkdirs()) {

            // Fields are not zero-padded, so a time of 9:05:07 contributes 9-5-7. Two backups made
            // within the same second share a name, and the later one overwrites the earlier.
            String timeStamp = DateFormat.format("yyyy-M-d-H-m-s", Calendar.getInstance()).toString();
            // The "-notesonly.txt" ending is what readBackupFile requires when restoring.
            String fileName = timeStamp + "-notesonly.txt";

            File file = new File(dir, fileName);
            logError(file.getPath());
            OutputStreamWriter output;
            try {
                FileOutputStream outputStream = new FileOutputStream(file);
                output = new OutputStreamWriter(outputStream);

                try {
                    // The finally closes the writer, which flushes the data even if write throws.
                    // Any error, including failure to open the file, shows Backup Failed.
                    output.write(data);
                } finally {
                    output.close();
                }
                showToast("Backup saved to - Notesonly Folder");
            } catch (Exception e) {
                logError(e.getMessage());
                showToast("Backup Failed");
            }
        } else {
            showToast("Backup Failed");
        }
    }

    public void startLocalBackup() {
        // Without the write permission this only makes the request. The backup then runs from
        // onRequestPermissionsResult once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCodeWrite);
        } else {
            writeLocalBackup(exportDatabaseJson());
        }
    }

    public void startLocalRestore() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCodeRead);
        } else {
            openFilePicker();
        }
    }

    public void openFilePicker() {
        logError("file selector opened");
        // Any text/plain content can be picked; readBackupFile checks the name afterwards.
        Intent fileSelectIntent = new Intent().setType("text/plain").setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(fileSelectIntent, "Select File"), requestCodePick);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // an interrupted permission request delivers empty arrays
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        // Only the first permission and result are checked, since each request asks for a single
        // permission. A denial does nothing further.
        logError(requestCode + " === " + permissions[0] + " == " + grantResults[0]);
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == requestCodeWrite) {
                writeLocalBackup(exportDatabaseJson());
            } else if (requestCode == requestCodeRead) {
                openFilePicker();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == requestCodePick) {
            readBackupFile(data.getData());
        }
    }

    /**
     * Accepts the file only if its path, or the uri text when no path is found, contains
     * "notesonly.txt". Reading still needs a real path, so a matching uri without one shows
     * Invalid file path. Read errors after opening are only logged, with no toast.
     */
    public void readBackupFile(Uri fileUri) {
        if (fileUri != null) {
            String filePath = getFilePathFromUri(fileUri);
            logError(String.valueOf(filePath)); // Log.e throws on a null message
            // A provider's uri may name the file by an id only; its path then holds the name.
            if ((filePath != null ? filePath : fileUri.toString()).contains("notesonly.txt")) {

                if (filePath != null) {
                    final File file = new File(filePath);

                    try {
                        FileInputStream stream = new FileInputStream(file);
                        try {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

                            try {
                                StringBuilder builder = new StringBuilder();
                                String line;
                                while ((line = reader.readLine()) != null) {
                                    builder.append(line).append("\n");
                                }
                                // The joined lines, each ending in "\n", go to a RestoreTask that
                                // calls back into this activity's RestoreListener methods.
                                new RestoreTask(LocalBackupRestoreActivity.this).execute(builder.toString());
                            } finally {
                                reader.close();
                            }
                        } catch (IOException e) {
                            Log.e("=== Exception", e.getMessage());
                        }
                    } catch (FileNotFoundException e) {
                        Log.e("=== FileNotFound", e.getMessage());
                        showToast("File not found");
                    }
                } else {
                    showToast("Invalid file path");
                }
            } else {
                showToast("Invalid file selected");
            }
        } else {
            showToast("Invalid File Path");
        }
    }

    private String exportDatabaseJson() {
        return TheApplication.from(this).noteDao.exportJson();
    }

    @Override
    public void onRestoreStarted() {
        taskHelper.showProcessing();
    }

    @Override
    public void startRestore(String json, RestoreTask task) {
        try {
            // Text that does not parse as a JSON array is only logged.
            TheApplication.from(this).noteDao.importJson(new JSONArray(json), task);
        } catch (JSONException e) {
            logError(e.getMessage());
        }
    }

    @Override
    public void onProgress(String update) {
        taskHelper.setMessage(update);
    }

    @Override
    public void onFinished(String message) {
        // Unlike the Drive screen, no restore time or account is recorded here. finishRestore
        // hides the progress one second later and toasts its last message.
        handler.postDelayed(() -> finishRestore(), 1000);
    }

    private void finishRestore() {
        taskHelper.hide();
        showToast(taskHelper.getMessage());
    }

    @Override
    public void onBackPressed() {
        // While taskHelper is busy, Back is ignored and a toast is shown instead.
        if (taskHelper.isIdle()) {
            super.onBackPressed();
        } else {
            showToast("Please Wait");
        }
    }

    /**
     * For content uris, the path is the DATA column of the first row. It is null when the provider
     * returns no cursor or no rows, or when the query or read throws, for example on a missing
     * column. File uris give their path directly, and any other scheme gives null.
     */
    public String getFilePathFromUri(Uri uri) {
        String path = null;

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = this.getContentResolver().query(uri, projection, null, null, null);
                if (cursor == null) {
                    return null;
                }
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    path = cursor.getString(columnIndex);
                }
            } catch (Exception e) {
                logError(e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }
        return path;
    }
}
