/*
 * Runs the player as a started and bound service: onStartCommand turns play, pause and stop
 * intents into play(), pause() and stopRadio(), and bound clients call the same methods through
 * RadioBinder. play() releases the previous player and metadata reader, then prepares
 * asynchronously. Once prepared, it starts audio, posts the foreground notification and starts a
 * thread that reads ICY titles over a second connection to the same URL. playbackStatus moves
 * through IDLE, LOADING, PLAYING, PAUSED and ERROR as strings that other code compares.
 */
package com.app.classsicradio.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.app.classsicradio.activities.MainActivity;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import unnamed.NetworkState;
import unnamed.StreamUrls;

/** Plays one stream at a time with MediaPlayer and reads the live stream's ICY titles. */
public class RadioService extends Service {
    /**
     * Prefix for every extra key; senders append the key name, as in EXTRA + "STREAM_URL".
     */
    public static final String EXTRA = "com.app.classsicradio.extra.";
    /**
     * True from onCreate to onDestroy, so other code can tell whether an instance exists without
     * binding.
     */
    public static boolean running;

    public MediaPlayer player;
    public String playbackStatus = "PlaybackStatus_IDLE";
    public String statusMessage;
    public String streamUrl;
    public String nowPlayingArtist = "", nowPlayingTitle = "";
    /**
     * volatile because the reader thread polls it while the main thread clears it; setting it true
     * for archive files makes startMetadata skip them.
     */
    public volatile boolean metadataActive;
    /**
     * Kept so stopMetadata can close it from the main thread, which ends a readFully that is
     * blocked on the reader thread.
     */
    private InputStream metadataStream;

