/*
 * Drives the banner and interstitial ad helpers through a launched MainActivity under Robolectric.
 * Time rules are checked by advancing the main looper's clock with Host.idleFor, so retries,
 * cooldowns and backoff are seen without real waiting. Listener adapters are called directly to
 * fake load failures and network changes. The test then reads the helpers' public fields and the
 * ad_settings preferences to see the result.
 */
package com.app.classsicradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import com.app.classsicradio.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AdListenerAdapter;
import unnamed.BannerAdController;
import unnamed.InterstitialAdManager;
import unnamed.NetworkCallbackAdapter;

/** The banner, the interstitial after a pause, and consent enabling interstitials. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Opens the ad preferences file in private mode; tests write disabled_until there and read
     * interstitial_last_shown from it.
     */
    private static SharedPreferences adPrefs() { return RuntimeEnvironment.getApplication().getSharedPreferences("ad_settings", 0); }

    @Test
    public void bannerLifecycleAndRetry() throws Exception {
        ActivityController<MainActivity> c = Host.launch("teri");
        BannerAdController b = c.get().bannerHelper;
        assertTrue(b.adRequested);
        assertNotNull(b.bannerView.getAdSize());

        // Stopping the activity must hide the banner with INVISIBLE, which keeps its layout space,
        // and restarting must show it again.
        c.pause().stop();
        assertEquals(View.INVISIBLE, b.bannerView.getVisibility());
        c.start().resume();
        assertEquals(View.VISIBLE, b.bannerView.getVisibility());

        // Fakes a failed banner load: the request flag drops, and a retry is seen only after 30
        // seconds of looper time.
        new AdListenerAdapter(6, b).onAdFailedToLoad(null);
        assertFalse(b.adRequested);
        Host.idleFor(30_000);
        assertTrue(b.adRequested);
        // Cleared by hand so the next assertion proves that the network-available callback made a
        // new request, not the earlier retry.
        b.adRequested = false;
        new NetworkCallbackAdapter(1, b).onAvailable(null);
        Host.idle();
        assertTrue("network back", b.adRequested);

        // Destroying the activity must null the banner view and remove it from its container.
        c.pause().stop().destroy();
        assertNull(b.bannerView);
        assertEquals(0, b.container.getChildCount());
    }

    @Test
    public void disabledAdsHideTheAreaAndMakeNoBanner() throws Exception {
        // Ads stay off while disabled_until lies in the future; here it is one minute ahead, so
        // launch must skip the banner.
        adPrefs().edit().putLong("disabled_until", System.currentTimeMillis() + 60_000).commit();
        MainActivity a = Host.launch("teri").get();
        assertNull(a.bannerHelper);
        // Both ad areas collapse with GONE and give their space back to the layout.
        assertEquals(View.GONE, a.findViewById(2131361876).getVisibility());
        assertEquals(View.GONE, a.findViewById(2131361877).getVisibility());
    }

    @Test
    public void consentEnablesAndPreloadsAnInterstitial() throws Exception {
        Host.launch("teri");
        InterstitialAdManager m = InterstitialAdManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(m.enabled);
        assertNotNull(m.interstitialAd);
    }

    @Test
    public void interstitialAfterPauseWithItsCooldowns() throws Exception {
        MainActivity a = Host.launch("teri").get();
        InterstitialAdManager m = InterstitialAdManager.getInstance(a);
        // Lets the fresh-launch autoplay start after one second, so the toggle below is a pause.
        Host.idleFor(1000);
        a.togglePlayback();
        Host.idleFor(1500);
        // A pause this soon after launch must not show the preloaded ad, so the ad is still held
        // and no show time is recorded.
        assertNotNull("launch cooldown", m.interstitialAd);
        assertEquals(0, adPrefs().getLong("interstitial_last_shown", 0));

        Host.idleFor(10_000);
        // Ten seconds later, a resume and a pause past the launch cooldown show the ad. The show
        // time is saved, the ad is no longer showing, and a replacement is loaded.
        a.togglePlayback();
        a.togglePlayback();
        Host.idleFor(1500);
        assertTrue(adPrefs().getLong("interstitial_last_shown", 0) > 0);
        assertFalse(m.showing);
        assertNotNull("next one loaded", m.interstitialAd);

        // Another pause right after a show falls inside the four-minute cooldown, so the loaded ad
        // stays unused.
        a.togglePlayback();
        a.togglePlayback();
        Host.idleFor(1500);
        assertNotNull("four-minute cooldown", m.interstitialAd);

        // After a failed load, loadAd starts nothing until the backoff passes; 60 seconds of
        // looper time is enough to allow a new load.
        m.interstitialAd = null;
        new AdListenerAdapter(5, m).onAdFailedToLoad(null);
        m.loadAd();
        assertFalse("failed load blocks loads", m.loading);
        Host.idleFor(60_000);
        m.loadAd();
        assertTrue(m.loading);
    }
}
