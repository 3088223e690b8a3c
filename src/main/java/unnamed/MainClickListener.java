/*
 * One listener class for several main-screen controls, with the action chosen by which; every
 * click ends with refreshPlayerUi so the screen shows the new state at once.
 */
package unnamed;

import android.view.View;

import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.services.RadioService;

/** Clicks on the main screen: 0 play, 1 menu, 2 sleep chip, 3 record, 4 stop, 5 cancel the timer. */
public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int which;

    public MainClickListener(MainActivity activity, int which) { this.activity = activity; this.which = which; }

    @Override
    public void onClick(View v) {
        MainActivity a = activity;
        switch (which) {
            case 0: a.togglePlayback(); break;
            case 1: a.openOptionsMenu(); break;
            case 2:
                // A tap while a timer runs cancels it; otherwise a list of minute options opens.
                if (a.sleepManager.isEnabled()) { a.cancelSleepTimer(); break; }
                String[] labels = new String[MainActivity.SLEEP_MINUTES.length];
                // Each label fills one format string with a SLEEP_MINUTES value, so the tapped
                // index picks that same entry for startSleepTimer.
                for (int i = 0; i < labels.length; i++) labels[i] = a.getString(2131951677, MainActivity.SLEEP_MINUTES[i]);
                DialogBuilder b = new DialogBuilder(a);
                b.setTitle(2131952190);
                b.params.items = labels;
                b.params.itemsListener = (d, i) -> a.startSleepTimer(MainActivity.SLEEP_MINUTES[i]);
                b.setNegativeButton(2131951673, null);
                b.show();
                break;
            case 3:
                RadioService s = RadioServiceClient.service;
                // Toggles recording; a new one starts only while a bound service is playing,
                // records the service's current URL, and sets recordingStartedAt.
                if (a.recording) {
                    a.recorder.stop();
                    a.recording = false;
                } else if (s != null && s.isPlaying()) {
                    a.recorder.start(s.streamUrl);
                    a.recording = true;
                    MainActivity.recordingStartedAt = System.currentTimeMillis();
                }
                break;
            case 4: MainActivity.stopRadioService(a); break;
            // Any other which value, 5 included, cancels the timer.
            default: a.cancelSleepTimer(); break;
        }
        a.refreshPlayerUi();
    }
}
