/*
 * Drives the main radio player screen. It picks one of three themes from shared preferences,
 * inflates the matching layout, wires the buttons and sleep-timer chips, and redraws the player
 * card from the RadioService reached through RadioServiceClient. Static fields hold the status
 * override, now-playing text and start times; setStatusOverride and updateNowPlaying write them
 * and post a UiRefreshTask to the main looper, and refreshPlayerUi and refreshSleepUi read them.
 * onResume starts and binds the service and posts updateRunnable, and onPause removes it. Sleep
 * timers are stored through SleepTimerPrefs and scheduled as AlarmManager broadcasts to
 * SleepTimeReceiver, and a StreamRecorder is handed over across configuration changes.
 */
package com.app.classsicradio.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import android.app.AlertDialog;

import com.app.classsicradio.services.RadioService;
import com.app.classsicradio.utils.SleepTimeReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.ActivityTask;
import unnamed.AdPreferences;
import unnamed.AppHelper;
import unnamed.BackPressCallback;
import unnamed.BannerAdController;
import unnamed.BarsController;
import unnamed.BarsControllerApi26;
import unnamed.BarsControllerApi35;
import unnamed.BarsControllerBase;
import unnamed.BaseActivity;
import unnamed.ConsentInfo;
import unnamed.ConsentListener;
import unnamed.ConsentTask;
import unnamed.DialogBuilder;
import unnamed.DialogClickListener;
import unnamed.DialogParams;
import unnamed.InsetsHelper;
import unnamed.InsetsListener;
import unnamed.IntentHelper;
import unnamed.InterstitialAdManager;
import unnamed.KeyboardController;
import unnamed.MainClickListener;
import unnamed.MainTask;
import unnamed.MainThreadExecutors;
import unnamed.NetworkState;
import unnamed.PlayStateView;
import unnamed.RadioServiceClient;
import unnamed.SleepChipClickListener;
import unnamed.SleepTimerPrefs;
import unnamed.StreamRecorder;
import unnamed.StringBuilders;
import unnamed.ThemeConstants;
import unnamed.UiRefreshTask;
import unnamed.VolumeSeekListener;

public class MainActivity extends BaseActivity {

    /**
     * Raw weak reference, so the statics never keep a destroyed screen alive. onCreate sets it,
     * and onDestroy clears it only while it still points at the instance being destroyed.
     */
    public static WeakReference currentActivity = new WeakReference(null);
    /**
     * When non-null and non-empty, refreshSleepUi shows this text in place of every other title
     * text, including the loading text.
     */
    public static String statusOverride = null;
    /**
     * Built by updateNowPlaying as "artist — title" or title alone. The title shows it only while
     * playing, with no override and not loading.
     */
    public static String nowPlayingText = ""; // "первое — второе" из метаданных
    /**
     * Wall-clock milliseconds, with 0 meaning no session. refreshPlayerUi sets it on the first
     * refresh that sees playback, and it is reset when neither playing nor loading, or by
     * togglePlayback after a pause.
     */
    public static long playStartedAt    = 0L;  // начало воспроизведения
    /**
     * Read by refreshSleepUi to show elapsed recording time whenever recording is true.
     */
    public static long recordingStartedAt = 0L; // начало записи

    // ── Полезность ────────────────────────────────────────────────────────────

    public static void setStatusOverride(String text) {
        // The field changes at once and only the UI task is posted to the main looper, so callers
        // on any thread may use this.
        statusOverride = text;
        new Handler(Looper.getMainLooper()).post(new UiRefreshTask(0));
    }

    public static void updateNowPlaying(String artist, String title) {
        // Null becomes an empty string and whitespace is trimmed, so the checks below only need to
        // test emptiness.
        String a = artist == null ? "" : artist.trim();
        String t = title  == null ? "" : title.trim();

        MainActivity act = (MainActivity) currentActivity.get();

        // Фильтруем дефолтные и служебные значения
        String defaultTitle   = act != null ? act.getString(2131952159) : "";
        String defaultUnknown = act != null ? act.getString(2131951651) : "";

        String result = "";
        // Both parts present and the artist not a placeholder gives "artist — title"; e.g. (" Bach
        // ", "Air") gives "Bach — Air". A title alone, or a placeholder artist, gives the title
        // only. An empty title gives an empty string.
        if (!t.isEmpty() && !a.isEmpty()
                && !a.equals(defaultTitle)
                && !a.equals(defaultUnknown)) {
            result = a + " \u2014 " + t;
        } else if (!t.isEmpty()) {
            result = t;
        }

        // Служебный статус без второй строки — не показываем
        if (act != null && t.isEmpty() && a.equals(act.getString(2131951797))) {
            result = "";
        }

        // Stored before the post, so the refresh task reads the new value.
        nowPlayingText = result;
        new Handler(Looper.getMainLooper()).post(new UiRefreshTask(1));
    }

