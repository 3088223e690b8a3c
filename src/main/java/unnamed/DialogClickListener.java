/*
 * Handles clicks for the activity's dialogs, with the action chosen by the which value passed at
 * construction. A value of 0 opens a web page through IntentHelper.startSafely. A value of 1
 * stores the chosen theme key and recreates the activity. A value of 2 cancels the interstitial
 * and sends the user to the home screen. Any other value tears down ads, playback and the service
 * binding, then finishes the task.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.app.classsicradio.activities.MainActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    /**
     * This selects the action in onClick(); the i passed to onClick() is a separate value, the
     * clicked item position.
     */
    public final int which;
    public DialogClickListener(MainActivity activity, int which) { this.which = which; this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int i) {
        MainActivity a = this.activity;
        switch (which) {
            case 0: {
                IntentHelper.startSafely(
                    a,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/chavashen/privacy/"))
                );
                return;
            }
            case 1: {
                dialog.dismiss();
                // For the theme list, i is the clicked row, so the list rows must follow the order
                // of ThemeOptions.themeKeys.
                String sel = ThemeOptions.themeKeys[i];
                // Picking the theme that is already active only dismisses the dialog.
                if (!sel.equals(a.uiTheme)) {
                    if ("teri".equals(sel) || "efir".equals(sel) || "light".equals(sel)) {
                        // commit() writes synchronously, so the value is stored before recreate()
                        // builds the activity again and reads "ui_theme".
                        a.getApplicationContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putString("ui_theme", sel).commit();
                        a.recreate();
                    } else {
                        p41.j("unknown theme " + sel);
                    }
                }
                return;
            }
            case 2: {
                a.cancelInterstitial(true);
                Intent intent2 = new Intent("android.intent.action.MAIN");
                intent2.addCategory("android.intent.category.HOME");
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                a.startActivity(intent2);
                return;
            }
            default: {
                // The exit sequence runs in order: mark the flag, cancel the interstitial, drop
                // every pending handler message (a null token removes all of them), destroy the
                // banner, stop the service, unbind, and finish the task.
                a.ratePromptShown = true;
                a.cancelInterstitial(true);
                a.mHandler.removeCallbacksAndMessages(null);
                BannerAdController bh = a.bannerHelper;
                // bannerHelper is set to null even when destroy() throws, so nothing else reaches
                // the old controller.
                if (bh != null) { try { bh.destroy(); } catch (Exception e) { /* ignore */ } a.bannerHelper = null; }
                MainActivity.stopRadioService(a);
                RadioServiceConnection conn = a.serviceConnection;
                if (conn != null) conn.unbind(a);
                a.finishAndRemoveTask();
                return;
            }
        }
    }
}
