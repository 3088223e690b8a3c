/*
 * Tests recording and the recordings list. The record chip copies the playing stream to a file
 * through StreamRecorder. The first test checks that a tap before playback does nothing, that
 * recording survives recreation, and that the file holds the server's audio bytes. The second test
 * writes files into the recorder's folder, opens the list through the menu, and plays a tapped
 * file through RadioService.
 */
package com.app.classsicradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.activities.RecordingsActivity;

import icecast.IcecastServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.StreamRecorder;

/** Recording the playing stream, and the recordings screen. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    @Test
    public void recordChipCopiesThePlayingStreamToAFile() throws Exception {
        ActivityController<MainActivity> c = Host.launch("teri");
        MainActivity a = c.get();
        // Before autoplay begins nothing is playing, so the chip must neither start a recording
        // nor create a file.
        a.findViewById(2131362337).performClick();
        assertFalse(a.recording);
        assertNull(a.recorder.file);

        Host.idleFor(1000);
        a.findViewById(2131362337).performClick();
        assertTrue(a.recording);
        // Real time, not looper time, so the recorder's thread can copy some stream bytes.
        Thread.sleep(300);
        // The recording goes on across a configuration change and stops from the new screen.
        a = c.recreate().get();
        assertTrue(a.recording);
        a.findViewById(2131362337).performClick();
        assertFalse(a.recording);
        byte[] bytes = Files.readAllBytes(a.recorder.file.toPath());
        assertTrue(bytes.length > 0);
        // Byte i of the file must equal byte i of the server's audio, so the copy starts at the
        // stream's first byte with nothing added or lost.
        for (int i = 0; i < bytes.length; i++) assertEquals(IcecastServer.audioByte(i), bytes[i]);
        Host.service.stopRadio();
    }

    @Test
    public void recordingsAreListedNewestFirstAndATapPlaysOne() throws Exception {
        MainActivity a = Host.launch("teri").get();
        File dir = StreamRecorder.folder(a);
        dir.mkdirs();
        File older = new File(dir, "b.mp3"), newer = new File(dir, "a.mp3");
        Files.write(older.toPath(), new byte[] {1});
        Files.write(newer.toPath(), new byte[] {2});
        // Modification times decide the order, against name order: a.mp3 is newer and must come
        // first.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);

        shadowOf(a).clickMenuItem(2131361867);
        Intent open = shadowOf(a).getNextStartedActivity();
        RecordingsActivity r = Robolectric.buildActivity(RecordingsActivity.class, open).setup().get();
        ListView list = (ListView) shadowOf(r).getContentView();
        assertEquals("a.mp3", list.getItemAtPosition(0));
        assertEquals("b.mp3", list.getItemAtPosition(1));

        shadowOf(r).clearStartedServices();
        // Position 1 is the older file; tapping it sends a play intent whose stream address is
        // that file's absolute path.
        shadowOf(list).performItemClick(1);
        Intent play = shadowOf(r).getNextStartedService();
        assertEquals(".ACTION_PLAY", play.getAction());
        Host.service.onStartCommand(play, 0, 1);
        assertEquals(older.getAbsolutePath(), Host.service.streamUrl);
        Host.idle();
        assertTrue(Host.service.isPlaying());
    }
}
