package unnamed;

import android.content.Context;

/** Stand-in for the ads consent SDK: consent is never required here. */
public final class ConsentInfo {
    public final Context context;

    public ConsentInfo(Context context) { this.context = context; }

    public ConsentTask requestUpdate() { return new ConsentTask(); }
}
