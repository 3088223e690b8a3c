/*
 * Waits for the banner container's first layout with a nonzero width before asking for an ad.
 */
package unnamed;

import android.view.ViewTreeObserver;

/** 1: once the banner container is laid out, removes itself and requests the banner. */
public final class LayoutListenerAdapter implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int which;
    public final BannerAdController controller;

    public LayoutListenerAdapter(int which, BannerAdController controller) { this.which = which; this.controller = controller; }

    @Override
    public void onGlobalLayout() {
        // Layout passes with width 0 are ignored, and the listener stays registered for the next
        // one.
        if (controller.container.getWidth() == 0) return;
        // Removed before the request so later layouts send no further requests.
        controller.removeLayoutListener();
        controller.requestAd();
    }
}
