/*
 * Repeats a right move while the right button stays pressed. Each run shifts the piece one cell
 * right and reposts itself after 100 ms. It stops once the game is paused, a blink runs, the
 * button is released or the target cell is blocked.
 */
package com.fenrezo.brick;

import android.graphics.PointF;
import android.view.View;

class MoveRightRunnable implements Runnable {
    final Act_Game game;

    MoveRightRunnable(Act_Game game) {
        this.game = game;
    }

    @Override
    public void run() {
        // The piece moves only when the message view is hidden.
        if (!this.game.paused && this.game.blinkAnimator == null && this.game.messageView.getVisibility() == View.GONE && this.game.rightButton.isPressed() && this.game.canPlace(new PointF(this.game.origin.x + this.game.cellSize, this.game.origin.y), this.game.rotation)) {
            this.game.origin.x += this.game.cellSize;
            this.game.updatePieces();
            this.game.handler.postDelayed(this.game.moveRightRunnable, 100);
        }
    }
}
