package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;

import java.util.ArrayList;

public final class AppHelper {
    /** The activities between onStart and onStop. */
    public static ArrayList<Activity> startedActivities;

    /** Draws behind the status and navigation bars; the insets listener pads the content. */
    public static void enableEdgeToEdge(Window window) {
        window.setDecorFitsSystemWindows(false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    public static ConsentInfo getConsentInfo(Context context) { return new ConsentInfo(context); }
}
