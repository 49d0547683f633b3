/*
 * Links a Google account with the Drive app-folder scope and keeps the result in the signed_in
 * preference and in AppSettings.signedIn. onStart re-checks the link when the flag is set.
 * checkSignIn either reuses the cached account or starts the sign-in screen, whose result comes
 * back through onActivityResult. Success leads to onAccountLinked, which builds the Drive clients
 * and calls the subclass hook onSignInComplete with the request code; failure leads to
 * onLinkFailed. syncController must be set by a subclass before sign-in starts or a result
 * arrives, since this class shows and hides it but never assigns it.
 */
package com.alsatix.notesonly.activity;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.tasks.Task;
import com.alsatix.notesonly.AppSettings;
import com.alsatix.notesonly.util.ProgressHelper;

public abstract class DriveSyncActivity extends BaseActivity {

	/**
	 * These values serve both as request codes for the sign-in screen and as the link type passed
	 * on to onSignInComplete.
	 */
	private static final int DETECTED_ACCOUNT = 1;
	protected static final int LOGIN_FAILED = 2;
	protected static final int LOGIN_SUCCESSFUL = 3;
	protected static final int UNLINKED = 4;

	private GoogleSignInClient signInClient;
	private DriveClient driveClient;
	private DriveResourceClient driveResources;
	public ProgressHelper syncController;
	
	/**
	 * This is 0 until a link step runs, and afterwards one of the four constants above.
	 */
	private int linkState = 0;

	protected abstract void onSignInComplete(int linkType);

	@Override
	protected void onStart() {
		super.onStart();

		// The stored flag wins over the static one, which is only the fallback when the key was
		// never written.
		AppSettings.signedIn = getPreferences().getBoolean("signed_in", AppSettings.signedIn);

		if (AppSettings.signedIn) {

			checkSignIn(DETECTED_ACCOUNT);
		}
	}

	protected void unlinkAccount() {
		AppSettings.signedIn = false;

		getPreferences().edit().putBoolean("signed_in", AppSettings.signedIn).apply();

		// The flag is cleared and saved before sign-out finishes, and linkState becomes UNLINKED
		// at once, so getLinkState reports it while the sign-out task may still be running.
		getSignInClient().signOut().addOnCompleteListener(this, this::onUnlinkComplete);
		linkState = UNLINKED;
	}

	private void onUnlinkComplete(Task<Void> task) {
		showToast("Account Unlinked");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == DETECTED_ACCOUNT || requestCode == LOGIN_FAILED || requestCode == LOGIN_SUCCESSFUL) {

			if (resultCode == RESULT_OK) {

				// requestCode is carried through to onAccountLinked, while the failure path passes
				// resultCode to onLinkFailed.
				GoogleSignIn.getSignedInAccountFromIntent(data)
						.addOnSuccessListener(account -> onLinkSucceeded(requestCode, account))
						.addOnFailureListener(e -> onLinkError(resultCode, e));

			} else {

				onLinkFailed(resultCode);

			}

		} else {
			// Any other request code only logs and hides the progress view.
			logError("on activity result");
			syncController.hide();
		}
	}

	private void onLinkSucceeded(int requestCode, GoogleSignInAccount account) {
		onAccountLinked(account, requestCode);
		showToast("Account Linked Successfully");
	}

	private void onLinkError(int resultCode, Exception e) {
		Log.e("Signin Fail - Notesonly", e.getMessage(), e);
		onLinkFailed(resultCode);
	}

	protected void onLinkFailed(int resultCode) {
		AppSettings.signedIn = false;
		getPreferences().edit().putBoolean("signed_in", AppSettings.signedIn).apply();
		linkState = LOGIN_FAILED;
		showToast("Account Linking Failed");
		syncController.hide();
	}

	protected void onAccountLinked(GoogleSignInAccount account, int requestCode) {
		AppSettings.signedIn = true;
		getPreferences().edit().putBoolean("signed_in", AppSettings.signedIn).apply();

		linkState = LOGIN_SUCCESSFUL;
		initDriveClients(account);

		onSignInComplete(requestCode);
	}

	protected void checkSignIn(int requestCode) {
		linkState = DETECTED_ACCOUNT;

		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);

		// A cached account is reused only if it holds the Drive.SCOPE_APPFOLDER requested in
		// getSignInClient. Otherwise the sign-in UI runs, and its result returns here through
		// onActivityResult with the same requestCode.
		if (account != null && account.getGrantedScopes().contains(Drive.SCOPE_APPFOLDER)) {
			onAccountLinked(account, requestCode);
		} else {
			syncController.showProcessing();
			startActivityForResult(getSignInClient().getSignInIntent(), requestCode);
		}

	}


	protected GoogleSignInClient getSignInClient() {

		if (signInClient == null) {
			signInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestScopes(Drive.SCOPE_APPFOLDER).requestEmail().build());
		}

		return signInClient;
	}

	private void initDriveClients(GoogleSignInAccount account) {
		driveClient = Drive.getDriveClient(getApplicationContext(), account);
		driveResources = Drive.getDriveResourceClient(getApplicationContext(), account);
	}

	/**
	 * Null until onAccountLinked has run for this activity instance; the same holds for
	 * getDriveResources.
	 */
	protected DriveClient getDriveClient() {
		return driveClient;
	}

	protected DriveResourceClient getDriveResources() {
		return driveResources;
	}
	
	protected int getLinkState() {
		return linkState;
	}
}
