/*
 * Checks the first launch: the welcome screen opens the policy link, and its start button stores
 * the flag and hands off to home. After a new process, the launcher resolves straight to home,
 * because the stored preference is false.
 */
package com.alsatix.notesonly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alsatix.notesonly.activity.FirstLaunchActivity;

import org.junit.Test;

public class FirstLaunchTest extends AppTest {

    @Test
    public void firstLaunchShowsTheWelcomeOnceThenHome() {
        // No first-launch flag is stored yet, so the launcher's activity stays on the welcome
        // screen.
        FirstLaunchActivity welcome = (FirstLaunchActivity) Launcher.launch();

        click(welcome, R.id.privacy_policy_link);
        Intent policy = started(welcome);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://privacy.example/apps/privacy-policy.php", policy.getDataString());

        click(welcome, R.id.start_main_app);
        assertFalse(app().getPreferences().getBoolean(AppSettings.FIRST_LAUNCH_KEY, true));
        assertTrue(welcome.isFinishing());
        assertTrue(Launcher.follow(welcome) instanceof AdsHomeActivity);

        // The reset statics leave only the stored preference to decide the screen.
        Launcher.newProcess();
        assertTrue(Launcher.launch() instanceof AdsHomeActivity);
    }
}
