/*
 * Exercises the options menu through Robolectric shadows. select clears recorded activity starts,
 * clicks a menu item, and returns the activity it started, or null when the item opened a dialog
 * or started nothing. dialog returns the latest AlertDialog, so each check reads the dialog its
 * own click opened. The tests cover the theme dialog, volume, share, links, rate, the exit dialog
 * with back, and the menu button.
 */
package com.app.classsicradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.view.WindowManagerGlobal;
import android.widget.SeekBar;

import com.app.classsicradio.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The options menu, its dialogs, the exit dialog, back and the menu button. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private static AlertDialog dialog() { return (AlertDialog) ShadowAlertDialog.getLatestDialog(); }

    private static Intent select(MainActivity a, int item) {
        // Cleared first, so a null result means this click started nothing rather than returning
        // an earlier start.
        shadowOf(a).clearNextStartedActivities();
        shadowOf(a).clickMenuItem(item);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void themeDialogSavesTheChoiceAndRecreates() throws Exception {
        MainActivity a = Host.launch("efir").get();
        select(a, 2131361872);
        // With efir saved, the list checks index 1, efir's position in the theme key order.
        assertEquals(1, dialog().getListView().getCheckedItemPosition());
        // Picking the theme already in use keeps the same activity, with no recreation.
        shadowOf(dialog()).clickOnItem(1);
        Host.idle();
        assertSame(a, MainActivity.currentActivity.get());

        select(a, 2131361872);
        // Picking a different theme saves it and recreates, so currentActivity now holds a new
        // instance in that theme.
        shadowOf(dialog()).clickOnItem(2);
        Host.idle();
        assertEquals("light", a.getSharedPreferences("app_settings", 0).getString("ui_theme", null));
        MainActivity recreated = (MainActivity) MainActivity.currentActivity.get();
        assertNotSame(a, recreated);
        assertEquals("light", recreated.uiTheme);
    }

    @Test
    public void volumeShareWebsiteAboutAndPrivacy() throws Exception {
        MainActivity a = Host.launch("teri").get();
        AudioManager am = a.getSystemService(AudioManager.class);
        // Stream 3 is the music stream; the volume dialog's seek bar must open at the current
        // index, 4.
        am.setStreamVolume(3, 4, 0);
        select(a, 2131361873);
        SeekBar bar = (SeekBar) shadowOf(dialog()).getView();
        assertEquals(4, bar.getProgress());
        // A progress change made in code must also set the music volume.
        bar.setProgress(9);
        assertEquals(9, am.getStreamVolume(3));

        // Share sends plain text: the share message, a blank line, then the store page address.
        Intent share = select(a, 2131361869);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(a.getString(2131952128) + "\n\nhttps://play.google.com/store/apps/details?id=com.example.radio.chavashen",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(select(a, 2131361870).getDataString().startsWith("https://www.ntrk21.ru/"));
        assertEquals("https://privacy.example/policy/", select(a, 2131361865).getDataString());

        // This item opens a dialog rather than an activity; the dialog's neutral button then opens
        // the developer privacy page.
        assertNull(select(a, 2131361845));
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.idle();
        assertEquals("https://developer.example/chavashen/privacy/", shadowOf(a).getNextStartedActivity().getDataString());

        // With activity checking on, a start that nothing can resolve throws, and the privacy item
        // must then start nothing.
        shadowOf(a.getApplication()).checkActivities(true);
        assertNull(select(a, 2131361865));
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheWebPage() throws Exception {
        MainActivity a = Host.launch("teri").get();
        // With no app for market links, rate opens the store web page; once a handler for the
        // market intent exists, rate uses the market link instead.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.radio.chavashen", select(a, 2131361866).getDataString());
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = store.activityInfo.name = "store";
        Uri market = Uri.parse("market://details?id=com.example.radio.chavashen");
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);
        assertEquals(market, select(a, 2131361866).getData());
    }

    @Test
    public void exitDialogOneAtATimeHomeAndExit() throws Exception {
        MainActivity a = Host.launch("teri").get();
        // One second of looper time lets autoplay start, so the exit dialog opens over playback.
        Host.idleFor(1000);
        a.onBackPressed();
        AlertDialog exit = dialog();
        // Choosing exit from the menu while the dialog is open must reuse it rather than stack a
        // second one.
        select(a, 2131361857);
        assertSame(exit, dialog());
        assertSame(exit, a.exitDialog);

        // The positive button only sends the user home; playback keeps going.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(Host.service.isPlaying());

        select(a, 2131361857);
        // The negative button stops the radio, leaving it idle, and finishes the activity.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertEquals("PlaybackStatus_IDLE", Host.service.playbackStatus);
        assertTrue(a.isFinishing());
    }

    @Test
    public void menuButtonOpensTheOptionsMenu() throws Exception {
        MainActivity a = Host.launch("teri").get();
        // Counts open windows; the menu button must add exactly one, for the popup.
        int windows = WindowManagerGlobal.getInstance().getViewRootNames().length;
        a.findViewById(2131362157).performClick();
        Host.idle();
        assertEquals(windows + 1, WindowManagerGlobal.getInstance().getViewRootNames().length);
    }
}
