/*
 * A posted runnable that asks the banner controller for a new ad each time it runs.
 */
package unnamed;

/** 0: requests the banner again. */
public final class BannerTask implements Runnable {
    public final int which;
    public final BannerAdController controller;

    public BannerTask(int which, BannerAdController controller) { this.which = which; this.controller = controller; }

    @Override public void run() { controller.requestAd(); }
}
