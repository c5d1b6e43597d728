/*
 * Dialog button handler that closes the main activity, following the steps in the class comment.
 * The sleep blocks the thread delivering the click for half a second, and an interrupt is ignored
 * so shutdown still goes ahead.
 */
package com.fenrezo.brick;

import android.content.DialogInterface;

import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * Waits 500 ms, reports the activity's stop to analytics, then closes the activity.
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
    final Act_Main main;

    ExitDialogListener(Act_Main main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
        GoogleAnalytics.getInstance(this.main).reportActivityStop(this.main);
        this.main.finish();
    }
}
