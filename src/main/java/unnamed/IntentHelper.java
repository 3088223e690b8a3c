/*
 * Static helpers: start an activity without throwing when no app handles the intent, and return
 * the build-time application id.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.app.classicradio.BuildConfig;

public final class IntentHelper {
    /** Starts the activity; false when nothing handles the intent. */
    public static boolean startSafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** The app's id in the store. */
    public static String getStorePackage() { return BuildConfig.APPLICATION_ID; }
}
