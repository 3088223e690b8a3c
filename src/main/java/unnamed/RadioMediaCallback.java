/*
 * Turns MediaSession transport commands into intents for RadioService, started with the static
 * RadioMediaBrowser.context. Play, pause and stop go through sendAction(), which attaches the live
 * stream URL only for play. onPlayFromMediaId() decodes archive track IDs into day, file, title
 * and an optional time. Any other ID, and every search, plays the live stream.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.app.classsicradio.services.RadioService;

/**
 * MediaSession callback that forwards transport controls to RadioService.
 */
public final class RadioMediaCallback extends MediaSessionCompat.Callback {

    public static void sendAction(String action, boolean includeStream) {
        // When no context has been set, the command is dropped without a trace.
        if (RadioMediaBrowser.context == null) return;
        Intent intent = new Intent(RadioMediaBrowser.context, RadioService.class).setAction(action);
        if (includeStream) {
            intent.putExtra("com.app.classsicradio.extra.STREAM_URL", "http://stream.example:8000/live");
        }
        try {
            // startForegroundService is tried first. If it throws, plain startService is tried,
            // and a second failure is ignored.
            ContextCompat.startForegroundService(RadioMediaBrowser.context, intent);
        } catch (Exception e) {
            Log.w("RadioMediaBrowser", "startForegroundService failed, falling back", e);
            try {
                RadioMediaBrowser.context.startService(intent);
            } catch (Exception e2) {
                // ignore
            }
        }
    }

    @Override
    public final void onPlayFromMediaId(String mediaId, Bundle extras) {
        if (mediaId != null && mediaId.startsWith("archive_track/")) {
            String data = mediaId.substring("archive_track/".length());
            // An ID has the form "archive_track/day|file|title|time". The limit of 4 keeps any
            // further "|" inside the time part. Example: "archive_track/d|f|t" gives three parts
            // and no time extra.
            String[] parts = data.split("\\|", 4);
            if (parts.length >= 3) {
                Intent intent = new Intent(RadioMediaBrowser.context, RadioService.class)
                        .setAction(".ACTION_PLAY")
                        .putExtra("com.app.classsicradio.extra.ARCHIVE_DAY", parts[0])
                        .putExtra("com.app.classsicradio.extra.ARCHIVE_FILE", parts[1])
                        .putExtra("com.app.classsicradio.extra.ARCHIVE_TITLE", parts[2]);
                if (parts.length >= 4) {
                    intent.putExtra("com.app.classsicradio.extra.ARCHIVE_TIME", parts[3]);
                }
                try {
                    // Unlike sendAction(), a failure here is only logged; there is no fallback to
                    // startService.
                    ContextCompat.startForegroundService(RadioMediaBrowser.context, intent);
                } catch (Exception e) {
                    Log.w("RadioMediaBrowser", "startForegroundService failed", e);
                }
                return;
            }
        }
        // "live_reserve", like any ID that is not a valid archive track, reaches the live-stream
        // play below.
        if ("live_reserve".equals(mediaId)) {
            // fall through to live stream
        }
        sendAction(".ACTION_PLAY", true);
    }

    @Override
    public final void onPlayFromSearch(String query, Bundle extras) {
        // The query is passed to RadioMediaBrowser, and the live stream then starts whatever the
        // query was.
        RadioMediaBrowser.handleSearchQuery(query);
        sendAction(".ACTION_PLAY", true);
    }

    @Override
    public final void onPlay() {
        sendAction(".ACTION_PLAY", true);
    }

    @Override
    public final void onPause() {
        sendAction(".ACTION_PAUSE", false);
    }

    @Override
    public final void onStop() {
        sendAction(".ACTION_STOP", false);
    }
}
