/*
 * Tests the sleep timer through the minute chips, the sleep chip's dialog, the alarm receiver, and
 * a timer saved before launch. alarms reads AlarmManager's shadow to see what was scheduled. chip
 * looks views up by the name chip_ plus the minutes. Times are checked against the real clock, so
 * assertLeft allows for the second the test itself may take.
 */
package com.app.classsicradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.utils.SleepTimeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.SleepTimerPrefs;

/** The sleep timer from the chips and the sleep chip's dialog, its cancel and its alarm. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
    private static ShadowAlarmManager alarms(MainActivity a) { return shadowOf(a.getSystemService(AlarmManager.class)); }

    private static View chip(MainActivity a, int minutes) {
        // Resolves the id by name at run time, so only minute values with a matching id resource
        // have a chip.
        return a.findViewById(a.getResources().getIdentifier("chip_" + minutes, "id", a.getPackageName()));
    }

    /** The countdown shows the time left, within the second the test takes. */
    private static void assertLeft(String justUnder, String text) {
        // Takes the two leading minute digits, so justUnder must be MM:SS; for 14:59 it also
        // accepts a text ending in 15:00.
        int m = Integer.parseInt(justUnder.substring(0, 2)) + 1;
        assertTrue(text, text.endsWith(justUnder) || text.endsWith(m + ":00"));
    }

    @Test
    public void minuteChipStartsTimerAndCancelChipStopsIt() throws Exception {
        MainActivity a = Host.launch("efir").get();
        // Read before the click, so the trigger time must be at least 15 minutes later and no more
        // than one second beyond that.
        long before = System.currentTimeMillis();
        chip(a, 15).performClick();
        assertEquals(a.getString(2131952203, 15), ShadowToast.getTextOfLatestToast());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(a).getNextScheduledAlarm();
        long delay = alarm.getTriggerAtMs() - before;
        assertTrue(delay >= 15 * 60_000L && delay < 15 * 60_000L + 1000);
        assertLeft("14:59", ((TextView) a.findViewById(2131362387)).getText().toString());
        // The chosen chip takes the selected background.
        assertEquals(2131230977, shadowOf(chip(a, 15).getBackground()).getCreatedFromResId());
        View cancel = a.findViewById(2131362386);
        assertEquals(View.VISIBLE, cancel.getVisibility());

        // Cancelling disables the timer, removes the alarm and hides the cancel view.
        cancel.performClick();
        assertFalse(a.sleepManager.isEnabled());
        assertNull(alarms(a).getNextScheduledAlarm());
        assertEquals(View.GONE, cancel.getVisibility());
    }

    @Test
    public void sleepChipOffersMinutesThenCancels() throws Exception {
        MainActivity a = Host.launch("teri").get();
        View sleepChip = a.findViewById(2131362468);
        sleepChip.performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 1 of the dialog is 30 minutes, saved under sleepTimeID.
        shadowOf(d).clickOnItem(1);
        assertEquals(30, a.sleepManager.prefs.getInt("sleepTimeID", 0));
        assertLeft("29:59", a.sleepView.getText().toString());

        // Tapping the sleep chip while a timer runs cancels it instead of reopening the dialog,
        // and the label returns to its idle text.
        sleepChip.performClick();
        assertFalse(a.sleepManager.isEnabled());
        assertNull(alarms(a).getNextScheduledAlarm());
        assertEquals(a.getString(2131952193), a.sleepView.getText().toString());
    }

    @Test
    public void alarmStopsTheRadioAndClearsTheTimer() throws Exception {
        MainActivity a = Host.launch("light").get();
        Host.idleFor(1000);
        chip(a, 45).performClick();
        assertTrue(Host.service.isPlaying());
        // Calling the receiver directly, as the alarm would, must stop the radio to IDLE, clear
        // the timer and show the end text.
        new SleepTimeReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        assertEquals("PlaybackStatus_IDLE", Host.service.playbackStatus);
        assertFalse(a.sleepManager.isEnabled());
        assertEquals(a.getString(2131952130), ((TextView) a.findViewById(2131362387)).getText().toString());
    }

    @Test
    public void timerThatPassedWhileAwayIsClearedAtLaunch() throws Exception {
        // A timer saved as enabled, whose end passed one millisecond ago, must be found expired
        // and cleared when the activity starts.
        new SleepTimerPrefs(RuntimeEnvironment.getApplication(), 16).save(true, System.currentTimeMillis() - 1, 15);
        assertFalse(Host.launch("teri").get().sleepManager.isEnabled());
    }
}
