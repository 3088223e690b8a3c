package unnamed;

import android.content.Context;

/** Stand-in for the ads consent SDK: consent is never required here. */
public final class ConsentInfo {
    public ConsentInfo(Context context) {}

    public ConsentTask requestUpdate() { return new ConsentTask(); }
}
