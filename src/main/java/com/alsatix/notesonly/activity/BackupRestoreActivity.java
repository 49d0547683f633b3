/*
 * Lets the user link a Google account, back up and restore the notes database through the Drive
 * app folder, and choose whether transfers may use cellular data. A backup exports the notes as
 * JSON and writes them to a file titled "backup.db". It then lists the folder again with
 * deleteOlder 1, so every copy except the newest is deleted. A restore requests a Drive sync,
 * queries the folder for that title, reads the first match and hands the text to a RestoreTask
 * built with this activity as its RestoreListener. syncController shows progress across these
 * async steps, and the last backup and restore records live in AppSettings and the preferences.
 */
package com.alsatix.notesonly.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.alsatix.notesonly.AppSettings;
import com.alsatix.notesonly.R;
import com.alsatix.notesonly.application.TheApplication;
import com.alsatix.notesonly.dialog.MenuMessageDialog;
import com.alsatix.notesonly.listener.RestoreListener;
import com.alsatix.notesonly.helper.RestoreTask;
import com.alsatix.notesonly.util.DateFormatter;
import com.alsatix.notesonly.util.NetworkUtils;
import com.alsatix.notesonly.util.ProgressHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.json.JSONArray;
import org.json.JSONException;

public class BackupRestoreActivity extends DriveSyncActivity implements View.OnClickListener, RestoreListener {

    //cloud related
    private View linkAccountButton, unlinkAccountButton, changeAccountButton;
    /**
     * The text shown in linkedAccountText is also what onBackupSuccess and onFinished record as
     * the account, so it must match the current link state.
     */
    private TextView linkedAccountText, lastBackupText, lastRestoreText;

    /**
     * modeSelect is the sign-in request code for a plain link. Codes 2 and 3, passed inline, tell
     * onSignInComplete to go on with a backup or a restore.
     */
    private final int modeNone = 0, modeSelect = 1;
    /**
     * Bound to the looper of the thread that builds the activity; used only to delay finishRestore
     * after a restore finishes.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_restore);

        // Must exist before any click or sign-in callback, since every Drive path and
        // onBackPressed use it.
        syncController = new ProgressHelper(BackupRestoreActivity.this);

        linkAccountButton = findViewById(R.id.link_account_button);
        changeAccountButton = findViewById(R.id.change_account_button);
        unlinkAccountButton = findViewById(R.id.unlink_account_button);
        linkedAccountText = findViewById(R.id.linked_account);
        lastBackupText = findViewById(R.id.last_backup);
        lastRestoreText = findViewById(R.id.last_restore);

        linkAccountButton.setOnClickListener(this);
        changeAccountButton.setOnClickListener(this);
        unlinkAccountButton.setOnClickListener(this);

        findViewById(R.id.backup_button).setOnClickListener(this);
        findViewById(R.id.restore_button).setOnClickListener(this);
        findViewById(R.id.local_backup_restore_button).setOnClickListener(this);
        findViewById(R.id.action_back).setOnClickListener(this);

        // The spinner and both labels read AppSettings, so they show whatever values are held when
        // onCreate runs.
        setupNetworkSpinner();
        updateLastBackupText();
        updateLastRestoreText();
    }

    private void updateLastBackupText() {
        String lastBackupTimeStr;
        // A stored time of 0 means nothing has been recorded yet; any other value is formatted by
        // DateFormatter.
        if (AppSettings.lastBackupTime == 0) {
            lastBackupTimeStr = "Never";
        } else {
            lastBackupTimeStr = DateFormatter.formatTimestamp(AppSettings.lastBackupTime);
        }
        String msg = "Last Backup : " + lastBackupTimeStr + "\nTo : " + AppSettings.lastBackupAccount;
        lastBackupText.setText(msg);
    }

    private void updateLastRestoreText() {
        String lastRestoreTimeStr;
        if (AppSettings.lastRestoreTime == 0) {
            lastRestoreTimeStr = "Never";
        } else {
            lastRestoreTimeStr = DateFormatter.formatTimestamp(AppSettings.lastRestoreTime);
        }
        String msg = "Last Restore : " + lastRestoreTimeStr + "\nFrom : " + AppSettings.lastRestoreAccount;
        lastRestoreText.setText(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                onBackPressed();
                break;
            case R.id.link_account_button: {
                checkSignIn(modeSelect);
                break;
            }
            case R.id.change_account_button: {
                // Unlinking first clears the current account. The sign-in that follows uses
                // modeSelect, so onSignInComplete only hides the progress and no transfer starts.
                unlinkAccount();
                checkSignIn(modeSelect);
                break;
            }
            case R.id.unlink_account_button: {
                unlinkAccount();
                break;
            }

            case R.id.backup_button:
                startDriveBackup();
                break;

            case R.id.restore_button:
                startDriveRestore();
                break;
            case R.id.local_backup_restore_button:
                startActivity(new Intent(this, LocalBackupRestoreActivity.class));
                break;
        }
    }

    /**
     * Returns true only when a network is present and, in Wi-Fi-only mode, the type is 1. Type 0
     * shows a connection error. Any other type in Wi-Fi-only mode shows a prompt to connect or
     * change the setting. Both of those cases return false.
     */
    private boolean checkNetworkAllowed() {
        int networkType = NetworkUtils.getNetworkType(this);

        if (networkType == 0) {
            MenuMessageDialog.newInstance("Network Connection Error!", "Please check your network connection and retry.").show(getSupportFragmentManager(), "Message");
            return false;
        } else if (AppSettings.backupNetworkMode == AppSettings.wifiOnlyMode && networkType != 1) {
            MenuMessageDialog.newInstance("Connect to Wifi!", "Connect your phone to Wi-Fi to Backup/Restore or change setting to \"Backup Over\" Wi-Fi or Cellular").show(getSupportFragmentManager(), "Message");
        } else {
            return true;
        }
        return false;
    }