    // ── Состояние воспроизведения ─────────────────────────────────────────────

    public static boolean isLoading() {
        // False when no service instance is known; otherwise compares the service's status string
        // with the loading constant.
        RadioService s = RadioServiceClient.service;
        return s != null && "PlaybackStatus_LOADING".equals(s.playbackStatus);
    }

    public static boolean isPlaying() {
        RadioService s = RadioServiceClient.service;
        return s != null && s.isPlaying();
    }

    public static String formatDuration(long ms) {
        // Negative input clamps to 0 and leftover milliseconds are dropped. Example: 3,725,000 ms
        // is 3725 s, which gives "1:02:05"; 65,000 ms gives "1:05". Locale.ROOT keeps ASCII
        // digits.
        long total = Math.max(0, ms / 1000);
        long h = total / 3600;
        long m = (total % 3600) / 60;
        long s = total % 60;
        return h > 0
                ? String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.ROOT, "%d:%02d", m, s);
    }

    /**
     * Depth-first over the whole subtree, so a PlayStateView nested at any depth gets the flag. A
     * PlayStateView that is also a ViewGroup is set and its children are still visited.
     */
    public static void setPlayingRecursive(View v, boolean playing) {
        if (v instanceof PlayStateView) ((PlayStateView) v).setPlaying(playing);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) setPlayingRecursive(g.getChildAt(i), playing);
        }
    }

    /**
     * Sleep presets in minutes. Each value names the chip id "chip_<n>", serves as the alarm's
     * PendingIntent request code, and is compared with the stored "sleepTimeID" to highlight the
     * active chip.
     */
    public static final int[] SLEEP_MINUTES = {15, 30, 45, 60};

    public static void stopRadioService(Context ctx) {
        // No service is running, so there is nothing to stop.
        if (!RadioService.running) return;
        try {
            RadioService s = RadioServiceClient.service;
            // A known service instance is stopped directly. Otherwise a stop-action intent is
            // sent, and any exception from either path is logged, not thrown.
            if (s != null) { s.stopRadio(); return; }
            Intent intent = new Intent(ctx, RadioService.class);
            intent.setAction(".ACTION_STOP");
            ctx.startService(intent);
        } catch (Exception e) {
            Log.w("MainActivity", "stopRadioService failed", e);
        }
    }

    /**
     * Main-looper handler for delayed work. onDestroy drops every callback and message queued on
     * it.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted by onResume and removed by onPause, so it runs only while the screen is in the
     * foreground.
     */
    public final ActivityTask updateRunnable = new ActivityTask(8, this);
    /**
     * Posted on playButton 1.5 s after a pause. Each togglePlayback, cancelInterstitial and
     * onDestroy removes it.
     */
    public final MainTask interstitialRunnable = new MainTask(this, 2);

    public long lastUpdateAt;

    public View playButton, loadingView;
    public ImageView playIcon, recordIcon, sleepIcon;
    public TextView titleView;
    public TextView sleepView, recordingView;

    public RadioServiceClient serviceConnection;
    public SleepTimerPrefs sleepManager;
    public StreamRecorder recorder;
    /**
     * recording starts from recorder.active in onCreate, is cleared when onDestroy stops the
     * recorder, and switches the record row between idle and elapsed-time display.
     */
    public boolean sleepScheduled, recording;

    public AdPreferences adsHelper;

    public AlertDialog pendingDialog;
    public AlertDialog exitDialog;
    public boolean ratePromptShown;
    public BannerAdController bannerHelper;
    public int sleepTimerId;

    public View backgroundView, tintedView;
    public TextView nameView;
    /**
     * Always one of "teri", "efir" or "light" after onCreate validates it; it selects the layout
     * and every per-theme coloring branch.
     */
    public String uiTheme;

    // ── Жизненный цикл ────────────────────────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = new WeakReference(this);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        String saved = prefs.getString("ui_theme", "teri");
        // A missing or unknown saved value falls back to "teri", so later switches see only these
        // three keys.
        uiTheme = ("teri".equals(saved) || "efir".equals(saved) || "light".equals(saved)) ? saved : "teri";

        // The decor view gets the theme's background color before the layout is set.
        View dv = getWindow().getDecorView();
        switch (uiTheme) {
            case "efir":
                dv.setBackgroundColor(getColor(2131099759));
                break;
            case "light":
                dv.setBackgroundColor(getColor(2131100194));
                break;
            default:
                dv.setBackgroundColor(getColor(2131100695));
                break;
        }
        AppHelper.enableEdgeToEdge(this.getWindow());

        // Each theme has its own layout, and later lookups tolerate views that only some of these
        // layouts contain.
        switch (uiTheme) {
            case "efir":
                setContentView(2131558434);
                break;
            case "light":
                setContentView(2131558435);
                break;
            default:
                setContentView(2131558436);
                break;
        }

        Window w = getWindow();
        KeyboardController c = new KeyboardController(dv);
        BarsController ctrl;
        // The bars controller is picked by API level: 35 and up, 30–34, 26–29, then below 26. The
        // last argument is 1 from API 30 and 0 below it.
        if (Build.VERSION.SDK_INT >= 35) {
            ctrl = new BarsControllerApi35(w, c, 1);
        } else if (Build.VERSION.SDK_INT >= 30) {
            ctrl = new BarsControllerBase(w, c, 1);
        } else if (Build.VERSION.SDK_INT >= 26) {
            ctrl = new BarsControllerApi26(w, c, 0);
        } else {
            ctrl = new BarsControllerBase(w, c, 0);
        }
        // Если активна светлая тема — иконки статус-бара тёмные (light), иначе — светлые
        boolean useDarkIcons = "light".equals(uiTheme);
        // Dark status-bar icons only for the light theme. The light-navigation-bar flag is set for
        // every theme except efir.
        ctrl.setLightStatusBars(useDarkIcons);
        ctrl.setLightNavigationBars(!"efir".equals(uiTheme));

        View bar    = findViewById(2131361959);
        View root   = findViewById(2131362084);
        // The layout's original paddings are captured once here and handed to the insets listener
        // installed on the target view.
        int topPad  = root.getPaddingTop();
        int left    = bar.getPaddingLeft();
        int right   = bar.getPaddingRight();
        int bottom  = bar.getPaddingBottom();
        View target = findViewById(2131362129);
        InsetsListener applyInsets = new InsetsListener(bar, left, right, bottom, root, topPad);
        InsetsHelper.setInsetsListener(target, applyInsets);

        // 10 с — не показываем interstitial сразу после запуска
        InterstitialAdManager ads = InterstitialAdManager.getInstance(this);
        // Math.max keeps any longer cooldown already set. elapsedRealtime is a monotonic clock, so
        // changing the wall clock does not shorten this 10 s delay.
        ads.cooldownUntil = Math.max(ads.cooldownUntil, SystemClock.elapsedRealtime() + 10_000L);

        sleepManager = new SleepTimerPrefs(this, 16);
        // A stored timer whose time has already passed is cleared, so the screen does not start
        // with a stale timer.
        if (sleepManager.isEnabled()) {
            long t = sleepManager.prefs.getLong("sleepTime", 0L);
            if (t > 0 && t <= System.currentTimeMillis()) {
                sleepManager.save(false, 0L, 0);
            }
        }

        // ── Player card ───────────────────────────────────────────────────────
        playButton  = findViewById(2131362027);
        playIcon    = (ImageView)findViewById(2131362327);
        loadingView = findViewById(2131361920);
        titleView   = (TextView)findViewById(2131362427);
        backgroundView     = findViewById(2131362124);
        tintedView  = findViewById(2131362125);
        nameView    = (TextView)findViewById(2131362126);

        // ── UI элементы ───────────────────────────────────────────────────────
        sleepView     = (TextView)findViewById(2131362473);
        recordingView = (TextView)findViewById(2131362341);
        recordIcon    = (ImageView)findViewById(2131362339);
        sleepIcon     = (ImageView)findViewById(2131362471);

        // Local action codes handed to MainClickListener to tell the buttons apart.
        final int PLAY = 0, MENU = 1, SLEEP = 2, RECORD = 3, STOP = 4, CANCEL_SLEEP = 5;

        playButton.setOnClickListener(new MainClickListener(this, PLAY));
        findViewById(2131362157).setOnClickListener(new MainClickListener(this, MENU));

        // ── Таймер сна и запись ───────────────────────────────────────────────
        findViewById(2131362468).setOnClickListener(new MainClickListener(this, SLEEP));
        findViewById(2131362337).setOnClickListener(new MainClickListener(this, RECORD));
        View stopButton = findViewById(2131362059);
        // The stop button is looked up with a null check, so a layout without it is tolerated.
        if (stopButton != null) stopButton.setOnClickListener(new MainClickListener(this, STOP));
        // Chips: looked up by name "chip_<minutes>"
        for (int i = 0; i < SLEEP_MINUTES.length; i++) {
            final int mins = SLEEP_MINUTES[i];
            // getIdentifier returns 0 when the layout has no such id, and that chip is skipped.
            // Each chip found gets a label formatted with its minutes.
            int chipId = getResources().getIdentifier("chip_" + mins, "id", getPackageName());
            TextView chip = chipId != 0 ? (TextView)findViewById(chipId) : null;
            if (chip != null) {
                chip.setText(getString(2131951677, mins));
                chip.setOnClickListener(new SleepChipClickListener(this, mins));
            }
        }
        View chipCancel = findViewById(2131362386);
        if (chipCancel != null) chipCancel.setOnClickListener(new MainClickListener(this, CANCEL_SLEEP));

        // First paint happens before onResume binds. It reflects the service only if
        // RadioServiceClient.service is already set.
        refreshPlayerUi();
        loadBanner();

        // Binding uses this connection later, in onResume.
        serviceConnection = RadioServiceClient.getInstance();
        // A recording kept across a configuration change goes on in the recreated screen.
        Object kept = getLastCustomNonConfigurationInstance();
        // onRetainCustomNonConfigurationInstance returns the recorder, so after a rotation the
        // same recorder, and its active state, carries on. On a fresh start a new one is created.
        recorder = kept instanceof StreamRecorder ? (StreamRecorder) kept : new StreamRecorder(this);
        recording = recorder.active;

        // Only on a first creation, not on recreation from saved state, is this task queued after
        // 1 s.
        if (savedInstanceState == null) {
            mHandler.postDelayed(new MainTask(this, 3), 1000L);
        }

        // Any exception while requesting consent information is swallowed, so it never blocks the
        // screen. The listener runs on the main executor.
        try {
            ConsentInfo consentInfo = AppHelper.getConsentInfo(this);
            ConsentTask consentTask = consentInfo.requestUpdate();
            consentTask.addListener(MainThreadExecutors.MAIN, new ConsentListener(this, consentInfo));
        } catch (Exception ignored) {}

        // handleBackPress hook
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 1));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131689472, menu);
        MenuItem itemRate = menu.findItem(2131361866);
        // Rate item is visible only when IntentHelper reports a store package; the same check
        // guards the rate action below.
        if (itemRate != null) itemRate.setVisible(IntentHelper.getStorePackage() != null);
        // Этот пункт показываем всегда
        MenuItem itemWebsite = menu.findItem(2131361870);
        if (itemWebsite != null) itemWebsite.setVisible(true);
        return true;
    }

    @Override
    public final void onDestroy() {
        // Drops all pending handler work so nothing runs against the destroyed screen, then
        // releases the banner and unbinds the service.
        mHandler.removeCallbacksAndMessages(null);
        if (bannerHelper != null) { bannerHelper.destroy(); bannerHelper = null; }
        if (serviceConnection != null) serviceConnection.unbind(this);
        // The recorder is stopped only when the screen is really finishing. During a configuration
        // change it is retained and keeps running in the new instance.
        if (recorder != null && recorder.active && !isChangingConfigurations()) {
            recorder.stop();
            recording = false;
        }
        // A recreated screen may already have registered itself, so the reference is cleared only
        // if it still points here.
        if (currentActivity.get() == this) currentActivity = new WeakReference(null);
        super.onDestroy();
    }

    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        return recorder;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The media play/pause key toggles playback and is consumed; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            togglePlayback(); return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ── Меню ──────────────────────────────────────────────────────────────────

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Theme chooser. The current theme's index in THEME_KEYS is preselected, falling back to 0
        // if none matches. The choice is handled by DialogClickListener code 1.
        if (id == 2131361872) {
            DialogBuilder b = new DialogBuilder(this);
            b.setTitle(2131951964);
            String[] labels = {
                getString(2131952185),
                getString(2131952176),
                getString(2131952179)
            };
            int checked = 0;
            for (int i = 0; i < 3; i++) {
                if (ThemeConstants.THEME_KEYS[i].equals(uiTheme)) { checked = i; break; }
            }
            DialogClickListener listener = new DialogClickListener(this, 1);
            DialogParams alert = b.params;
            alert.items = labels; alert.itemsListener = listener; alert.checkedItem = checked; alert.singleChoice = true;
            b.setNegativeButton(2131951673, null);
            b.show();
            return true;
        }

        if (id == 2131361867) {
            startActivity(new Intent(this, RecordingsActivity.class));
            return true;
        }

        // Volume dialog. The bar ranges from 0 to the music stream's maximum and starts at its
        // current level. Padding is 24 dp at the sides and 12 dp above and below; at density 2.75
        // that is 66 px and 33 px.
        if (id == 2131361873) {
            AudioManager am = (AudioManager)getSystemService("audio");
            SeekBar sb = new SeekBar(this);
            sb.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            sb.setProgress(am.getStreamVolume(AudioManager.STREAM_MUSIC));
            int pad = (int)(getResources().getDisplayMetrics().density * 24.0F);
            sb.setPadding(pad, pad / 2, pad, pad / 2);
            sb.setOnSeekBarChangeListener(new VolumeSeekListener(0, am));
            DialogBuilder b = new DialogBuilder(this);
            b.setTitle(2131952214);
            b.params.view = sb;
            b.setPositiveButton(2131952083, null);
            b.show();
            return true;
        }

        // Share sends plain text made of a localized message, a blank line and the store listing
        // link ending in this app's package name.
        if (id == 2131361869) {
            String text = getString(2131952128);
            Intent share = new Intent();
            share.setAction("android.intent.action.SEND");
            share.putExtra("android.intent.extra.TEXT",
                    StringBuilders.of(text, "\n\nhttps://play.google.com/store/apps/details?id=").append(getPackageName()).toString());
            share.setType("text/plain");
            IntentHelper.startSafely(this, share);
            return true;
        }

        if (id == 2131361870) {
            Intent browse = new Intent("android.intent.action.VIEW", Uri.parse("https://www.ntrk21.ru/%d0%bd%d0%b0%d1%86%d0%b8%d0%be%d0%bd%d0%b0%d0%bb%d1%8c%d0%bd%d0%be%d0%b5-%d1%80%d0%b0%d0%b4%d0%b8%d0%be-%d1%87%d1%83%d0%b2%d0%b0%d1%88%d0%b8%d0%b8-%d1%87a%d0%b2%d0%b0%d1%88-%d0%b5%d0%bd/"));
            IntentHelper.startSafely(this, browse);
            return true;
        }

        // About dialog; its extra button is handled by DialogClickListener code 0.
        if (id == 2131361845) {
            DialogBuilder b = new DialogBuilder(this);
            DialogParams alert = b.params;
            b.setTitle(2131951646);
            alert.message = alert.context.getText(2131951643);
            DialogClickListener privacyListener = new DialogClickListener(this, 0);
            alert.extraButtonText = alert.context.getText(2131951645);
            alert.extraButtonListener = privacyListener;
            b.setPositiveButton(2131952083, null);
            b.show();
            return true;
        }

        if (id == 2131361865) {
            IntentHelper.startSafely(this, new Intent("android.intent.action.VIEW", Uri.parse("https://privacy.example/policy/")));
            return true;
        }

        // The market: scheme is tried first. If no activity resolves it or startSafely reports
        // failure, the same listing opens as a web URL. Without a store package nothing happens.
        if (id == 2131361866) {
            String storeId = IntentHelper.getStorePackage();
            if (storeId != null) {
                Intent market = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + storeId));
                if (market.resolveActivity(getPackageManager()) == null
                        || !IntentHelper.startSafely(this, market)) {
                    Intent web = new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=" + storeId));
                    IntentHelper.startSafely(this, web);
                }
            }
            return true;
        }

        if (id == 2131361857) {
            showExitDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // ── OnPause ───────────────────────────────────────────────────────────────

    @Override
    public final void onPause() {
        // Leaving the screen cancels a pending interstitial without extending the cooldown and
        // stops the periodic updates until onResume.
        cancelInterstitial(false);
        mHandler.removeCallbacks(updateRunnable);
        super.onPause();
    }

    // ── OnResume ──────────────────────────────────────────────────────────────

    @Override
    public final void onResume() {
        super.onResume();
        // When not bound, the service is first started so it is not tied only to the binding, then
        // bound with auto-create. bound is set only if bindService returns true.
        if (serviceConnection != null && !serviceConnection.bound) {
            Intent i = new Intent(this, RadioService.class);
            startService(i);
            if (bindService(i, serviceConnection.connection, Context.BIND_AUTO_CREATE)) serviceConnection.bound = true;
        }

        refreshPlayerUi();
        RadioService service = RadioServiceClient.service;
        if (service != null) {
            String st = service.playbackStatus;
            // Restores an active session's display: the service's status message becomes the
            // override, and a null message means no override.
            if (st != null && !"PlaybackStatus_IDLE".equals(st)) {
                setStatusOverride(service.statusMessage);
                // Error with a message: placeholder artist and empty title give an empty
                // now-playing text. Error without a message: the title is one of two strings
                // chosen by NetworkState.isOnline. Otherwise cached metadata is reapplied if any.
                if ("PlaybackStatus_ERROR".equals(service.playbackStatus) && service.statusMessage != null) {
                    updateNowPlaying(service.getString(2131951651), "");
                } else if ("PlaybackStatus_ERROR".equals(service.playbackStatus)) {
                    updateNowPlaying(service.getString(2131951797),
                        service.getString(NetworkState.isOnline(service) ? 2131952074 : 2131952073));
                } else if (!service.nowPlayingArtist.isEmpty() || !service.nowPlayingTitle.isEmpty()) {
                    updateNowPlaying(service.nowPlayingArtist, service.nowPlayingTitle);
                }
                // Restarts metadata updates if the service is not already running them.
                if (!service.metadataActive) service.startMetadata();
            }
        }
        // Removing before posting keeps at most one copy of updateRunnable queued.
        mHandler.removeCallbacks(updateRunnable);
        mHandler.post(updateRunnable);
    }

    // ── OnStart ───────────────────────────────────────────────────────────────

    @Override
    public final void onStart() {
        super.onStart();
        // The shared list is created lazily, and this screen stays in it from onStart to onStop.
        // An interstitial load is requested on every start.
        if (AppHelper.startedActivities == null) AppHelper.startedActivities = new ArrayList();
        AppHelper.startedActivities.add(this);
        InterstitialAdManager.getInstance(this).loadAd();
    }

    @Override
    public final void onStop() {
        AppHelper.startedActivities.remove(this);
        super.onStop();
    }

    public final void startSleepTimer(int minutes) {
        // Only one timer at a time, so an existing one is cancelled first.
        if (sleepManager.isEnabled()) {
            cancelSleepTimer();
        }
        // Wall-clock trigger time; 30 minutes gives now + 1,800,000 ms. The long literal keeps the
        // multiplication in long arithmetic. minutes is also the request code, and
        // cancelSleepTimer rebuilds the intent from the stored "sleepTimeID".
        long triggerAt = minutes * 60000L + System.currentTimeMillis();
        sleepManager.save(true, triggerAt, minutes);
        PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), minutes, new Intent(this, SleepTimeReceiver.class), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager)getSystemService("alarm");
        if (am != null) {
            // Без разрешения на точные будильники — неточный
            if (Build.VERSION.SDK_INT >= 31 && !am.canScheduleExactAlarms()) {
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pi);
            } else {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pi);
            }
        }
        Toast.makeText(this, getString(2131952203, minutes), Toast.LENGTH_SHORT).show();
        refreshSleepUi();
    }

    public final void cancelSleepTimer() {
        // The id is read before save clears it. The PendingIntent must match the scheduled one in
        // request code, intent and flags for the alarm cancel to take effect.
        int tid = sleepManager.prefs.getInt("sleepTimeID", 0);
        sleepManager.save(false, 0L, 0);
        AlarmManager am = (AlarmManager)getSystemService("alarm");
        PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), tid, new Intent(this, SleepTimeReceiver.class), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        if (am != null) am.cancel(pi);
        pi.cancel();
    }

    public final void refreshPlayerUi() {
        boolean playing = isPlaying();
        // Start time is kept while loading, so buffering does not reset the elapsed-time display;
        // it is reset only when fully idle.
        if (playing && playStartedAt == 0) playStartedAt = System.currentTimeMillis();
        if (!playing && !isLoading()) playStartedAt = 0;

        boolean loading = isLoading();
        if (playIcon != null) {
            // One icon for idle, another for playing or loading.
            if (!playing && !loading) playIcon.setImageResource(2131230950);
            else playIcon.setImageResource(2131230947);

            playButton.setContentDescription(getString(playing
                    ? 2131951813
                    : 2131951812));
            if (loadingView != null) loadingView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
            setPlayingRecursive(findViewById(2131362129), playing);

            // The default branch here covers "light", since uiTheme can only be the three checked
            // keys. Only teri tints tintedView.
            if (backgroundView != null)
                switch (uiTheme) {
                    case "teri":
                        backgroundView.setBackgroundResource(playing ? 2131231242 : 2131231241);
                        nameView.setTextColor(playing ? 0xFFFFFFFF : getColor(2131100696));
                        tintedView.setBackgroundTintList(ColorStateList.valueOf(playing ? 0xFFFFFFFF : getColor(2131100699)));
                        break;
                    case "efir":
                        backgroundView.setBackgroundResource(playing ? 2131230902 : 2131230901);
                        nameView.setTextColor(playing ? getColor(2131099762) : 0xFFFFFFFF);
                        break;
                    default:
                        backgroundView.setBackgroundResource(playing ? 2131230979 : 2131230980);
                        nameView.setTextColor(playing ? getColor(2131099836) : getColor(2131099838));
                        break;
                }
        }
        // Every player refresh ends by redrawing the title, sleep and recording rows.
        refreshSleepUi();
    }

    public final void refreshSleepUi() {
        // Without the title view the whole refresh is skipped.
        if (titleView == null) return;
        long now      = System.currentTimeMillis();
        boolean playing = isPlaying();

        boolean hasOverride = statusOverride != null && !statusOverride.isEmpty();
        // Title priority: override, loading text, metadata while playing, elapsed time since
        // playStartedAt while playing, then idle text. Example: playing for 95 s with no metadata
        // shows the elapsed-time string with "1:35".
        titleView.setText(hasOverride ? statusOverride
            : isLoading() ? getString(2131951820)
            : (playing && nowPlayingText != null && !nowPlayingText.isEmpty()) ? nowPlayingText
                : (playing && playStartedAt > 0)
                    ? getString(2131951839, formatDuration(now - playStartedAt))
                    : getString(2131951821));

        // Таймер сна
        boolean sleepOn = sleepManager.isEnabled()
                && sleepManager.prefs.getLong("sleepTime", 0L) > now;
        String sleepRemaining = sleepOn
                ? formatDuration(sleepManager.prefs.getLong("sleepTime", 0L) - now)
                : null;
        if (sleepView != null) {
            // Teri uses a one-line label, a chip background and styleChip. The other themes use a
            // two-line label with the remaining time or an idle string.
            if ("teri".equals(uiTheme)) {
                sleepView.setText(sleepOn ? getString(2131952192, sleepRemaining)
                                          : getString(2131952193));
                // Teri: фон чипа таймера
                findViewById(2131362468).setBackgroundResource(sleepOn ? 2131231245 : 2131231244);
                styleChip(2131362468, 2131362472, sleepOn, true);
            } else {
                sleepView.setText(sleepOn ? getString(2131952190) + "\n" + sleepRemaining
                                          : getString(2131952190) + "\n" + getString(2131952191));
            }
        }
        // efir: icon tint
        if (sleepIcon != null && "efir".equals(uiTheme)) {
            sleepIcon.setImageTintList(ColorStateList.valueOf(sleepOn ? getColor(2131099763) : 0xFFFFFFFF));
        }
        View sleepChipLight = findViewById(2131362472);
        if (sleepChipLight != null && "light".equals(uiTheme)) {
            sleepChipLight.setBackgroundTintList(ColorStateList.valueOf(sleepOn ? getColor(2131100367) : getColor(2131100197)));
        }
        // Блок таймера сна
        TextView sleepTimerLabel = (TextView)findViewById(2131362387);
        if (sleepTimerLabel != null)
            sleepTimerLabel.setText(sleepOn
                    ? getString(2131952131, sleepRemaining)
                    : getString(2131952130));
        // Кнопка отмены
        View btnCancel = findViewById(2131362386);
        // The cancel button is shown only while a timer is on.
        if (btnCancel != null) btnCancel.setVisibility(sleepOn ? View.VISIBLE : View.GONE);
        // Чипы — подсветка активного
        int activeId = sleepOn ? sleepManager.prefs.getInt("sleepTimeID", 0) : -1;
        for (int mins : SLEEP_MINUTES) {
            int cid = getResources().getIdentifier("chip_" + mins, "id", getPackageName());
            TextView chip = cid != 0 ? (TextView)findViewById(cid) : null;
            if (chip == null) continue;
            boolean active = (activeId == mins);
            chip.setBackgroundResource(active ? 2131230977 : 2131230976);
            chip.setTextColor(active ? 0xFFFFFFFF : getColor(2131099840));
        }

        // Записать
        String recordElapsed = recording ? formatDuration(now - recordingStartedAt) : null;
        if (recordingView != null) {
            if ("teri".equals(uiTheme)) {
                recordingView.setText(recording ? getString(2131952189, recordElapsed) : getString(2131952188));
                // Teri: фон чипа записи
                findViewById(2131362337).setBackgroundResource(recording ? 2131231245 : 2131231244);
                styleChip(2131362337, 2131362340, recording, false);
            } else {
                recordingView.setText(getString(2131952186) + "\n" + (recording ? recordElapsed : getString(2131952187)));
            }
        }
        if (recordIcon != null) {
            recordIcon.setImageResource(recording ? 2131230955 : 2131230954);
        }
        View recordChipLight = findViewById(2131362340);
        // In the light theme, the record chip tint and the icon color invert while recording.
        if (recordChipLight != null && "light".equals(uiTheme)) {
            recordChipLight.setBackgroundTintList(ColorStateList.valueOf(recording ? getColor(2131099845) : getColor(2131100197)));
            recordIcon.setImageTintList(ColorStateList.valueOf(recording ? 0xFFFFFFFF : getColor(2131099845)));
        }
    }

    /**
     * Colors a teri chip: the icon circle and three text views. When on, the texts are white with
     * the second at 0xD9 alpha; when off, they take purple, pink and inactive by index. Both ids
     * must exist in the current layout, since chip and iconCircle are used without null checks.
     */
    public final void styleChip(int chipId, int iconId, boolean on, boolean isSleep) {
        ViewGroup chip = (ViewGroup) findViewById(chipId);
        int purple = getColor(2131100696);
        int pink = getColor(2131100697);
        int inactive = getColor(2131100699);

        View iconCircle = findViewById(iconId);
        if (isSleep) {
            iconCircle.setBackgroundTintList(ColorStateList.valueOf(on ? 0xFFFFFFFF : inactive));
            sleepIcon.setImageTintList(ColorStateList.valueOf(on ? inactive : 0xFFFFFFFF));
        } else {
            iconCircle.setBackgroundTintList(ColorStateList.valueOf(on ? 0xFFFFFFFF : purple));
            recordIcon.setImageTintList(ColorStateList.valueOf(inactive));
        }

        int[] textIds = isSleep ? new int[]{ 2131362475,
                2131362470, 2131362473 }
            : new int[]{ 2131362342,
                2131362338, 2131362341 };
        int[] colors = { purple, pink, inactive };

        for (int i = 0; i < textIds.length; i++) {
            TextView tv = (TextView) chip.findViewById(textIds[i]);
            if (tv != null) {
                tv.setTextColor(on ? (i == 1 ? 0xD9FFFFFF : 0xFFFFFFFF) : colors[i]);
            }
        }
    }

    // ── Воспроизведение / пауза ───────────────────────────────────────────────

    public final void togglePlayback() {
        // Captured before the toggle so the pause case can be detected afterwards.
        boolean wasPlaying = isPlaying();

        // Пауза / продолжение, либо запуск потока
        RadioService s = RadioServiceClient.service;
        // With a service, an existing player is paused or resumed, and with no player the stream
        // is started. Without a service only the UI is refreshed.
        if (s != null) { if (s.player != null) { if (s.isPlaying()) s.pause(); else s.resume(); } else s.play("http://icecast.ntrk21.ru:8000/nacradio"); }

        refreshPlayerUi();
        // A pending interstitial is always dropped. After a pause it is rescheduled 1.5 s later,
        // so a quick resume cancels it again.
        playButton.removeCallbacks(interstitialRunnable);
        if (wasPlaying) {
            playStartedAt = 0;
            playButton.postDelayed(interstitialRunnable, 1500L);
        }
    }

    // ── Рекламный баннер ──────────────────────────────────────────────────────

    public final void setAdVisibility(boolean show) {
        // The ad background and banner container are hidden or shown together.
        int visibility = show ? View.VISIBLE : View.GONE;
        View adBackground = findViewById(2131361876);
        View bannerContainer = findViewById(2131361877);
        if (adBackground != null) adBackground.setVisibility(visibility);
        if (bannerContainer != null) bannerContainer.setVisibility(visibility);
    }

    public final void loadBanner() {
        adsHelper = new AdPreferences(this);
        // Ads stay off until the stored "disabled_until" wall-clock time. In that case no banner
        // is created and bannerHelper stays null.
        long disabledUntil = adsHelper.prefs.getLong("disabled_until", 0L);
        if (System.currentTimeMillis() < disabledUntil) { setAdVisibility(false); return; }

        LinearLayout container = (LinearLayout)findViewById(2131361877);
        // Banner creation errors are ignored, so the rest of the screen still works without ads.
        try {
            bannerHelper = new BannerAdController(container, this);
            bannerHelper.createBanner();
        } catch (Exception e) { /* ошибки баннера игнорируются */ }
    }

    public final void cancelInterstitial(boolean extendCooldown) {
        if (playButton != null) playButton.removeCallbacks(interstitialRunnable);
        // When asked, the cooldown is pushed to at least 30 s from now, keeping any longer one.
        if (extendCooldown) {
            InterstitialAdManager m = InterstitialAdManager.getInstance(this);
            m.cooldownUntil = Math.max(m.cooldownUntil,
                SystemClock.elapsedRealtime() + 30_000L);
        }
    }

    public final void showExitDialog() {
        // Opening the exit dialog cancels any pending interstitial and extends the cooldown. A
        // second request while it is showing does nothing.
        cancelInterstitial(true);
        if (exitDialog != null && exitDialog.isShowing()) return;
        DialogBuilder builder = new DialogBuilder(this);
        builder.setTitle(2131951801);
        DialogParams params = builder.params;
        params.message = params.context.getText(2131951798);
        // Confirm and dismiss are handled by DialogClickListener codes 2 and 3. The shown dialog
        // is kept for the isShowing check.
        builder.setPositiveButton(2131951799, new DialogClickListener(this, 2));
        builder.setNegativeButton(2131951800, new DialogClickListener(this, 3));
        exitDialog = builder.show();
    }
}
