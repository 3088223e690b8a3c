/*
 * Drives playback from MainActivity's controls into the real RadioService, with MediaPlayer's
 * shadow acting as the device and the local stream server giving titles. Each test checks the
 * service status and player, then the screen text and icon. nowPlayingRules tests the static
 * parsing and formatting helpers without an activity.
 */
package com.app.classsicradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;

import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.services.RadioService;

import icecast.IcecastServer;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Play and pause, now playing, errors: from MainActivity through the real RadioService. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private static final String LIVE = "http://icecast.ntrk21.ru:8000/nacradio";

    /**
     * The resource id the play icon was inflated from, which tells playing apart from paused.
     */
    private static int icon(MainActivity a) { return shadowOf(a.playIcon.getDrawable()).getCreatedFromResId(); }

    @Test
    public void playPauseResumeAndStop() throws Exception {
        MainActivity a = Host.launch("teri").get();
        // An empty stream title gives no now-playing text, so the screen falls back to showing
        // elapsed time.
        IcecastServer.start("");
        RadioService s = Host.service;
        a.playButton.performClick();
        assertEquals(LIVE, s.streamUrl);
        // Before the player is prepared, the title shows the loading text and the loading view is
        // visible.
        assertEquals(a.getString(2131951820), a.titleView.getText().toString());
        assertEquals(View.VISIBLE, a.loadingView.getVisibility());
        // A second tap during loading is ignored, so the status stays LOADING instead of pausing.
        a.playButton.performClick();
        assertEquals("a tap while loading waits", "PlaybackStatus_LOADING", s.playbackStatus);
        // One second of looper time lets the player prepare and start.
        Host.idleFor(1000);
        assertTrue(s.isPlaying());
        assertEquals(2131230947, icon(a));
        // With no title received, the playing text carries the elapsed time formatted as 0:00.
        assertEquals(a.getString(2131951839, "0:00"), a.titleView.getText().toString());
        assertFalse(shadowOf(s).isForegroundStopped());

        // The play-pause media key toggles to paused, and a null event is accepted.
        a.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, null);
        assertEquals("PlaybackStatus_PAUSED", s.playbackStatus);
        assertEquals(2131230950, icon(a));
        a.playButton.performClick();
        assertTrue(s.isPlaying());

        // Stop releases the player, so a later play must create a new one.
        a.findViewById(2131362059).performClick();
        assertEquals("PlaybackStatus_IDLE", s.playbackStatus);
        assertNull(s.player);
        assertEquals(a.getString(2131951821), a.titleView.getText().toString());
    }

    @Test
    public void freshLaunchStartsTheStreamAfterOneSecond() throws Exception {
        Host.launch("teri");
        // Right after launch no player exists yet, because autoplay waits one second.
        assertNull(Host.service.player);
        Host.idleFor(1000);
        assertTrue(Host.service.isPlaying());
    }

    @Test
    public void icyTitlesShowAsNowPlaying() throws Exception {
        MainActivity a = Host.launch("teri").get();
        IcecastServer.start("Band - Tune - Live");
        a.playButton.performClick();
        Host.idle();
        // Only the first " - " becomes an em dash between artist and title; later dashes stay
        // inside the title.
        assertTrue(Host.await(() -> a.titleView.getText().toString().equals("Band — Tune - Live")));
        // The notification follows on the metadata thread, just after the screen's update is posted.
        Host.await(() -> "Band — Tune - Live".equals(String.valueOf(
                shadowOf(Host.service).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT))));
        Notification n = shadowOf(Host.service).getLastForegroundNotification();
        assertEquals("Band — Tune - Live", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Host.service.stopRadio();
    }

    @Test
    public void unplayableStreamLeavesErrorAndReleasedPlayer() throws Exception {
        // Setting the live source now throws IOException, and with no active network the service
        // must reach ERROR and release its player.
        ShadowMediaPlayer.addException(DataSource.toDataSource(LIVE), new IOException("refused"));
        MainActivity a = Host.launch("light").get();
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        a.playButton.performClick();
        assertEquals("PlaybackStatus_ERROR", Host.service.playbackStatus);
        assertNull(Host.service.player);
        // The error text appears only after the looper runs the posted screen update.
        Host.idle();
        assertEquals(a.getString(2131952073), a.titleView.getText().toString());
    }

    @Test
    public void nowPlayingRules() {
        // parseStreamTitle returns the quoted StreamTitle value, or null when the metadata has
        // none.
        assertEquals("A - B", RadioService.parseStreamTitle("StreamTitle='A - B';StreamUrl='';"));
        assertNull(RadioService.parseStreamTitle("StreamUrl='x';"));
        // The artist is trimmed and joined to the title with an em dash; an empty title clears the
        // text.
        MainActivity.updateNowPlaying(" A ", "B");
        assertEquals("A — B", MainActivity.nowPlayingText);
        MainActivity.updateNowPlaying("A", "");
        assertEquals("", MainActivity.nowPlayingText);
        // 3,725,000 ms is 3725 s, which is 1 hour, 2 minutes and 5 seconds; negative input clamps
        // to 0:00.
        assertEquals("1:02:05", MainActivity.formatDuration(3_725_000));
        assertEquals("0:00", MainActivity.formatDuration(-500));
    }
}
