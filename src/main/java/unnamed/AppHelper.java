/*
 * Static helpers for activities: a shared list of started activities, edge-to-edge window setup
 * and a ConsentInfo factory.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

public final class AppHelper {
    /** The activities between onStart and onStop. */
    public static ArrayList<Activity> startedActivities;

    /** Draws behind the status and navigation bars; the insets listener pads the content. */
    public static void enableEdgeToEdge(Window window) {
        // API 30 and later tells the window not to fit the system bars; older versions set the
        // legacy flags that lay content out stably under both bars.
        if (Build.VERSION.SDK_INT >= 30) window.setDecorFitsSystemWindows(false);
        else window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        // With transparent bars, the content drawn beneath them shows through.
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    public static ConsentInfo getConsentInfo(Context context) { return new ConsentInfo(context); }
}
