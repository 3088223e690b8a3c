/*
 * Opens the same private preferences file that the interstitial manager writes its last-shown time
 * to.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class AdPreferences {
    public final SharedPreferences prefs;

    public AdPreferences(Context context) { prefs = context.getSharedPreferences(InterstitialAdManager.PREFS_NAME, Context.MODE_PRIVATE); }
}
