/*
 * Stands in for the device and system around the app. launch resets the app's static state, stores
 * the theme, creates the real RadioService and routes bindService to its binder. It also makes
 * every MediaPlayer source an endless stream, then sets up MainActivity and drains the main
 * looper. Tests then drive time with idle and idleFor, and wait for work from other threads with
 * await. launch must run before any code reads Host.service.
 */
package com.app.classsicradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;


import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.services.RadioService;

import icecast.IcecastServer;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.AppHelper;
import unnamed.InterstitialAdManager;
import unnamed.RadioServiceClient;

/** The host's part, for tests and the start: the service, its binding, the stream and the device. */
public final class Host {
    public static RadioService service;

    /** Creates RadioService and hands its binder to bindService, then opens MainActivity in a theme. */
    public static ActivityController<MainActivity> launch(String theme) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IcecastServer.start("Artist - Song");
        // Static fields outlive an activity, so they are cleared to keep one launch's state from
        // leaking into the next within the same process.
        MainActivity.statusOverride = null;
        MainActivity.nowPlayingText = "";
        MainActivity.playStartedAt = 0;
        AppHelper.startedActivities = null;
        InterstitialAdManager.instance = null;
        RadioServiceClient.service = null;
        RadioServiceClient.getInstance().bound = false;
        // A null theme leaves the saved ui_theme as it is; commit writes synchronously, so
        // MainActivity reads the new value when it is created.
        if (theme != null) app.getSharedPreferences("app_settings", 0).edit().putString("ui_theme", theme).commit();
        service = Robolectric.buildService(RadioService.class).create().get();
        // Any bindService to RadioService now connects to this exact instance, so callers can
        // inspect Host.service directly.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class), service.onBind(null));
        // MediaPlayer's shadow is the device: every source is a live stream that never ends.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
        // setup runs create, start and resume and makes the window visible; idle then runs
        // whatever those callbacks posted at the current clock time.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return c;
    }

    public static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    public static void idleFor(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /** Runs the main looper until the condition holds, for work that other threads post. */
    public static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Runs at most 100 rounds of a 50 ms real sleep, about five seconds. The result is
        // returned rather than asserted, so callers must check it.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        return condition.getAsBoolean();
    }
}
