/*
 * Reads and writes the sleep timer state in the private "sleep_timer" preferences file, opened
 * through the application context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The sleep timer's state: on or off, its trigger time and the minutes it was set with. */
public final class SleepTimerPrefs {
    public final SharedPreferences prefs;

    public SleepTimerPrefs(Context context, int which) {
        prefs = context.getApplicationContext().getSharedPreferences("sleep_timer", Context.MODE_PRIVATE);
    }

    public boolean isEnabled() { return prefs.getBoolean("sleepEnabled", false); }

    public void save(boolean enabled, long sleepTime, int sleepTimeID) {
        // commit writes before returning, so the alarm receiver's off state is stored before the
        // UI refresh that follows it.
        prefs.edit().putBoolean("sleepEnabled", enabled).putLong("sleepTime", sleepTime).putInt("sleepTimeID", sleepTimeID).commit();
    }
}
