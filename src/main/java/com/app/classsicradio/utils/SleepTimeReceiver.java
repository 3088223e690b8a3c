/*
 * Runs when the sleep alarm fires: stops the radio service, saves the timer as off with zero time
 * and minutes, then runs the UI refresh task so the screen no longer shows a timer.
 */
package com.app.classsicradio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.classsicradio.activities.MainActivity;

import unnamed.SleepTimerPrefs;
import unnamed.UiRefreshTask;

/** The sleep alarm: stops the radio, clears the timer and refreshes the screen. */
public class SleepTimeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MainActivity.stopRadioService(context);
        new SleepTimerPrefs(context, 16).save(false, 0L, 0);
        new UiRefreshTask(0).run();
    }
}