    public void startDriveBackup() {
        if (checkNetworkAllowed()) {
            // A successful link backs up at once. States 0, LOGIN_FAILED, UNLINKED and 5 start a
            // sign-in with request code 2, so onSignInComplete resumes the backup. Any other state
            // is only logged.
            if (getLinkState() == LOGIN_SUCCESSFUL) {
                performBackup();
            } else if (getLinkState() == 0 || getLinkState() == LOGIN_FAILED || getLinkState() == UNLINKED || getLinkState() == 5) {
                checkSignIn(2);
            } else {
                logError("Sign In Started");
            }
        }
    }

    public void startDriveRestore() {
        if (checkNetworkAllowed()) {
            // Same routing as startDriveBackup, but with request code 3. retrieveBackup(0)
            // restores from the first matching file without deleting anything.
            if (getLinkState() == LOGIN_SUCCESSFUL) {
                retrieveBackup(0);
            } else if (getLinkState() == 0 || getLinkState() == LOGIN_FAILED || getLinkState() == UNLINKED || getLinkState() == 5) {
                checkSignIn(3);
            } else {
                logError("Sign In Started");
            }
        }
    }

    @Override
    protected void onSignInComplete(int requestCode) {
        if (requestCode == 2) {
            performBackup();
            logError("Processing Backup Request");
        } else if (requestCode == 3) {
            retrieveBackup(0);
            logError("Processing Retrieve Request");
        } else {
            logError("Processing Pending Request");
            syncController.hide();
        }
    }