    public final class RadioBinder extends Binder {
        public final RadioService service = RadioService.this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        // The channel id "radio" must match the one notifyPlaying builds with; low importance
        // posts without sound.
        getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel("radio", getString(2131952159), NotificationManager.IMPORTANCE_LOW));
    }

    @Override public void onDestroy() { release(); running = false; super.onDestroy(); }

    @Override public IBinder onBind(Intent intent) { return new RadioBinder(); }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent, which matches no action and only returns.
        String action = intent == null ? null : intent.getAction();
        if (".ACTION_PLAY".equals(action)) {
            String day = intent.getStringExtra(EXTRA + "ARCHIVE_DAY");
            if (day == null) {
                play(intent.getStringExtra(EXTRA + "STREAM_URL"));
            } else {
                // An archive file: its title is the now playing text, no ICY titles are read.
                String live = StreamUrls.streamUrls[0];
                // Cuts the first live URL after its last slash, so "a/b/live" with day "mon" and
                // file "x.mp3" becomes "a/b/archive/mon/x.mp3".
                play(live.substring(0, live.lastIndexOf('/')) + "/archive/" + day + "/"
                        + intent.getStringExtra(EXTRA + "ARCHIVE_FILE"));
                // Must follow play(), whose release() clears this flag and the title; set
                // afterwards, the flag makes the prepared listener's startMetadata call return at
                // once.
                metadataActive = true;
                nowPlayingTitle = intent.getStringExtra(EXTRA + "ARCHIVE_TITLE");
                MainActivity.updateNowPlaying("", nowPlayingTitle);
            }
        } else if (".ACTION_PAUSE".equals(action)) {
            pause();
        } else if (".ACTION_STOP".equals(action)) {
            stopRadio();
        }
        return START_NOT_STICKY;
    }

    public void play(String url) {
        // Frees the old player and stops its reader before a new one is made, so only one stream
        // plays at a time.
        release();
        streamUrl = url;
        playbackStatus = "PlaybackStatus_LOADING";
        // One assignment clears both the service's message and the screen's status override.
        MainActivity.setStatusOverride(statusMessage = null);
        MediaPlayer p = new MediaPlayer();
        player = p;
        // Runs once prepareAsync completes, so metadata reading starts only after audio is
        // playing.
        p.setOnPreparedListener(mp -> {
            mp.start();
            playbackStatus = "PlaybackStatus_PLAYING";
            notifyPlaying();
            startMetadata();
        });
        // Returning true marks the error as handled, so no completion callback follows it.
        p.setOnErrorListener((mp, what, extra) -> { fail(); return true; });
        try {
            p.setDataSource(url);
            p.prepareAsync();
        } catch (Exception e) {
            Log.w("RadioService", "play failed", e);
            fail();
        }
    }

    private void fail() {
        release();
        playbackStatus = "PlaybackStatus_ERROR";
        // Picks one of two message strings by whether a connected network exists.
        statusMessage = getString(NetworkState.isOnline(this) ? 2131952074 : 2131952073);
        MainActivity.setStatusOverride(statusMessage);
    }

    public void pause() {
        if (!isPlaying()) return;
        player.pause();
        playbackStatus = "PlaybackStatus_PAUSED";
        // DETACH leaves the notification showing but takes the service out of the foreground while
        // paused.
        stopForeground(STOP_FOREGROUND_DETACH);
    }

    public void resume() {
        // Only a paused player is resumed; pause() keeps the player instead of releasing it.
        if (!"PlaybackStatus_PAUSED".equals(playbackStatus)) return;
        player.start();
        playbackStatus = "PlaybackStatus_PLAYING";
        notifyPlaying();
    }

    public boolean isPlaying() {
        return player != null && "PlaybackStatus_PLAYING".equals(playbackStatus);
    }

    public void stopRadio() {
        release();
        playbackStatus = "PlaybackStatus_IDLE";
        // Removes the notification, then stopSelf ends the started state.
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    private void release() {
        stopMetadata();
        // Clears the now-playing text so a new stream never shows the previous title.
        nowPlayingArtist = nowPlayingTitle = "";
        if (player != null) { player.release(); player = null; }
    }

    /** Reads StreamTitle blocks of the current stream on a thread until stopped. */
    public void startMetadata() {
        // Returns when a reader already runs, no URL is set, or the URL isn't http or https, as
        // with a local recording path.
        if (metadataActive || streamUrl == null || !streamUrl.startsWith("http")) return;
        metadataActive = true;
        // Captured so the loop ends once play() switches streamUrl to another address.
        String url = streamUrl;
        new Thread(() -> {
            try {
                URLConnection c = new URL(url).openConnection();
                c.setRequestProperty("Icy-MetaData", "1");
                // A missing icy-metaint header makes parseInt throw, which ends the thread through
                // the catch below.
                int metaint = Integer.parseInt(c.getHeaderField("icy-metaint"));
                DataInputStream in = new DataInputStream(c.getInputStream());
                metadataStream = in;
                byte[] audio = new byte[metaint];
                // Each round skips metaint audio bytes, reads one length byte, then that many
                // times 16 bytes; a length byte of 3 reads 48 bytes, and 0 reads an empty block
                // with no title.
                while (metadataActive && url.equals(streamUrl)) {
                    in.readFully(audio);
                    byte[] block = new byte[in.readUnsignedByte() * 16];
                    in.readFully(block);
                    String title = parseStreamTitle(new String(block, StandardCharsets.UTF_8));
                    if (title != null) setNowPlaying(title);
                }
            } catch (Exception e) {
                // stopMetadata clears the flag before closing the stream, so the exception that
                // the close causes is not logged.
                if (metadataActive) Log.w("RadioService", "metadata stopped", e);
            }
        }, "icy-metadata").start();
    }

    private void stopMetadata() {
        metadataActive = false;
        InputStream in = metadataStream;
        metadataStream = null;
        if (in != null) try { in.close(); } catch (Exception ignored) {}
    }

    /** The StreamTitle value of an ICY metadata block, or null when the block has none. */
    public static String parseStreamTitle(String block) {
        // "StreamTitle='Bach - Air';StreamUrl='';" gives "Bach - Air"; without a closing "';" the
        // value runs to the block's end, and trim drops the NUL padding there.
        int start = block.indexOf("StreamTitle='");
        if (start < 0) return null;
        start += "StreamTitle='".length();
        int end = block.indexOf("';", start);
        return block.substring(start, end < 0 ? block.length() : end).trim();
    }

    /** "Artist - Title" is split at the first " - "; without one it is all title. */
    private void setNowPlaying(String streamTitle) {
        // "Bach - Air" gives artist "Bach" and title "Air", and "News" gives artist "" and title
        // "News"; a repeated title is skipped so the screen and notification change only on a new
        // one.
        int dash = streamTitle.indexOf(" - ");
        String artist = dash < 0 ? "" : streamTitle.substring(0, dash);
        String title = dash < 0 ? streamTitle : streamTitle.substring(dash + 3);
        if (artist.equals(nowPlayingArtist) && title.equals(nowPlayingTitle)) return;
        nowPlayingArtist = artist;
        nowPlayingTitle = title;
        MainActivity.updateNowPlaying(artist, title);
        if (isPlaying()) notifyPlaying();
    }

    private void notifyPlaying() {
        String text = nowPlayingArtist.isEmpty() ? nowPlayingTitle : nowPlayingArtist + " \u2014 " + nowPlayingTitle;
        Notification n = new Notification.Builder(this, "radio")
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(getString(2131952159))
                .setContentText(text)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE))
                .build();
        // Reusing id 1 replaces the current notification, so each title change updates the text in
        // place.
        startForeground(1, n);
    }
}
