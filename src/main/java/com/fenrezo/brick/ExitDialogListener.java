package com.fenrezo.brick;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Waits 500 ms, makes the analytics call, then closes the activity.
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
    final Act_Main main;

    ExitDialogListener(Act_Main main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // This sleep blocks the UI thread for the full delay.
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
        com.google.android.gms.analytics.c.a((Context) this.main).c(this.main);
        this.main.finish();
    }
}
