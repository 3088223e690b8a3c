/*
 * Records by opening its own connection to the stream URL and copying the raw bytes, on a
 * background thread, into a new .mp3 file in the app's private recordings folder. active is the
 * stop signal shared with that thread: stop clears it and waits a bounded time. folder is static
 * so the recordings list finds the same directory.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.app.classsicradio.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Copies the playing stream into a new file of the recordings folder, on a thread. */
public final class StreamRecorder {
    public final File dir;
    public volatile boolean active;
    public File file;
    private Thread thread;

    public StreamRecorder(MainActivity activity) { dir = folder(activity); }

    public static File folder(Context context) { return new File(context.getFilesDir(), "recordings"); }

    public void start(String url) {
        dir.mkdirs();
        // Each start makes a new file named by the current time in milliseconds.
        file = new File(dir, "record_" + System.currentTimeMillis() + ".mp3");
        File target = file;
        active = true;
        thread = new Thread(() -> {
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while (active && (n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            } catch (Exception e) {
                Log.w("StreamRecorder", "recording stopped", e);
            }
            // Cleared after both streams are closed, whether the copy was stopped, reached the end
            // or failed.
            active = false;
        }, "recorder");
        thread.start();
    }

    /** Stops copying and waits for the file to be closed. */
    public void stop() {
        active = false;
        // The wait is capped at 2000 ms, so the click handler that calls this never blocks longer
        // than that.
        try { thread.join(2000); } catch (InterruptedException ignored) {}
    }
}
