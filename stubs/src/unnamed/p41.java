package unnamed;

import android.util.Log;

/** Stand-in for an obfuscated library helper that reports an unexpected state. */
public final class p41 {
    public static void j(String message) { Log.w("p41", message); }
}
