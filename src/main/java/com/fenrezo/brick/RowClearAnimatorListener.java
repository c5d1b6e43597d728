/*
 * Finishes a row clear once the blink ends. It moves the surviving blocks down by their tags,
 * removes the cleared views, spawns a piece, clears blinkAnimator and restarts the tick.
 */
package com.fenrezo.brick;

import android.animation.Animator;
import android.view.View;

class RowClearAnimatorListener implements Animator.AnimatorListener {
    final Act_Game game;

    RowClearAnimatorListener(Act_Game game) {
        this.game = game;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Drop the remaining blocks, then remove the cleared rows
        for (int i = 0; i < this.game.tags.size(); i++) {
            View view = this.game.board.getChildAt(i);
            // Views shift before any removal because tags follows child positions from the scan;
            // with cellSize 40, tag 2 moves a block 80 px down.
            view.setY(view.getY() + this.game.tags.get(i) * this.game.cellSize);
        }
        for (int j = 0; j < this.game.blocks.size(); j++) {
            this.game.board.removeView(this.game.blocks.get(j));
        }
        this.game.spawnPiece();

        this.game.blinkAnimator = null;
        this.game.handler.postDelayed(this.game.tickRunnable, this.game.tickDelay);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
