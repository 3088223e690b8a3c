package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/** Stand-in for AndroidX's obfuscated ContextCompat: starts a foreground service. */
public final class v2 {
    public static void Y(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) context.startForegroundService(intent);
        else context.startService(intent);
    }
}
