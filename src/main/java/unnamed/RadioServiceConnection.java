/*
 * Keeps the bound RadioService in a static field shared by every instance, so any code can reach
 * it as RadioServiceConnection.service while bound.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.app.classsicradio.services.RadioService;

/** The binding to RadioService; service is the bound instance, or null. */
public class RadioServiceConnection implements ServiceConnection {
    public static RadioService service;
    public boolean bound;

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // A binder of any other type leaves service null.
        service = binder instanceof RadioService.RadioBinder ? ((RadioService.RadioBinder) binder).service : null;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) { service = null; }

    public void unbind(Context context) {
        // bound stops a second unbind, and the catch covers an unbind the system rejects.
        if (!bound) return;
        bound = false;
        service = null;
        try { context.unbindService(this); } catch (Exception ignored) {}
    }
}
