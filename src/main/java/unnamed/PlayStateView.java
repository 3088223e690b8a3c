/*
 * Draws nothing of its own and only toggles visibility; INVISIBLE keeps its space in the layout
 * while not playing.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An on-air mark: shown while playing. */
public final class PlayStateView extends View {
    public PlayStateView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setPlaying(boolean playing) { setVisibility(playing ? VISIBLE : INVISIBLE); }
}
