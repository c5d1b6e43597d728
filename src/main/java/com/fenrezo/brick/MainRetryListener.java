/*
 * Dialog button handler that cancels the dialog first, then calls submitScore on the main
 * activity.
 */
package com.fenrezo.brick;

import android.content.DialogInterface;

class MainRetryListener implements DialogInterface.OnClickListener {
    final Act_Main main;

    MainRetryListener(Act_Main main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.main.submitScore();
    }
}
