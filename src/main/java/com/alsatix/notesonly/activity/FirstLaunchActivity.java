/*
 * Shows the first-launch screen, from which the user either enters the app or opens the privacy
 * policy page.
 */
package com.alsatix.notesonly.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alsatix.notesonly.AppSettings;
import com.alsatix.notesonly.ClassRefs;
import com.alsatix.notesonly.R;

public class FirstLaunchActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_launch);

        findViewById(R.id.start_main_app).setOnClickListener(this);
        findViewById(R.id.privacy_policy_link).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_main_app:
                // Stores false under FIRST_LAUNCH_KEY before opening ClassRefs.adsHomeClass.
                // finish removes this screen so Back does not return to it.
                getAppPreferences().edit().putBoolean(AppSettings.FIRST_LAUNCH_KEY, false).apply();
                startActivity(new Intent(this, ClassRefs.adsHomeClass));
                finish();
                break;
            case R.id.privacy_policy_link:
                // Opens the policy page in whichever app handles ACTION_VIEW; this screen stays
                // open underneath.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/apps/privacy-policy.php")));
                break;
        }
    }

}
