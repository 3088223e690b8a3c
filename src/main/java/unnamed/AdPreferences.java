package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class AdPreferences {
    public final SharedPreferences prefs;

    public AdPreferences(Context context) { prefs = context.getSharedPreferences("ad_settings", Context.MODE_PRIVATE); }
}
