/*
 * Cancels the dialog on click and nothing else; the stored main activity is never read.
 */
package com.fenrezo.brick;

import android.content.DialogInterface;

class MainDialogCancelListener implements DialogInterface.OnClickListener {
    final Act_Main main;

    MainDialogCancelListener(Act_Main main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
