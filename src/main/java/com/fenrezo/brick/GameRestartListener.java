/*
 * Dialog button handler that cancels the dialog first and then submits the score through the
 * game's sendScore.
 */
package com.fenrezo.brick;

import android.content.DialogInterface;

class GameRestartListener implements DialogInterface.OnClickListener {
    final Act_Game game;

    GameRestartListener(Act_Game game) {
        this.game = game;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.game.sendScore();
    }
}
