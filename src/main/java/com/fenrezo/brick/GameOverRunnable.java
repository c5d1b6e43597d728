/*
 * Runs after the game-over delay. It sets musicMuted, shows an ad and the result screen, and
 * removes the pending tick, game-over and move callbacks so nothing changes the board afterwards.
 * It also saves the score under the "score" preference when it beats the stored best, then fills
 * both result texts.
 */
package com.fenrezo.brick;

import android.widget.TextView;

class GameOverRunnable implements Runnable {
    final Act_Game game;

    GameOverRunnable(Act_Game game) {
        this.game = game;
    }

    @Override
    public void run() {
        this.game.musicMuted = true;
        ActivityTimer.showAd();
        this.game.showScreen(R.id.result);
        this.game.handler.removeCallbacks(this.game.tickRunnable);
        this.game.handler.removeCallbacks(this.game.gameOverRunnable);
        this.game.handler.removeCallbacks(this.game.moveLeftRunnable);
        this.game.handler.removeCallbacks(this.game.moveRightRunnable);
        if (this.game.score > this.game.prefs.getInt("score", 0)) {
            this.game.prefsEditor.putInt("score", this.game.score);
            // After commit, the getInt for the high-score text returns the new best, so a record
            // score appears in both texts.
            this.game.prefsEditor.commit();
        }
        ((TextView) this.game.findViewById(R.id.txt_result)).setText(this.game.getString(R.string.score) + " " + this.game.score);
        ((TextView) this.game.findViewById(R.id.txt_high_result)).setText(this.game.getString(R.string.high_score) + " " + this.game.prefs.getInt("score", 0));
    }
}
