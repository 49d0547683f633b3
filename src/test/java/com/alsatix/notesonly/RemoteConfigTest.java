/*
 * Tests behaviour driven by values put in FirebaseRemoteConfig.SERVER before a start: the update
 * prompt, its remind-later delay, and the banner and interstitial ads. A served value shows on the
 * next start, not on the one that fetched it, so the prompt tests call home() twice. The ad tests
 * compare a start with ad ids against one without.
 */
package com.alsatix.notesonly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.alsatix.notesonly.activity.NoteEditorActivity;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

public class RemoteConfigTest extends AppTest {

    private static View updateDialog(AdsHomeActivity home) {
        return dialog(home, "Update Fragment");
    }

    @Test
    public void servedNewerVersionPromptsAnUpdateOnTheNextStart() {
        FirebaseRemoteConfig.SERVER.put("current_app_version_code_free", "16");
        assertNull(updateDialog(home()));

        AdsHomeActivity home = home();
        View prompt = updateDialog(home);
        assertEquals("A new version of Notesonly is available", text(prompt, R.id.dialog_title));
        click(prompt, R.id.app_update_now);
        // Update now opens the store page by market URI and dismisses the prompt.
        assertEquals("market://details?id=com.alsatix.notesonly", started(home).getDataString());
        assertNull(updateDialog(home));
    }

    @Test
    public void remindLaterHoldsThePromptForThreeDays() {
        FirebaseRemoteConfig.SERVER.put("current_app_version_code_free", "16");
        home();
        AdsHomeActivity home = home();
        // Remind later is taken to be the first child beside the update-now button.
        ViewGroup choices = (ViewGroup) updateDialog(home).findViewById(R.id.app_update_now).getParent();
        choices.getChildAt(0).performClick();
        idle();

        long remindAt = app().getPreferences().getLong("update_reminder_time", 0);
        // remindAt minus now is 72 h less the few ms spent, which toDays would cut to 2; with 2 h
        // added it is just under 74 h, giving 3.
        assertEquals(3, TimeUnit.MILLISECONDS.toDays(remindAt - System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2)));
        assertNull(updateDialog(home()));
    }

    @Test
    public void servedAdIdsShowTheBannerAndTheInterstitialBeforeANote() {
        FirebaseRemoteConfig.SERVER.put("ad_app_id", "app");
        FirebaseRemoteConfig.SERVER.put("ad_b_2", "banner");
        FirebaseRemoteConfig.SERVER.put("ad_i_1", "interstitial");
        notes().insertNote("Plan", "", 0, 1, 1000);
        AdsHomeActivity home = home();
        ViewGroup banner = home.findViewById(R.id.banner_ad_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, banner.getLayoutParams().height);

        rows(home).get(0).performClick();
        // Nothing starts on the click itself; the editor starts only after 600 ms of idling, by
        // which time the interstitial has been opened.
        assertNull(started(home));
        assertEquals("Loading Advertisement", text(home.getWindow().getDecorView(), R.id.progress_message));
        idleFor(600);
        assertEquals(NoteEditorActivity.class.getName(), started(home).getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("Tracker").toString().contains("&ea=Ad Opened i_1"));
    }

    @Test
    public void withoutAdIdsTheBannerCollapsesAndNotesOpenAtOnce() {
        notes().insertNote("Plan", "", 0, 1, 1000);
        AdsHomeActivity home = home();
        idleFor(500);
        ViewGroup banner = home.findViewById(R.id.banner_ad_container);
        // With no ad ids the container holds no view and has height 0, even after 500 ms.
        assertEquals(0, banner.getChildCount());
        assertEquals(0, banner.getLayoutParams().height);

        rows(home).get(0).performClick();
        assertEquals(NoteEditorActivity.class.getName(), started(home).getComponent().getClassName());
    }
}
