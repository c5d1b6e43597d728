/*
 * Handles touches on the game's control buttons, acting on press and cancelling queued work on
 * release. Presses are ignored while the game is paused, blinking, or showing a message. The left
 * and right buttons run their runnables at once. Rotate moves to the next rotation only if the
 * piece still fits.
 */
package com.fenrezo.brick;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    final Act_Game game;

    TouchListener(Act_Game game) {
        this.game = game;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // All three conditions must hold; a press during a pause, an animation or a
                // visible message does nothing.
                if (!game.paused && game.blinkAnimator == null && game.messageView.getVisibility() == View.GONE) {
                    int id = v.getId();
                    switch (id) {
                        case R.id.btn_left:
                            v.setPressed(true);
                            // Runs at once on this thread; it is not posted to the handler.
                            game.moveLeftRunnable.run();
                            break;
                        case R.id.btn_right:
                            v.setPressed(true);
                            game.moveRightRunnable.run();
                            break;
                        case R.id.btn_rotate:
                            // Rotation cycles 0 to 3; e.g. 3 wraps to 0.
                            int r = game.rotation + 1;
                            if (r > 3) r = 0;
                            // Passes a fresh PointF so canPlace never gets the origin object
                            // itself; rotation is committed only if the piece fits.
                            if (game.canPlace(new PointF(game.origin.x, game.origin.y), r)) {
                                game.rotation = r;
                                game.updatePieces();
                            }
                            break;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release or cancel, removes any handler posts still queued for that button's
                // runnable.
                switch (v.getId()) {
                    case R.id.btn_left:
                        game.handler.removeCallbacks(game.moveLeftRunnable);
                        break;
                    case R.id.btn_right:
                        game.handler.removeCallbacks(game.moveRightRunnable);
                        break;
                }
                break;
        }
        // Returns false so the event is not consumed and the view's own handling still runs.
        return false;
    }
}
