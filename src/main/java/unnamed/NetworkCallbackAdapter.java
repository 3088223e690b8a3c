/*
 * Posts the banner controller's retry runnable whenever a network becomes available, so a request
 * that failed while offline is sent again.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

/** 1: a network coming up requests the banner again, on the controller's handler. */
public final class NetworkCallbackAdapter extends ConnectivityManager.NetworkCallback {
    public final int which;
    public final BannerAdController controller;

    public NetworkCallbackAdapter(int which, BannerAdController controller) { this.which = which; this.controller = controller; }

    @Override public void onAvailable(Network network) { controller.handler.post(controller.retryRunnable); }
}
