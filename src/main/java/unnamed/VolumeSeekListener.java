/*
 * Forwards every progress change to the music stream volume, whether the user or code made it,
 * because fromUser is never checked.
 */
package unnamed;

import android.media.AudioManager;
import android.widget.SeekBar;

/** 0: the seek bar sets the music stream's volume. */
public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int which;
    public final AudioManager audioManager;

    public VolumeSeekListener(int which, AudioManager audioManager) { this.which = which; this.audioManager = audioManager; }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress value is used directly as the volume index, so the bar's range must match
        // the stream's; flags 0 shows no system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override public void onStopTrackingTouch(SeekBar seekBar) {}
}
