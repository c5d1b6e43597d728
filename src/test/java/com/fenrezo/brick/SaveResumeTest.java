/*
 * Checks that a free game left with back is saved and offered again. Setup plays a game to a score
 * of ten, records its settled blocks, backs out, and presses Free again, which shows the resume
 * popup instead of starting the game. Each test then picks Resume, New or Back in that popup and
 * checks the board, the score, the database or the menu.
 */
package com.fenrezo.brick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;

import com.fenrezo.brick.util.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveResumeTest {
    private Act_Main main;
    /**
     * Each settled block as "tag#x#y", taken just before back saves the game.
     */
    private List<String> savedBlocks;

    /** Plays a free game to ten points, then leaves it with back, which saves it. */
    @Before
    public void playAndLeaveWithBack() {
        Host.freshProcess();
        ActivityController<Act_Main> menu = Host.launchMain();
        main = menu.get();
        main.findViewById(R.id.btn_free).performClick();
        // The menu is paused and stopped as it would be under the game, then restarted before Free
        // is pressed again.
        menu.pause().stop();
        ActivityController<Act_Game> controller = Host.startNext(Act_Game.class);
        Act_Game game = controller.get();
        // The scheduled tick is removed so that the game moves only when the test runs
        // tickRunnable by hand.
        game.handler.removeCallbacks(game.tickRunnable);
        // Ten tagged views fill row 19 from column 0 to column 9, a full row.
        for (int col = 0; col < 10; col++) {
            View v = new View(game);
            v.setTag(5);
            v.setX(col * game.cellSize);
            v.setY(19 * game.cellSize);
            game.board.addView(v);
        }
        game.origin.y = 19 * game.cellSize;
        game.updatePieces();
        // After this tick the tests expect a score of 10 and four settled blocks, so the ten-cell
        // row does not remain.
        game.tickRunnable.run();
        // Runs the work that the tick posted for up to 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        savedBlocks = settled(game);
        game.onBackPressed();
        controller.pause().stop().destroy();
        menu.restart().resume();
        main.findViewById(R.id.btn_free).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> settled(Act_Game game) {
        List<String> blocks = new ArrayList<>();
        for (int i = 0; i < game.board.getChildCount(); i++) {
            View v = game.board.getChildAt(i);
            // Views in pieces belong to the falling piece; every other board child counts as
            // settled.
            if (!game.pieces.contains(v)) {
                blocks.add(v.getTag() + "#" + v.getX() + "#" + v.getY());
            }
        }
        return blocks;
    }

    private void choose(int button) {
        DialogFragment popup = (DialogFragment) main.getFragmentManager().findFragmentByTag("fragment_resume");
        popup.getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resumeRestoresTheSavedBoardAndScore() {
        assertEquals(4, savedBlocks.size());
        choose(R.id.btn_resume);
        ActivityController<Act_Game> controller = Host.startNext(Act_Game.class);
        Act_Game game = controller.get();
        // Compared as sets, so the order of the restored views does not matter.
        assertEquals(new HashSet<>(savedBlocks), new HashSet<>(settled(game)));
        assertEquals(10, game.score);
        assertEquals("10", game.scoreView.getText().toString());
        // Android recreates the game, as on a configuration change: it goes on where it was.
        game = controller.recreate().get();
        assertEquals(new HashSet<>(savedBlocks), new HashSet<>(settled(game)));
        assertEquals("10", game.scoreView.getText().toString());
    }

    @Test
    public void newGameDropsTheSavedOne() {
        choose(R.id.btn_new);
        // After New, loadGames returns null for the slot the test reads.
        assertNull(new DatabaseHelper(main).loadGames(2));
        Act_Game game = Host.startNext(Act_Game.class).get();
        // The new board holds four views and the score starts at 0.
        assertEquals(4, game.board.getChildCount());
        assertEquals(0, game.score);
    }

    @Test
    public void backClosesThePopupAndLeavesTheMenuFree() {
        // The menu is marked as navigating while the popup is open; Back must clear the flag and
        // start nothing.
        assertTrue(main.navigating);
        choose(R.id.btn_back);
        assertFalse(main.navigating);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
