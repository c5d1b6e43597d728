/*
 * Dialog button handler that only cancels the dialog; onClick does not use the held game
 * reference.
 */
package com.fenrezo.brick;

import android.content.DialogInterface;

class GameDialogCancelListener implements DialogInterface.OnClickListener {
    final Act_Game game;

    GameDialogCancelListener(Act_Game game) {
        this.game = game;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
