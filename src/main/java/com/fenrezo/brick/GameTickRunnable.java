/*
 * Runs one step of the falling-piece loop on the game's handler. It tries to move the active piece
 * one cell down and reposts itself when that succeeds. Once the piece can move no further, it
 * checks for game over and then scans the board for full rows. Full rows go into game.blocks and
 * per-child drop counts into game.tags, then the blink animation starts; RowClearAnimatorListener
 * later reads both lists, moves and removes the views, and restarts this tick. With no full rows,
 * the tick spawns the next piece and reposts itself directly.
 */
package com.fenrezo.brick;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.fenrezo.brick.util.DatabaseHelper;
import com.fenrezo.brick.util.GameManager;
import com.fenrezo.brick.util.LicenseManager;

import java.util.ArrayList;
import java.util.List;

class GameTickRunnable implements Runnable {
    final Act_Game game;

    GameTickRunnable(Act_Game game) {
        this.game = game;
    }

    @Override
    public void run() {
        int i;
        // Both lists start empty on each tick, so the animator sees only the views found by this
        // tick's scan.
        this.game.tags = new ArrayList<>();
        this.game.blocks = new ArrayList<>();
        if (this.game.canPlace(new PointF(this.game.origin.x, this.game.origin.y + this.game.cellSize), this.game.rotation)) {
            this.game.origin.y += this.game.cellSize;
            this.game.updatePieces();
            // Holding down shortens the wait to 5 ms, except while a row-clear blink runs, when
            // the normal tickDelay applies.
            this.game.handler.postDelayed(this.game.tickRunnable, (this.game.downButton.isPressed() && this.game.blinkAnimator == null) ? 5 : this.game.tickDelay);
            return;
        }
        // The fall sound plays only when a piece lands while down is held, sound is on and running
        // is set.
        if (this.game.downButton.isPressed() && this.game.blinkAnimator == null && !this.game.prefs.getBoolean("mute", false) && this.game.running) {
            GameManager.playSfx("fall");
        }
        // A landed piece reaching the top ends the game
        for (i = 0; i < this.game.pieces.size(); i++) {
            if (this.game.pieces.get(i).getY() <= 0.0f) {
                this.game.handler.removeCallbacks(this.game.moveLeftRunnable);
                this.game.handler.removeCallbacks(this.game.moveRightRunnable);
                this.game.exiting = true;
                this.game.messageView.setVisibility(View.VISIBLE);
                if (!this.game.prefs.getBoolean("mute", false) && this.game.running) {
                    GameManager.playMusic("pause");
                    GameManager.playSfx("over");
                }
                // GameOverRunnable runs after this 500 ms delay; it removes the other pending
                // callbacks.
                this.game.handler.postDelayed(this.game.gameOverRunnable, 500);
                if (LicenseManager.getVersion() == 1 && Act_Main.isFacebookLoggedIn()) {
                    if (this.game.score > LicenseManager.getExpireAt() && LicenseManager.getThreshold() > LicenseManager.getExpireAt()) {
                        this.game.sendScore();
                    }
                }
                // The stored game for the current version is deleted once the game is over, and
                // the flag is cleared either way.
                if (Act_Game.hasSavedGame) {
                    new DatabaseHelper(this.game).clearTable(LicenseManager.getVersion());
                }
                Act_Game.hasSavedGame = false;
                return;
            }
        }
        // Holds one tag per board child, indexed the same as board.getChildAt; a tag of 0 means
        // that child does not move.
        for (i = 0; i < this.game.board.getChildCount(); i++) {
            this.game.tags.add(0);
        }
        // Scan rows from the bottom; a row with 10 blocks is full, and blocks above it get their drop count
        int clearedRows = 0;
        int row = this.game.rows;
        while (row > 0) {
            int cols = 0;
            List<View> rowList = new ArrayList<>();
            while (cols < this.game.columns) {
                for (int j = 0; j < this.game.board.getChildCount(); j++) {
                    // A child belongs to cell (cols, row) when the cell's centre point lies
                    // strictly inside its square. The probe is a zero-size rectangle at x =
                    // cellSize*cols + cellSize/2, y = cellSize*row - cellSize/2. With cellSize 40,
                    // cols 2 and row 20, the probe is (100, 780), which falls inside a block at
                    // (80, 760). Views already in blocks are skipped.
                    if (this.game.blocks.indexOf(this.game.board.getChildAt(j)) == -1 && new RectF(this.game.board.getChildAt(j).getX(), this.game.board.getChildAt(j).getY(), this.game.board.getChildAt(j).getX() + this.game.cellSize, this.game.board.getChildAt(j).getY() + this.game.cellSize).intersect(new RectF(this.game.cellSize * cols + this.game.cellSize / 2.0f, this.game.cellSize * row - this.game.cellSize / 2.0f, this.game.cellSize * cols + this.game.cellSize / 2.0f, this.game.cellSize * row - this.game.cellSize / 2.0f))) {
                        rowList.add(this.game.board.getChildAt(j));
                    }
                }
                cols++;
            }
            if (rowList.size() == this.game.columns) {
                clearedRows++;
                for (i = 0; i < rowList.size(); i++) {
                    this.game.blocks.add(rowList.get(i));
                }
                for (i = 0; i < this.game.board.getChildCount(); i++) {
                    // Blocks above this row get the number of full rows found so far, counting
                    // from the bottom; with cellSize 40 and row 20, that means y below 740. If
                    // rows 20 and 18 are full, blocks above row 18 end with tag 2 and a block in
                    // row 19 keeps 1.
                    if (this.game.blocks.indexOf(this.game.board.getChildAt(i)) == -1 && this.game.board.getChildAt(i).getY() < this.game.cellSize * row - this.game.cellSize / 2.0f - this.game.cellSize) {
                        this.game.tags.set(i, clearedRows);
                    }
                }
            }
            row--;
        }
        if (this.game.blocks.size() != 0) {
            // Clearing 1, 2, 3 or 4 rows adds 10, 30, 50 or 70 to both the score and the
            // LicenseManager threshold.
            switch (clearedRows) {
                case 1:
                    this.game.score += 10;
                    LicenseManager.setThreshold(LicenseManager.getThreshold() + 10);
                    break;
                case 2:
                    this.game.score += 30;
                    LicenseManager.setThreshold(LicenseManager.getThreshold() + 30);
                    break;
                case 3:
                    this.game.score += 50;
                    LicenseManager.setThreshold(LicenseManager.getThreshold() + 50);
                    break;
                case 4:
                    this.game.score += 70;
                    LicenseManager.setThreshold(LicenseManager.getThreshold() + 70);
                    if (!this.game.prefs.getBoolean("mute", false) && this.game.running) {
                        GameManager.playSfx("four");
                        break;
                    }
            }
            // Every 500 points raises the level and speeds up the fall
            if (this.game.score >= 500 && Math.floor(this.game.score / 500) > this.game.level) {
                // For example, score 1000 at level 1 gives floor 2 > 1, so level becomes 2.
                // tickDelay drops by 10 per level only while it is above 20, and the label shows
                // level + 1.
                this.game.level++;
                if (this.game.tickDelay > 20) {
                    this.game.tickDelay -= 10;
                }
                this.game.levelView.setText("LEVEL : " + String.valueOf(this.game.level + 1));
                LicenseManager.setOffset(LicenseManager.getOffset() + 1);
                if (!this.game.prefs.getBoolean("mute", false) && this.game.running) {
                    GameManager.playSfx("level");
                }
            } else if (!this.game.prefs.getBoolean("mute", false) && this.game.running) {
                GameManager.playSfx("crush");
            }
            this.game.scoreView.setText(String.valueOf(this.game.score));
            // There is no repost here; the tick resumes when the blink's animator listener
            // finishes.
            this.game.blinkPieces();
            return;
        }
        this.game.spawnPiece();
        this.game.handler.postDelayed(this.game.tickRunnable, this.game.tickDelay);
    }
}
