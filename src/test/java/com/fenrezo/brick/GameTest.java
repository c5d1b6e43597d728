/*
 * Exercises the falling-block game under Robolectric: each test opens free play from a fresh menu,
 * then either lets the main looper drive the piece's timer or removes the tick callback and calls
 * tickRunnable itself. The helpers place tagged views straight onto the board at whole-cell
 * positions, move the current piece to a row, and read the piece's extreme coordinates. This lets
 * movement, collision, line clears, scoring, levels, game over, pause, sound and ads be checked
 * one step at a time.
 */
package com.fenrezo.brick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenrezo.brick.util.GameManager;
import com.fenrezo.brick.util.LicenseManager;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private ActivityController<Act_Main> main;
    private Act_Game game;

    @Before
    public void startFreePlay() {
        Host.freshProcess();
        main = Host.launchMain();
        main.get().findViewById(R.id.btn_free).performClick();
        game = Host.startNext(Act_Game.class).get();
    }

    private static void run(long millis) {
        // Advances the fake clock, so every posted callback due within that span runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Stops the game loop so that the test runs each tick itself. */
    private void holdTicks() {
        game.handler.removeCallbacks(game.tickRunnable);
    }

    private View block(int col, int row) {
        View v = new View(game);
        // Tag 1 matches a real block's shape tag; pieces carry shape numbers 1 to 7 in their tags.
        v.setTag(1);
        // Positions are in pixels, whole multiples of cellSize, the same grid the board uses.
        v.setX(col * game.cellSize);
        v.setY(row * game.cellSize);
        game.board.addView(v);
        return v;
    }

    /**
     * Fills all ten columns of each row from from to to, both ends included.
     */
    private void fillRows(int from, int to) {
        for (int row = from; row <= to; row++) {
            for (int col = 0; col < 10; col++) {
                block(col, row);
            }
        }
    }

    /** Lets the current piece rest with its lowest blocks on the given row. */
    private void restOn(int row) {
        // With origin.y on the row, the piece's lowest blocks end up one row above it; for
        // example, restOn(10) puts them on row 9, on top of row 10.
        game.origin.y = row * game.cellSize;
        // Moves the piece views to match the new origin; without this call, only the origin would
        // change.
        game.updatePieces();
    }

    private float lowest(boolean max, boolean xAxis) {
        // With max true it returns the largest coordinate, otherwise the smallest; xAxis selects x
        // over y.
        float result = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (View v : game.pieces) {
            float value = xAxis ? v.getX() : v.getY();
            result = max ? Math.max(result, value) : Math.min(result, value);
        }
        return result;
    }

    private static void touch(View button, int action) {
        // One event at (1, 1) inside the button; a pressed button stays down until an ACTION_UP is
        // sent.
        button.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    @Test
    public void freePlayStartsTenByTwentyBoardWithFallingPieceAndPreview() {
        // Version 2 marks free play.
        assertEquals(2, LicenseManager.getVersion());
        assertEquals(10 * game.cellSize, game.board.getLayoutParams().width);
        assertEquals(20 * game.cellSize, game.board.getLayoutParams().height);
        // The four children are the blocks of the falling piece.
        assertEquals(4, game.board.getChildCount());
        assertNotNull(((android.widget.ImageView) game.findViewById(R.id.figure)).getDrawable());
        float y = game.origin.y;
        run(1100);
        // The tick starts at 500 ms, so 1100 ms runs two ticks and drops the piece two rows.
        assertEquals(y + 2 * game.cellSize, game.origin.y, 0.01);
    }

    @Test
    public void heldLeftRepeatsUntilReleasedAndRightMovesBack() {
        holdTicks();
        float x = game.origin.x;
        touch(game.leftButton, MotionEvent.ACTION_DOWN);
        run(250);
        // Holding for 250 ms moves the piece three cells; after release, 500 ms more moves it no
        // further.
        assertEquals(x - 3 * game.cellSize, game.origin.x, 0.01);
        touch(game.leftButton, MotionEvent.ACTION_UP);
        run(500);
        assertEquals(x - 3 * game.cellSize, game.origin.x, 0.01);
        touch(game.rightButton, MotionEvent.ACTION_DOWN);
        touch(game.rightButton, MotionEvent.ACTION_UP);
        // A single tap moves the piece one cell back.
        assertEquals(x - 2 * game.cellSize, game.origin.x, 0.01);
    }

    @Test
    public void rotateTurnsThePieceAndHeldDownDropsItFast() {
        int rotation = game.rotation;
        touch(game.rotateButton, MotionEvent.ACTION_DOWN);
        // Rotation wraps at 4, so turning from 3 gives 0.
        assertEquals((rotation + 1) % 4, game.rotation);
        holdTicks();
        touch(game.downButton, MotionEvent.ACTION_DOWN);
        game.tickRunnable.run();
        // Held down, the piece falls a row every few milliseconds instead of every 500.
        run(450);
        boolean landed = false;
        for (int i = 0; i < game.board.getChildCount(); i++) {
            View v = game.board.getChildAt(i);
            // A block on row 19 that is no longer in the current piece shows that the piece
            // landed.
            landed |= !game.pieces.contains(v) && v.getY() == 19 * game.cellSize;
        }
        assertTrue(landed);
    }

    @Test
    public void everyShapeAndRotationComesAsOftenAsTheOthers() {
        holdTicks();
        int[] shapes = new int[8];
        int[] rotations = new int[4];
        // 2800 spawns spread over seven shapes and four rotations give 400 and 700 on average.
        for (int i = 0; i < 2800; i++) {
            // Clearing the board gives every spawn room, so none ends the game.
            game.board.removeAllViews();
            game.spawnPiece();
            shapes[(Integer) game.pieces.get(0).getTag()]++;
            rotations[game.rotation]++;
        }
        // 400 and 700 each on average; a rounded range gives its two ends half as many.
        assertTrue(shapes[1] > 300 && shapes[7] > 300);
        assertTrue(rotations[0] > 525 && rotations[3] > 525);
    }

    @Test
    public void canPlaceKeepsThePieceInsideTheBoardAndOffOtherBlocks() {
        holdTicks();
        // Each loop walks the piece until canPlace refuses the next step; the extremes then must
        // be column 0, column 9 and row 19.
        while (game.canPlace(new PointF(game.origin.x - game.cellSize, game.origin.y), game.rotation)) {
            game.origin.x -= game.cellSize;
        }
        game.updatePieces();
        assertEquals(0, lowest(false, true), 0.01);
        while (game.canPlace(new PointF(game.origin.x + game.cellSize, game.origin.y), game.rotation)) {
            game.origin.x += game.cellSize;
        }
        game.updatePieces();
        assertEquals(9 * game.cellSize, lowest(true, true), 0.01);
        while (game.canPlace(new PointF(game.origin.x, game.origin.y + game.cellSize), game.rotation)) {
            game.origin.y += game.cellSize;
        }
        game.updatePieces();
        assertEquals(19 * game.cellSize, lowest(true, false), 0.01);

        restOn(10);
        View below = null;
        for (View v : game.pieces) {
            if (v.getY() == 9 * game.cellSize) {
                below = block((int) (v.getX() / game.cellSize), 10);
            }
        }
        assertNotNull(below);
        // A block right under the piece blocks the step down, while its current place stays valid.
        assertFalse(game.canPlace(new PointF(game.origin.x, game.origin.y + game.cellSize), game.rotation));
        assertTrue(game.canPlace(new PointF(game.origin.x, game.origin.y), game.rotation));
    }

    @Test
    public void fullRowsBlinkClearAndScoreWhileBlocksAboveDrop() {
        holdTicks();
        fillRows(19, 19);
        View above = block(0, 17);
        restOn(19);
        // Clearing one full row scores 10, and the threshold follows the score.
        game.tickRunnable.run();
        assertEquals(10, game.score);
        assertEquals(10, LicenseManager.getThreshold());
        assertEquals("10", game.scoreView.getText().toString());
        assertNotNull(game.blinkAnimator);
        run(600);
        assertEquals(null, game.blinkAnimator);
        // After the blink, which ends within 600 ms, the block from row 17 drops one row into the
        // cleared space.
        assertEquals(18 * game.cellSize, above.getY(), 0.01);
        // The board then holds that block, the four landed piece blocks and the four of the next
        // piece.
        assertEquals(1 + 4 + 4, game.board.getChildCount());
    }

    @Test
    public void scoresTenThirtyFiftySeventyForOneToFourRows() {
        // Each extra row adds 20 points: 20 × rows − 10.
        int[] expected = {10, 30, 50, 70};
        for (int rows = 1; rows <= 4; rows++) {
            holdTicks();
            game.board.removeAllViews();
            game.spawnPiece();
            game.score = 0;
            fillRows(20 - rows, 19);
            restOn(20 - rows);
            game.tickRunnable.run();
            assertEquals(expected[rows - 1], game.score);
            // Lets the blink finish before the next round starts.
            run(600);
        }
    }

    @Test
    public void everyFiveHundredPointsRaisesTheLevelAndSpeedsTheTick() {
        holdTicks();
        // 490 plus the 10 for this row reaches 500: level index 1, shown as 2, and the tick drops
        // from 500 to 490 ms.
        game.score = 490;
        fillRows(19, 19);
        restOn(19);
        game.tickRunnable.run();
        assertEquals(1, game.level);
        assertEquals(490, game.tickDelay);
        assertEquals("LEVEL : 2", game.levelView.getText().toString());
        assertEquals(2, LicenseManager.getOffset());
    }

    @Test
    public void pieceLandingAtTheTopShowsResultWithScoreAndBest() {
        holdTicks();
        game.score = 120;
        // A full top row ends the game on the next tick; the message shows first, then the result
        // screen within 600 ms.
        fillRows(0, 0);
        game.tickRunnable.run();
        assertEquals(View.VISIBLE, game.messageView.getVisibility());
        run(600);
        assertEquals(View.VISIBLE, game.findViewById(R.id.result).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.game).getVisibility());
        assertEquals("SCORE 120", ((TextView) game.findViewById(R.id.txt_result)).getText().toString());
        assertEquals("BEST 120", ((TextView) game.findViewById(R.id.txt_high_result)).getText().toString());
        // The best score is stored under "score" in the default preferences.
        assertEquals(120, PreferenceManager.getDefaultSharedPreferences(game).getInt("score", 0));

        game.findViewById(R.id.btn_start2).performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.game).getVisibility());
        assertEquals(0, game.score);
        assertEquals(4, game.board.getChildCount());
        // Going home finishes the game and sets the flag that makes the menu request the session
        // again.
        game.findViewById(R.id.btn_home).performClick();
        assertTrue(game.isFinishing());
        assertTrue(Act_Main.prizeConfirmPending);
    }

    @Test
    public void lowerScoreKeepsTheBestScore() {
        // commit writes synchronously, so the best score of 300 is in place before play starts.
        PreferenceManager.getDefaultSharedPreferences(game).edit().putInt("score", 300).commit();
        holdTicks();
        game.score = 100;
        fillRows(0, 0);
        game.tickRunnable.run();
        run(600);
        assertEquals("BEST 300", ((TextView) game.findViewById(R.id.txt_high_result)).getText().toString());
    }

    @Test
    public void pauseStopsThePieceAndPlayGoesOn() {
        game.findViewById(R.id.btn_play).performClick();
        assertTrue(game.paused);
        float y = game.origin.y;
        run(2000);
        assertEquals(y, game.origin.y, 0.01);
        game.findViewById(R.id.btn_play).performClick();
        run(600);
        // One tick after resuming moves the piece a single row.
        assertEquals(y + game.cellSize, game.origin.y, 0.01);
    }

    @Test
    public void musicToggleFlipsTheMutePreference() {
        game.findViewById(R.id.btn_music).performClick();
        // The mute preference is always the opposite of the toggle's checked state.
        assertTrue(game.prefs.getBoolean("mute", false));
        assertFalse(game.musicToggle.isChecked());
        game.findViewById(R.id.btn_music).performClick();
        assertFalse(game.prefs.getBoolean("mute", false));
        assertTrue(game.musicToggle.isChecked());
    }

    @Test
    public void bannerAdCompactsTheGameOnceAndInterstitialShowsAtGameOver() {
        assertTrue(game.compact);
        assertFalse(game.sizing);
        // The compact layout takes barHeight off screenWidth, which Act_Splash fills with the
        // short screen side.
        assertEquals(GameManager.screenWidth - Act_Game.barHeight, game.findViewById(R.id.all).getLayoutParams().height);

        int[] shown = {0};
        // A subclass counts the show calls while still showing the ad.
        ActivityTimer.interstitial = new InterstitialAd(game) {
            @Override
            public void show() {
                shown[0]++;
                super.show();
            }
        };
        ActivityTimer.initAd("unit");
        ActivityTimer.loadAd();
        holdTicks();
        fillRows(0, 0);
        game.tickRunnable.run();
        run(600);
        // The interstitial shows exactly once per game over.
        assertEquals(1, shown[0]);
        // Closed, the interstitial is loaded again for the next time.
        assertTrue(ActivityTimer.interstitial.isLoaded());
    }
}
