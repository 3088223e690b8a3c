/*
 * A media browser service offering one root with a single playable item, the live stream, to
 * outside media clients. onCreate builds an active media session, with RadioMediaCallback handling
 * commands, and hands its token to the framework; onDestroy releases the session. Any other parent
 * id gets an empty list.
 */
package unnamed;

import android.content.Context;
import android.media.MediaDescription;
import android.media.browse.MediaBrowser;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;
import android.os.Bundle;
import android.service.media.MediaBrowserService;
import android.util.Log;

import java.util.Collections;
import java.util.List;

/** The media browser for cars and assistants: one playable item, the live stream. */
public class RadioMediaBrowser extends MediaBrowserService {
    /**
     * Static application context, set in onCreate, for code that runs without a reference to this
     * service.
     */
    public static Context context;
    public MediaSessionCompat session;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        session = new MediaSessionCompat(this, "RadioMediaBrowser");
        session.setCallback(new RadioMediaCallback());
        session.setActive(true);
        // The compat session's token is unwrapped to the framework token type this framework
        // service takes.
        setSessionToken((MediaSession.Token) session.getSessionToken().getToken());
    }

    @Override
    public void onDestroy() {
        session.release();
        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client package and uid gets the same root.
        return new BrowserRoot("root", null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowser.MediaItem>> result) {
        // Only "root" has children; any other id gets an empty list.
        if (!"root".equals(parentId)) { result.sendResult(Collections.emptyList()); return; }
        MediaDescription live = new MediaDescription.Builder()
                .setMediaId("live").setTitle(getString(2131952159)).build();
        result.sendResult(Collections.singletonList(new MediaBrowser.MediaItem(live, MediaBrowser.MediaItem.FLAG_PLAYABLE)));
    }

    /**
     * Only logs the query; nothing is played.
     */
    public static void handleSearchQuery(String query) { Log.i("RadioMediaBrowser", "search: " + query); }
}