    @Override
    protected void onAccountLinked(GoogleSignInAccount account, int resolutionMode) {
        // Runs the base handling first, then shows the account email and swaps the link button for
        // the change and unlink buttons.
        super.onAccountLinked(account, resolutionMode);
        linkedAccountText.setText(account.getEmail());

        linkAccountButton.setVisibility(View.GONE);
        changeAccountButton.setVisibility(View.VISIBLE);
        unlinkAccountButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onLinkFailed(int resolutionMode) {
        super.onLinkFailed(resolutionMode);
        linkedAccountText.setText(R.string.none_account_linked_indicator);

        linkAccountButton.setVisibility(View.VISIBLE);
        changeAccountButton.setVisibility(View.GONE);
        unlinkAccountButton.setVisibility(View.GONE);
    }

    @Override
    protected void unlinkAccount() {
        super.unlinkAccount();
        linkedAccountText.setText(R.string.none_account_linked_indicator);

        linkAccountButton.setVisibility(View.VISIBLE);
        changeAccountButton.setVisibility(View.GONE);
        unlinkAccountButton.setVisibility(View.GONE);
    }

    private void performBackup() {
        // The app folder and new empty contents are fetched in parallel. whenAll waits for both,
        // so writeBackupToDrive can read each result. The listeners are bound to this activity, so
        // they are dropped if it stops.
        syncController.showProcessing();
        final Task<DriveFolder> folderTask = getDriveResources().getAppFolder();
        final Task<DriveContents> contentsTask = getDriveResources().createContents();
        Tasks.whenAll(folderTask, contentsTask).continueWithTask(t -> this.writeBackupToDrive(folderTask, contentsTask, t)).addOnSuccessListener(this, this::onBackupSuccess).addOnFailureListener(this, this::onBackupFailed);
    }

    /**
     * Runs after both tasks complete. If either failed, getResult throws here and the failure
     * reaches onBackupFailed through the chained task.
     */
    private Task<DriveFile> writeBackupToDrive(Task<DriveFolder> folderTask, Task<DriveContents>
            contentsTask, Task<Void> t) throws IOException {
        DriveFolder folder = folderTask.getResult();
        DriveContents driveContents = contentsTask.getResult();
        OutputStream outputStream = driveContents.getOutputStream();
        // Closing the writer flushes the whole JSON text into the contents stream before
        // createFile commits it.
        try (Writer writer = new OutputStreamWriter(outputStream)) {
            writer.write(readDatabaseJson());
        }

        // The title must match the one buildBackupQuery searches for, or restores and pruning
        // won't find this file.
        MetadataChangeSet metadataChangeSet =
                new MetadataChangeSet.Builder().setTitle("backup.db").setMimeType("text/plain").setStarred(true).build();
        return getDriveResources().createFile(folder, metadataChangeSet, driveContents);
    }

    private void onBackupSuccess(DriveFile file) {
        AppSettings.lastBackupTime = System.currentTimeMillis();
        // Both the time and the displayed account are saved under the keys that onPreferencesReady
        // reads back.
        AppSettings.lastBackupAccount = linkedAccountText.getText().toString();
        getPreferences().edit().putLong("last_backup_time", AppSettings.lastBackupTime).putString("last_backup_account", AppSettings.lastBackupAccount).apply();
        updateLastBackupText();
        showToast("Backup Success");
        // Lists the folder with deleteOlder 1 so older backup copies are deleted. The progress
        // stays shown until that pass hides it.
        retrieveBackup(1);
    }

    private void onBackupFailed(Exception e) {
        logError("Error = " + e.getMessage());
        showToast("Backup Failed");
        syncController.hide();
    }

    /**
     * deleteOlder 0 restores the first matching file, and 1 keeps only the newest and deletes the
     * rest. Without a Drive resource or client, nothing runs and only a Crashlytics log is
     * written.
     */
    private void retrieveBackup(int deleteOlder) {
        if (getDriveResources() != null && getDriveClient() != null) {
            syncController.showProcessing();
            // continueWithTask runs fetchAndReturn whether or not the sync succeeds, so the
            // listing starts either way. A failed sync still reaches handleFetchError.
            getDriveClient().requestSync().continueWithTask(t -> this.fetchAndReturn(deleteOlder, t)).addOnFailureListener(e -> this.handleFetchError(e));
        } else {
            Crashlytics.log("drive resource client in null so can not retrieve content");
        }
    }

    /**
     * Starts the listing, then returns the sync task unchanged so its failure, if any, still
     * reaches handleFetchError.
     */
    private Task<Void> fetchAndReturn(int deleteOlder, Task<Void> task) {
        listBackupFiles(deleteOlder);
        return task;
    }

    private void handleFetchError(Exception e) {
        // Status code 1507 leaves the progress shown while the listing started by fetchAndReturn
        // continues. Other codes hide it here.
        int errorCode = ((ApiException) e).getStatusCode();
        if (1507 != errorCode)
            syncController.hide();
    }

    private void listBackupFiles(int deleteOlder) {
        syncController.showProcessing();
        // The query result passes through a no-op success listener, and then pickLatestBackup acts
        // on it. A failure in any step reaches onFetchFailed.
        getDriveResources().getAppFolder().continueWithTask(t -> this.buildBackupQuery(t)).addOnSuccessListener(buffer -> consumeMetadata(buffer)).continueWithTask(t -> this.pickLatestBackup(deleteOlder, t)).addOnFailureListener(this::onFetchFailed);
    }

    private static void consumeMetadata(MetadataBuffer buffer) {
        //do nothing
    }

    /**
     * Searches only the app folder's direct children for files titled "backup.db".
     */
    private Task<MetadataBuffer> buildBackupQuery(Task<DriveFolder> t2) {
        Query filter = new Query.Builder().addFilter(Filters.eq(SearchableField.TITLE, "backup.db")).build();

        return getDriveResources().queryChildren(t2.getResult(), filter);
    }

    /**
     * Example with deleteOlder 1 and files modified at times 5, 9 and 7. Selected starts at 5.
     * Then 9 is newer, so 5 is deleted and 9 selected. Then 7 is older, so 7 is deleted and 9
     * remains. With equal times the selected file is deleted and the later entry kept. With no
     * file to download and at most one match, the progress is hidden here. Otherwise the delete or
     * restore callbacks hide it.
     */
    private Task<MetadataBuffer> pickLatestBackup(int deleteOlder, Task<MetadataBuffer> task) {
        MetadataBuffer metadataBuffer = task.getResult();
        int jsonCount = metadataBuffer.getCount();
        if (deleteOlder == 0 && jsonCount > 0) {
            // With deleteOlder 0 the first entry in the buffer is downloaded, and modification
            // dates are not compared.
            downloadBackup(metadataBuffer.get(0).getDriveId().asDriveFile());
        } else {
            if (jsonCount > 1) {
                Metadata selectedJson = metadataBuffer.get(0);
                for (int i = 1; i < jsonCount; i++) {
                    Metadata targetJson = metadataBuffer.get(i);
                    if (targetJson.getModifiedDate().getTime() < selectedJson.getModifiedDate().getTime()) {
                        deleteBackupFile(targetJson.getDriveId().asDriveFile());
                    } else {
                        deleteBackupFile(selectedJson.getDriveId().asDriveFile());
                        selectedJson = targetJson;
                    }
                }
            } else {
                syncController.hide();
            }
        }
        // Releasing the buffer invalidates its Metadata entries, so every read from it must happen
        // above.
        metadataBuffer.release();
        return task;
    }

    private void onFetchFailed(Exception e) {
        showToast("Failed to fetch the Backup");
        syncController.hide();
    }

    private void downloadBackup(DriveFile driveFile) {
        // Opens the file read-only. Failure to open goes to onRestoreFailed.
        getDriveResources().openFile(driveFile, DriveFile.MODE_READ_ONLY).continueWithTask(this::readBackupContents).addOnFailureListener(this::onRestoreFailed);
    }

    /**
     * Reads every line and re-joins them with "\n", so the text ends with a newline even if the
     * file did not. It then starts a RestoreTask with that text. A read error is logged and
     * reported, and the contents are still discarded. The discard task is what this continuation
     * returns.
     */
    private Task<Void> readBackupContents(Task<DriveContents> t) {
        DriveContents driveContents = t.getResult();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(driveContents.getInputStream()));
            try {
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line).append("\n");
                }
                new RestoreTask(BackupRestoreActivity.this).execute(builder.toString());
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            Answers.getInstance().logCustom(new CustomEvent(e.getMessage()));
            Log.e("Exception Message", e.getMessage());
            onRestoreFailed(e);
        }
        return getDriveResources().discardContents(driveContents);
    }

    private void onRestoreFailed(Exception e) {
        Log.e("----", "Unable to read contents");
        showToast("Failed to Restore the Backup");
        syncController.hide();
    }

    private void deleteBackupFile(DriveFile file) {
        // Each deletion hides the progress when it completes. With several old files, the
        // indicator closes when the first deletion finishes.
        getDriveResources().delete(file).addOnSuccessListener(this, this::onDeleteSuccess).addOnFailureListener(this, this::onDeleteFailed);
    }

    private void onDeleteSuccess(Void v) {
        syncController.hide();
    }

    private void onDeleteFailed(Exception e) {
        syncController.hide();
    }

    /**
     * The selected position is stored directly as backupNetworkMode. The entry order in
     * network_options_array must therefore match the mode values checkNetworkAllowed compares
     * with, such as wifiOnlyMode.
     */
    private void setupNetworkSpinner() {
        Spinner spinner = findViewById(R.id.backup_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.network_options_array, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(AppSettings.backupNetworkMode);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                AppSettings.backupNetworkMode = position;
                getPreferences().edit().putInt("backup_network_mode", AppSettings.backupNetworkMode).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onPreferencesReady(SharedPreferences preferences) {
        super.onPreferencesReady(preferences);
        AppSettings.backupNetworkMode = preferences.getInt("backup_network_mode", AppSettings.backupNetworkMode);

        AppSettings.lastBackupTime = preferences.getLong("last_backup_time", AppSettings.lastBackupTime);
        AppSettings.lastBackupAccount = preferences.getString("last_backup_account", AppSettings.lastBackupAccount);

        AppSettings.lastRestoreTime = preferences.getLong("last_restore_time", AppSettings.lastRestoreTime);
        AppSettings.lastRestoreAccount = preferences.getString("last_restore_account", AppSettings.lastRestoreAccount);
    }

    /**
     * The exported JSON string is the entire body of the Drive backup file.
     */
    private String readDatabaseJson() {
        return TheApplication.from(this).noteDao.exportJson();
    }

    @Override
    public void onRestoreStarted() {
        syncController.showProcessing();
    }

    @Override
    public void startRestore(String json, RestoreTask task) {
        try {
            TheApplication.from(this).noteDao.importJson(new JSONArray(json), task);
        } catch (JSONException e) {
            logError(e.getMessage());
        }
    }

    @Override
    public void onProgress(String update) {
        syncController.setMessage(update);
    }

    @Override
    public void onFinished(String message) {
        handler.postDelayed(() -> finishRestore(), 1000);
        AppSettings.lastRestoreTime = System.currentTimeMillis();
        AppSettings.lastRestoreAccount = linkedAccountText.getText().toString();
        getPreferences().edit().putLong("last_restore_time", AppSettings.lastRestoreTime).putString("last_restore_account", AppSettings.lastRestoreAccount).apply();
        updateLastRestoreText();
    }

    private void finishRestore() {
        // The helper's message is read after hiding and becomes the toast text.
        syncController.hide();
        showToast(syncController.getMessage());
    }

    @Override
    public void onBackPressed() {
        // While syncController is busy, Back is ignored and a toast is shown instead.
        if (syncController.isIdle()) {
            super.onBackPressed();
        } else {
            showToast("Please Wait");
        }
    }

}
