package com.alsatix.notesonly.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alsatix.notesonly.R;

/**
 * Info screen. This activity is the click handler for all four views registered in onCreate, and
 * onClick tells them apart by id.
 */
public class AppInfoActivity extends BaseActivity implements View.OnClickListener {
    private int versionTapCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.privacy_policy_link).setOnClickListener(this);
        findViewById(R.id.version_summary).setOnClickListener(this);
        findViewById(R.id.copyright_summary).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                onBackPressed();
                break;

            case R.id.version_summary:
                // Counts taps on the version summary. The total is held only for this activity
                // instance.
                versionTapCount++;
                break;

            case R.id.copyright_summary:
                break;

            case R.id.privacy_policy_link:
                // Opens the policy page in whichever app handles ACTION_VIEW for that URI. As the
                // last case, it needs no break.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://notes.example/apps/privacy-policy.php")));
        }
    }
}
