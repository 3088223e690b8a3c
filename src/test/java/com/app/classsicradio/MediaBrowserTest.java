/*
 * Tests the media browser service and its session callback. Robolectric only records startService
 * intents, so deliverNext plays the system's part. It pulls the next intent, hands it to
 * Host.service.onStartCommand, then drains the looper. The callback test first shows that commands
 * do nothing before a browser exists. It then launches and destroys the app to get a service,
 * creates a browser, and sends play, pause, play-from-id and stop, checking the service after
 * each.
 */
package com.app.classsicradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.browse.MediaBrowser;
import android.service.media.MediaBrowserService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RadioMediaBrowser;
import unnamed.RadioMediaCallback;

/** The media browser's root, and its session callback's commands reaching RadioService. */
@RunWith(RobolectricTestRunner.class)
public class MediaBrowserTest {
    private static Intent deliverNext() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Start id 1 and flags 0 are passed, as for a plain first delivery.
        Host.service.onStartCommand(i, 0, 1);
        Host.idle();
        return i;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void browseRootHoldsTheLiveStream() {
        RadioMediaBrowser b = Robolectric.buildService(RadioMediaBrowser.class).create().get();
        // A client named car with uid 1 and no hints gets the root id root.
        assertEquals("root", b.onGetRoot("car", 1, null).getRootId());
        MediaBrowserService.Result<List<MediaBrowser.MediaItem>> result = mock(MediaBrowserService.Result.class);
        b.onLoadChildren("root", result);
        ArgumentCaptor<List<MediaBrowser.MediaItem>> items = ArgumentCaptor.forClass(List.class);
        verify(result).sendResult(items.capture());
        // The root holds a single playable item.
        assertEquals(1, items.getValue().size());
        assertTrue(items.getValue().get(0).isPlayable());
    }

    @Test
    public void sessionCommandsReachTheRadioService() throws Exception {
        // With no context stored, onPlay must start no service and fail quietly.
        RadioMediaBrowser.context = null;
        new RadioMediaCallback().onPlay();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

        // Launching creates Host.service; destroying the activity leaves that field set for the
        // commands below.
        Host.launch(null).destroy();
        // Drops intents left over from the launch, so deliverNext sees only the callback's
        // intents.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        Robolectric.buildService(RadioMediaBrowser.class).create();
        RadioMediaCallback controls = new RadioMediaCallback();

        controls.onPlay();
        // Play sends the live stream address under the STREAM_URL extra.
        assertEquals("http://stream.example:8000/live", deliverNext().getStringExtra("com.app.classsicradio.extra.STREAM_URL"));
        assertTrue(Host.service.isPlaying());
        controls.onPause();
        deliverNext();
        assertEquals("PlaybackStatus_PAUSED", Host.service.playbackStatus);
        // After archive_track, the media id holds a date, a file name and a title separated by
        // bars. The service builds the archive address from the date and file, and shows the
        // title.
        controls.onPlayFromMediaId("archive_track/2026-12-01|news.mp3|Новости", null);
        deliverNext();
        assertEquals("http://stream.example:8000/archive/2026-12-01/news.mp3", Host.service.streamUrl);
        assertEquals("Новости", Host.service.nowPlayingTitle);
        assertTrue(Host.service.isPlaying());
        controls.onStop();
        deliverNext();
        assertEquals("PlaybackStatus_IDLE", Host.service.playbackStatus);
    }
}
