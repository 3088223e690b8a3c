/*
 * A click listener tied to a fixed minute count, so each chip starts MainActivity's sleep timer
 * with its own value.
 */
package unnamed;

import android.view.View;

import com.app.classsicradio.activities.MainActivity;

/** A minute chip: starts the sleep timer for its minutes. */
public final class SleepChipClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int minutes;

    public SleepChipClickListener(MainActivity activity, int minutes) { this.activity = activity; this.minutes = minutes; }

    @Override public void onClick(View v) { activity.startSleepTimer(minutes); }
}
