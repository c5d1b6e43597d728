/*
 * Runs the falling-block game screen: a 10 by 20 board of plain Views, a four-view current piece
 * positioned from an origin plus per-shape offsets, a next-piece preview, and the score, level and
 * control panels sized from the screen. Game state lives in this activity's fields, while score
 * and level are mirrored in LicenseManager. The main loop and button moves run as runnables posted
 * to one Handler. When the activity leaves, the board and piece are saved as '#'-separated lines
 * through DatabaseHelper, and startGame rebuilds them from GameManager.savedGames on the next
 * start. Scores and the winner list are posted through a PostData dialog, whose reply comes back
 * in onComplete.
 */
package com.fenrezo.brick;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenrezo.brick.util.DatabaseHelper;
import com.fenrezo.brick.util.GameManager;
import com.fenrezo.brick.util.LicenseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own PostResultCallback, so PostData replies for score posts and winner
 * requests both land in onComplete, and postType tells them apart.
 */
public class Act_Game extends Activity implements PostResultCallback {

    // Static variables
    public static boolean splashDone;
    /**
     * Set in onCreate from the screen's height class (32, 50 or 90 dp) and subtracted from
     * screenWidth to get boardHeight; it also shortens the controls panel in compact mode.
     */
    public static int barHeight;
    /**
     * Set in onCreate from whether DatabaseHelper.loadGames returned a list; startGame then
     * restores instead of spawning, and saveGame clears the table first.
     */
    public static boolean hasSavedGame;
    /**
     * Static so that other classes can read and set it through setRestarting and isRestarting;
     * onDestroy resets it to false.
     */
    private static boolean restarting = false;

    // Game loop and control runnables
    Runnable tickRunnable = new GameTickRunnable(this);
    /**
     * Each runnable gets the activity so it can reach these package-private fields; all of them
     * are posted to and removed from the single handler below.
     */
    Runnable moveLeftRunnable = new MoveLeftRunnable(this);
    Runnable moveRightRunnable = new MoveRightRunnable(this);
    Runnable gameOverRunnable = new GameOverRunnable(this);
    private View.OnTouchListener touchListener = new TouchListener(this);

    // Board size in cells
    final int columns = 10;
    /**
     * The board is always sized as columns by rows cells (board width cellSize*10, height
     * cellSize*20), and saveGame scans exactly this grid.
     */
    final int rows = 20;
    private final boolean autoSave = true;

    // Handler to manage our runnables
    final Handler handler = new Handler();
    /**
     * Set to true in onResume and to false in onPause.
     */
    boolean running = true;
    ViewGroup board;
    Button chatButton;
    Button leftButton;
    Button rightButton;
    Button rotateButton;
    Button downButton;
    // Widgets
    TextView scoreView;
    TextView messageView;
    TextView levelView;
    ImageView nextFigure;
    ToggleButton playToggle;
    ToggleButton musicToggle;
    // Shared preferences variables
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    boolean musicMuted;
    // Game data store
    private ArrayList<String> saveLines = new ArrayList<String>();
    // Game figures tags, views and offsets array
    List<View> blocks, pieces;
    /**
     * pieces holds the four views of the falling piece; any other child of board counts as a
     * settled block in canPlace and saveGame.
     */
    List<Integer> tags;
    /**
     * A flat table of 28 entries of four {dx, dy} pixel offsets, indexed as shape * 4 + rotation,
     * rebuilt by each startGame because the values scale with cellSize.
     */
    private List<int[][]> shapeOffsets;
    // Game play control
    private boolean pieceRestored;
    boolean paused;
    boolean sizing;
    boolean compact;
    boolean exiting;
    /**
     * Reference point of the piece: every block sits at origin plus its offset, and since all dy
     * offsets are negative, the blocks lie above origin.y.
     */
    PointF origin = new PointF();
    private int shape;
    /**
     * Each shape 0..6 is equally likely, and so is each rotation 0..3 below.
     */
    private int nextShape = (int) (Math.random() * 7.0);
    /**
     * tickDelay is the loop period in milliseconds (500 on a new game, else the saved value);
     * level is held one lower than the shown level, so 0 displays "LEVEL : 1".
     */
    int tickDelay, cellSize, level;
    /**
     * Drawn in the same way as nextShape, giving 0..3.
     */
    private int nextRotation = (int) (Math.random() * 4.0);
    int rotation;
    int score;
    /**
     * Screen width minus barHeight, set in onCreate; all panel heights and cellSize derive from
     * it.
     */
    private int boardHeight;
    /**
     * The visible screen; onBackPressed only saves and leaves when this is R.id.game.
     */
    private int screenId = R.id.game;
    /**
     * Set in onCreate so that the first startGame computes every layout size once; later restarts
     * reuse cellSize.
     */
    private boolean needsLayout;
    /**
     * Null until a row-clear blink starts; pause and exit paths check it before ending or
     * cancelling it.
     */
    AnimatorSet blinkAnimator;
    // Database, Fragments and Posting features
    private DatabaseHelper storage = new DatabaseHelper(this);
    /**
     * Holds "shape#rotation#nextShape#nextRotation" for the live piece and becomes the last line
     * written by saveGame.
     */
    private String stateKey = "";
    private FragmentManager fragments = getFragmentManager();
    /**
     * Markers stored in postType before a PostData dialog is shown, so onComplete can tell a score
     * reply from a winner-list reply.
     */
    private final int typeScore = 1;
    private final int typeWinner = 2;
    private int postType = 0;
    // Admob
    private AdView adView;

    /**
     * Function to set block drawables
     */
    private String figureDrawable(Integer fTag) {
        // Maps a block tag 1..7 back to its drawable name. This is the reverse of the figureType
        // that spawnPiece assigns, and restoreGame relies on it.
        String retDrawable = null;

        if (fTag == 1) {
            retDrawable = "xt";
        } else if (fTag == 2) {
            retDrawable = "xl1";
        } else if (fTag == 3) {
            retDrawable = "xl2";
        } else if (fTag == 4) {
            retDrawable = "xo";
        } else if (fTag == 5) {
            retDrawable = "xi";
        } else if (fTag == 6) {
            retDrawable = "xz1";
        } else if (fTag == 7) {
            retDrawable = "xz2";
        }

        // Any tag outside 1..7, such as 9, falls back to the first drawable name, so a restored
        // block is always given an image.
        if (retDrawable == null)
            retDrawable = "xt";

        return retDrawable;
    }

    /**
     * Function to layout game's control buttons
     */
    void layoutControls(int ch) {
        // Get the values
        int cGap = (boardHeight / 8) - GameManager.panelGap;
        // With boardHeight 800 and panelGap 10: cGap = 90 and cHeight = 590, so for ch 1080 the
        // controls get 1080 - (90 + 590 + 10) = 390 px of height.
        int cHeight = (boardHeight - 2 * (boardHeight / 8)) - GameManager.panelGap;
        int cMargs = GameManager.panelMargin;
        // Set the localized layout properties
        LinearLayout.LayoutParams p17 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                           ch - (cGap + cHeight + GameManager.panelGap));
        p17.setMargins(cMargs, cMargs, cMargs, cMargs);

        // Set the layout's parameters
        LinearLayout controls = findViewById(R.id.controls);
        // ch is screenWidth, or screenWidth minus barHeight when compact, as passed in by
        // startGame.
        controls.setLayoutParams(p17);
    }

    /**
     * Not cancelable, so the player must choose: Retry goes to GameRestartListener and Cancel goes
     * to GameDialogCancelListener, both given this activity.
     */
    private void showLeaderboardDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Send to Leaderboard");
        builder.setMessage(message);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setCancelable(false);
        builder.setPositiveButton("Retry", new GameRestartListener(this));
        builder.setNegativeButton("Cancel", new GameDialogCancelListener(this));
        builder.show();
    }

    public static void setRestarting(boolean flag) {
        restarting = flag;
    }

    public static boolean isRestarting() {
        return restarting;
    }

    /**
     * Function to check if the current figure fits at the given origin and rotation
     */
    boolean canPlace(PointF origin_local, int rotation_local) {

        // Tests the current shape at a candidate origin and rotation. Each block's centre point
        // must not fall inside a settled block and must stay within the board's sides and bottom.
        boolean res = false;

        // Only settled blocks are tested, and the piece's own views are skipped; otherwise the
        // piece would collide with itself on every move.
        for (int i = 0; i < board.getChildCount(); i++) {

            if (pieces.indexOf(board.getChildAt(i)) == -1) {

                for (int m = 0; m < pieces.size(); m++) {

                    // A cellSize square at the settled block's position.
                    RectF oldRect =
                            new RectF(board.getChildAt(i).getX(), board.getChildAt(i).getY(),
                                      board.getChildAt(i).getX() + cellSize,
                                      board.getChildAt(i).getY() + cellSize);
                    // A zero-size rectangle at the centre of candidate block m: origin + offset +
                    // cellSize/2. With cellSize 30, origin (120, 300) and offset (0, -30), the
                    // point is (135, 285).
                    RectF newRect = new RectF(origin_local.x + (cellSize / 2f) + shapeOffsets
                            .get(shape * 4 + rotation_local)[m][0],
                                              origin_local.y + (cellSize / 2f) + shapeOffsets
                                                      .get(shape * 4 + rotation_local)[m][1],
                                              origin_local.x + (cellSize / 2f) + shapeOffsets
                                                      .get(shape * 4 + rotation_local)[m][0],
                                              origin_local.y + (cellSize / 2f) + shapeOffsets
                                                      .get(shape * 4 + rotation_local)[m][1]);

                    // RectF.intersect needs the point strictly inside the square, so centres that
                    // only touch an edge don't count as overlap.
                    if (oldRect.intersect(newRect)) {
                        res = false;
                        return res;
                    }
                }
            }
        }

        // Bounds check for each block. The centre x must lie in [0, board width), and the block's
        // top y must be above the board height. No top bound is tested, so blocks above the board
        // pass, as they do at spawn with origin.y = 0.
        for (int j = 0; j < pieces.size(); j++) {

            // With board width 300 and cellSize 30: origin.x 270 with offset +30 gives centre 315
            // and is rejected. Checking bottom, origin.y 600 with offset -30 gives 570 < 600,
            // which is allowed.
            if ((origin_local.x + (cellSize / 2f) + shapeOffsets
                    .get(shape * 4 + rotation_local)[j][0] < 0)) {
                res = false;
                return res;
            } else if ((origin_local.x + (cellSize / 2f) + shapeOffsets
                    .get(shape * 4 + rotation_local)[j][0] >= board.getWidth())) {
                res = false;
                return res;
            } else if ((origin_local.y + shapeOffsets
                    .get(shape * 4 + rotation_local)[j][1] >= board.getHeight())) {
                res = false;
                return res;
            }
        }
        // Reached only when no overlap or bound test returned false first.
        res = true;

        return res;
    }

    /**
     * Resets the game state, lays out the panels on the first call, builds the offset table for
     * the current cellSize, then restores or spawns a piece and posts the first tick. Restarts
     * from the result screen also call this.
     */
    private void startGame() {

        // Switch to game screen
        showScreen(R.id.game);

        // Initialize game variables and block parameters
        score = 0;
        // LicenseManager's threshold and offset carry the score and the shown level; saveGame and
        // sendScore read them back from there.
        LicenseManager.setThreshold(score);
        LicenseManager.setOffset(1);
        tickDelay = 500;
        level = 0;
        blinkAnimator = null;
        // Shows level + 1, matching the level = 0 set above.
        levelView.setText("LEVEL : 1");

        // Game play control
        paused = false;
        exiting = false;
        scoreView.setText(String.valueOf(score));
        messageView.setVisibility(View.GONE);
        playToggle.setChecked(true);
        // Clear before start
        board.removeAllViews();

        // This block runs only once per onCreate, because it needs boardHeight and sets cellSize,
        // which every later start reuses.
        if (needsLayout) {
            needsLayout = false;

            // Get some dimensions
            int hg1 = GameManager.screenHeight / 3;
            // hg2 is the lower two thirds of screenHeight and sets the left panel's width; hg11, a
            // third minus the gap, sizes the right panel's text and buttons.
            int hg2 = GameManager.screenHeight - hg1;
            int hg11 = hg1 - GameManager.panelGap;
            int hg22 = hg2 - GameManager.panelGap;
            // Same formulas as layoutControls: the top strip gets boardHeight/8 minus the gap, and
            // the middle row gets the rest but two eighths.
            int cGap = (boardHeight / 8) - GameManager.panelGap;
            int cHeight = (boardHeight - 2 * (boardHeight / 8)) - GameManager.panelGap;
            int cMargs = GameManager.panelMargin;

            // Set the corresponding heights and margins
            findViewById(R.id.gTop).getLayoutParams().height = cGap;
            findViewById(R.id.lrLay).getLayoutParams().height = cHeight;
            LinearLayout.LayoutParams p18 = new LinearLayout.LayoutParams(hg22, cHeight);
            p18.setMargins(cMargs, cMargs, cMargs, cMargs);
            FrameLayout leftPanel = findViewById(R.id.gLeft);
            leftPanel.setLayoutParams(p18);
            // Right panel
            LinearLayout.LayoutParams p17 =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cHeight);
            p17.setMargins(0, cMargs, cMargs, cMargs);
            LinearLayout rightPanel = findViewById(R.id.gRight);
            rightPanel.setLayoutParams(p17);

            // Set the top score panel's parameters
            LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                               LinearLayout.LayoutParams.WRAP_CONTENT);
            // Places the score two thirds of screenHeight from the left, with its text height set
            // to half of cGap.
            p1.setMargins(GameManager.screenHeight / 3 * 2, GameManager.dpToPx(this, cGap / 4), GameManager.spacing, 0);
            scoreView.setLayoutParams(p1);
            scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, cGap / 2);

            // Level text
            LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                               LinearLayout.LayoutParams.WRAP_CONTENT);
            p2.gravity = Gravity.CENTER_HORIZONTAL;
            p2.setMargins(0, GameManager.padding, 0, GameManager.spacing);
            levelView.setLayoutParams(p2);
            levelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hg11 / 5);

            // Control buttons and board
            RelativeLayout.LayoutParams p3 =
                    new RelativeLayout.LayoutParams(0, hg11 / 4);
            p3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            p3.addRule(RelativeLayout.CENTER_HORIZONTAL);
            findViewById(R.id.rightSpace).setLayoutParams(p3);
            RelativeLayout.LayoutParams playParams =
                    new RelativeLayout.LayoutParams(hg11 / 4 * 3, hg11 / 4);
            playParams.addRule(RelativeLayout.ABOVE, R.id.rightSpace);
            playParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            playToggle.setLayoutParams(playParams);
            RelativeLayout.LayoutParams musicParams =
                    new RelativeLayout.LayoutParams(hg11 / 4 * 3, hg11 / 4);
            musicParams.addRule(RelativeLayout.ABOVE, R.id.btn_play);
            musicParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            musicParams.bottomMargin = GameManager.buttonGap;
            musicToggle.setLayoutParams(musicParams);
            RelativeLayout.LayoutParams chatParams =
                    new RelativeLayout.LayoutParams(hg11 / 4 * 3, hg11 / 4);
            chatParams.addRule(RelativeLayout.ABOVE, R.id.btn_music);
            chatParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            chatParams.bottomMargin = GameManager.buttonGap;
            chatButton.setLayoutParams(chatParams);
            // Set the controls layout
            if (compact) {
                // Compact mode removes barHeight from the controls panel's height.
                layoutControls(GameManager.screenWidth - barHeight);
            } else {
                layoutControls(GameManager.screenWidth);
            }
            // Localize the control buttons
            LinearLayout.LayoutParams p4 = new LinearLayout.LayoutParams(cGap, cGap);
            p4.gravity = Gravity.CENTER_VERTICAL;
            leftButton.setLayoutParams(p4);
            rightButton.setLayoutParams(p4);
            downButton.setLayoutParams(p4);
            // The cellSize computed next fits 20 rows into boardHeight less the margin and both
            // cGap strips. With boardHeight 800, margin 20 and cGap 90, that is (800 - 20 - 180) /
            // 20 = 30 px.
            rotateButton.setLayoutParams(p4);

            // Define the board's dimensions
            cellSize =
                    (int) Math.floor((boardHeight - GameManager.boardMargin - 2 * cGap) / rows);
            // Set the next figure's dimensions again
            LinearLayout.LayoutParams p5 = new LinearLayout.LayoutParams((int) (cellSize * 3.5f),
                                               (int) (cellSize * 3.5f));
            // The preview is 3.5 cells square, enough for the four-cell row shapes.
            p5.gravity = Gravity.CENTER_HORIZONTAL;
            nextFigure.setLayoutParams(p5);

            // Dimensions for the result screen buttons
            int s1 = GameManager.screenHeight / 6;
            // The result screen's home and start buttons are four sixths of screenHeight wide and
            // one sixth tall, with a quarter of that height between them.
            int sEs2 = s1 * 4;
            int s12 = s1 / 4;

            // Set logo dimensions
            RelativeLayout.LayoutParams p6 = new RelativeLayout.LayoutParams(
                    GameManager.screenHeight - GameManager.screenHeight / 4,
                    (GameManager.screenHeight - GameManager.screenHeight / 4) / 2);
            p6.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            p6.addRule(RelativeLayout.CENTER_HORIZONTAL);
            p6.topMargin = GameManager.screenHeight / 5;
            ImageView mlo = findViewById(R.id.mLogo);
            mlo.setLayoutParams(p6);

            // Set result and scores text dimensions
            RelativeLayout.LayoutParams p7 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                 LinearLayout.LayoutParams.WRAP_CONTENT);
            p7.addRule(RelativeLayout.ABOVE, R.id.txt_high_result);
            p7.addRule(RelativeLayout.CENTER_HORIZONTAL);
            p7.bottomMargin = GameManager.spacing;

            TextView scTxt = findViewById(R.id.txt_result);
            scTxt.setLayoutParams(p7);
            scTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameManager.largeTextSize);
            scTxt = findViewById(R.id.txt_high_result);
            scTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameManager.mediumTextSize);

            // Localize buttons restart and home
            RelativeLayout.LayoutParams p8 =
                    new RelativeLayout.LayoutParams(0, s1);
            p8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            p8.addRule(RelativeLayout.CENTER_HORIZONTAL);
            findViewById(R.id.resultSpace).setLayoutParams(p8);
            RelativeLayout.LayoutParams homeParams = new RelativeLayout.LayoutParams(sEs2, s1);
            homeParams.addRule(RelativeLayout.ABOVE, R.id.resultSpace);
            homeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Button but1 = findViewById(R.id.btn_home);
            but1.setLayoutParams(homeParams);
            RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(sEs2, s1);
            startParams.addRule(RelativeLayout.ABOVE, R.id.btn_home);
            startParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            startParams.bottomMargin = s12;
            but1 = findViewById(R.id.btn_start2);
            but1.setLayoutParams(startParams);
        }

        // Place the game board
        board.getLayoutParams().width = cellSize * columns;
        // The board takes an exact multiple of cellSize, so the cell grid used by saveGame lines
        // up with its pixels.
        board.getLayoutParams().height = cellSize * rows;

        // Block offsets for each shape and rotation
        shapeOffsets = new ArrayList<>();

        // Add offsets for blocks
        shapeOffsets.add(new int[][] {{-cellSize, -cellSize}, {0, -cellSize}, {cellSize, -cellSize},
                                      {0, -2 * cellSize}
        });
        // Every table entry lists the four blocks as {dx, dy} pixel offsets from origin. Entries
        // 0, 4, 8 and so on are rotation 0 of each shape. The table keeps 28 entries in this
        // order, because spawnPiece maps ranges of shape * 4 + rotation to drawables.
        shapeOffsets.add(new int[][] {{0, -cellSize}, {0, -2 * cellSize}, {0, -3 * cellSize},
                                      {cellSize, -2 * cellSize}
        });
        shapeOffsets.add(new int[][] {{0, -cellSize}, {-cellSize, -2 * cellSize}, {0, -2 * cellSize},
                                      {cellSize, -2 * cellSize}
        });
        shapeOffsets.add(new int[][] {{0, -cellSize}, {-cellSize, -2 * cellSize}, {0, -2 * cellSize},
                                      {0, -3 * cellSize}
        });
        shapeOffsets.add(new int[][] {{0, -cellSize}, {0, -2 * cellSize}, {0, -3 * cellSize},
                                      {cellSize, -cellSize}
        });
        shapeOffsets.add(new int[][] {{-cellSize, -cellSize}, {-cellSize, -2 * cellSize},
                                      {0, -2 * cellSize}, {cellSize, -2 * cellSize}
        });
        shapeOffsets.add(new int[][] {{0, -cellSize}, {0, -2 * cellSize}, {0, -3 * cellSize},
                                      {-cellSize, -3 * cellSize}
        });
        shapeOffsets.add(new int[][] {{-cellSize, -cellSize}, {0, -cellSize}, {cellSize, -2 * cellSize},
                                      {cellSize, -cellSize}
        });
        shapeOffsets.add(new int[][] {{-cellSize, -cellSize}, {0, -2 * cellSize},
                                      {0, -3 * cellSize}, {0, -cellSize}
        });
        shapeOffsets.add(new int[][] {{-cellSize, -cellSize}, {-cellSize, -2 * cellSize},
                                      {0, -cellSize}, {cellSize, -cellSize}
        });
        shapeOffsets.add(new int[][] {{0, -cellSize}, {0, -2 * cellSize}, {cellSize, -3 * cellSize},
                                      {0, -3 * cellSize}
        });
        shapeOffsets.add(new int[][] {{cellSize, -cellSize}, {-cellSize, -2 * cellSize},
                                      {0, -2 * cellSize}, {cellSize, -2 * cellSize}
        });
        // Entries 12 to 15 are the same 2 by 2 square, so rotating this shape leaves its blocks in
        // place.
        shapeOffsets.add(new int[][] {{0, -cellSize}, {cellSize, -cellSize}, {0, -2 * cellSize},
                                      {cellSize, -2 * cellSize}
        });
        shapeOffsets.add(new int[][] {{0, -cellSize}, {cellSize, -cellSize}, {0, -2 * cellSize},
                                      {cellSize, -2 * cellSize}
        });
        shapeOffsets.add(new int[][] {{0, -cellSize}, {cellSize, -cellSize}, {0, -2 * cellSize},
                                      {cellSize, -2 * cellSize}
        });
        shapeOffsets.add(new int[][] {{0, -cellSize}, {cellSize, -cellSize}, {0, -2 * cellSize},
                                      {cellSize, -2 * cellSize}
        });
        // Entries 16 to 19 alternate between a vertical column of four and a horizontal row of
        // four, starting one cell left of origin.
        shapeOffsets.add(new int[][] {{0, -cellSize}, {0, -2 * cellSize}, {0, -3 * cellSize},
                                      {0, -4 * cellSize}
        });
        shapeOffsets.add(new int[][] {{-cellSize, -cellSize}, {0, -cellSize}, {cellSize, -cellSize},
                                      {2 * cellSize, -cellSize}
        });
        shapeOffsets.add(new int[][] {{0, -cellSize}, {0, -2 * cellSize}, {0, -3 * cellSize},
                                      {0, -4 * cellSize}
        });
        shapeOffsets.add(new int[][] {{-cellSize, -cellSize}, {0, -cellSize}, {cellSize, -cellSize},
                                      {2 * cellSize, -cellSize}
        });
        // Entries 20 to 23, and likewise entries 24 to 27 further down, only alternate between two
        // layouts, so rotations 0 and 2 look the same, as do 1 and 3.
        shapeOffsets.add(new int[][] {{-cellSize, -2 * cellSize}, {0, -2 * cellSize}, {0, -cellSize},
                                      {cellSize, -cellSize}
        });
        shapeOffsets.add(new int[][] {{0, -cellSize}, {0, -2 * cellSize}, {cellSize, -2 * cellSize},
                                      {cellSize, -3 * cellSize}
        });
        shapeOffsets.add(new int[][] {{-cellSize, -2 * cellSize}, {0, -2 * cellSize}, {0, -cellSize},
                                      {cellSize, -cellSize}
        });
        shapeOffsets.add(new int[][] {{0, -cellSize}, {0, -2 * cellSize}, {cellSize, -2 * cellSize},
                                      {cellSize, -3 * cellSize}
        });
        shapeOffsets.add(new int[][] {{cellSize, -2 * cellSize}, {2 * cellSize, -2 * cellSize},
                                      {0, -cellSize}, {cellSize, -cellSize}
        });
        shapeOffsets.add(new int[][] {{0, -3 * cellSize}, {0, -2 * cellSize}, {cellSize, -2 * cellSize},
                                      {cellSize, -cellSize}
        });
        shapeOffsets.add(new int[][] {{cellSize, -2 * cellSize}, {2 * cellSize, -2 * cellSize},
                                      {0, -cellSize}, {cellSize, -cellSize}
        });
        shapeOffsets.add(new int[][] {{0, -3 * cellSize}, {0, -2 * cellSize}, {cellSize, -2 * cellSize},
                                      {cellSize, -cellSize}
        });

        // Restoring also spawns the saved piece, so exactly one of the two paths creates pieces
        // before the first tick is posted after tickDelay.
        if (hasSavedGame) {
            // Restore saved game
            restoreGame();
            // Update score
            scoreView.setText(String.valueOf(score));
        } else {
            // Spawn first piece
            spawnPiece();
        }

        // Launch the main game loop
        handler.postDelayed(tickRunnable, tickDelay);
    }

    /**
     * Function to show the correct screen and hide others
     */
    final void showScreen(int id) {

        // Hides both known screens before showing the chosen one, so only one is visible at a
        // time.
        screenId = id;

        findViewById(R.id.game).setVisibility(View.GONE);
        findViewById(R.id.result).setVisibility(View.GONE);
        findViewById(screenId).setVisibility(View.VISIBLE);
    }

    /**
     * Function to spawn the next piece
     */
    final void spawnPiece() {

        // Cleared at the start, so stateKey is non-empty only after a piece has been fully
        // spawned.
        stateKey = "";
        String fn = "";
        Integer figureType = 0;

        // Set the shape based on next shape if not restored
        if (!pieceRestored) {
            // A new piece takes the previewed shape and rotation; a restored piece keeps the
            // values restoreGame set.
            shape = nextShape;
            rotation = nextRotation;
        }

        // Math.round rounds halves up, so 3.5 becomes 4 and 4.5 becomes 5. Shape 2 at rotation 0
        // and shape 1 at rotation 2 therefore start at column 5, and all other pieces start at
        // column 4 (120 px when cellSize is 30).
        if (shape == 2 && rotation == 2) {
            origin.x = Math.round(3.5f) * cellSize;
        } else if (shape == 2 && rotation == 0) {
            origin.x = Math.round(5f) * cellSize;
        } else if (shape == 1 && rotation == 2) {
            origin.x = Math.round(4.5f) * cellSize;
        } else {
            origin.x = Math.round(4f) * cellSize;
        }
        origin.y = 0;

        // Each shape owns four table entries, so the ranges below map fct 0..27 to figureType =
        // shape + 1. For example, shape 4 at rotation 3 gives fct 19 and figureType 5.
        int fct = shape * 4 + rotation;

        if (fct < 4) {
            figureType = 1;
            fn = "xt";
        } else if (fct > 3 && fct < 8) {
            figureType = 2;
            fn = "xl1";
        } else if (fct > 7 && fct < 12) {
            figureType = 3;
            fn = "xl2";
        } else if (fct > 11 && fct < 16) {
            figureType = 4;
            fn = "xo";
        } else if (fct > 15 && fct < 20) {
            figureType = 5;
            fn = "xi";
        } else if (fct > 19 && fct < 24) {
            figureType = 6;
            fn = "xz1";
        } else if (fct > 23 && fct < 28) {
            figureType = 7;
            fn = "xz2";
        }

        // Generate figures by shape & rotation and
        // set up tags, drawables based on shape if needed
        pieces = new ArrayList<>();

        // A piece is always four views, matching the four rows of every offset entry.
        for (int i = 0; i < 4; i++) {
            View v = new View(this);
            v.setLayoutParams(new ActionBar.LayoutParams(cellSize, cellSize));
            // The drawable is looked up by name at runtime; figureDrawable holds the same name
            // list for restored blocks.
            int cId = getResources().getIdentifier(fn, "drawable", GameManager.getPackageName());
            v.setBackgroundResource(cId);
            // The tag records the figure type, which saveGame writes out and restoreGame turns
            // back into a drawable.
            v.setTag(figureType);
            v.setX(origin.x + shapeOffsets.get(shape * 4 + rotation)[i][0]);
            v.setY(origin.y + shapeOffsets.get(shape * 4 + rotation)[i][1]);
            // Add to board
            board.addView(v);
            pieces.add(v);
        }
        // Set the the next shape and rotation
        if (!pieceRestored) {
            // Drawn after the current piece is set, so the preview always shows the piece that
            // comes after the one now falling.
            nextShape = (int) (Math.random() * 7.0);
            nextRotation = (int) (Math.random() * 4.0);
        }
        // Prepare changed values to save when the screen changes
        stateKey = new StringBuilder().append(Integer.toString(shape)).append("#").append(
                Integer.toString(rotation)).append("#").append(
                Integer.toString(nextShape)).append("#").append(
                Integer.toString(nextRotation)).toString();
        // Update figure preview
        String nf = "figure" + (nextShape * 4 + nextRotation);
        // The preview drawable is named from the table index. nextShape 5 with nextRotation 0
        // loads "figure20".
        nextFigure.setImageResource(
                getResources().getIdentifier(nf, "drawable", GameManager.getPackageName()));
        // Reset here so that only the one spawn made by restoreGame keeps the loaded values.
        pieceRestored = false;
    }

    /**
     * Function to position the current piece's blocks at the origin
     */
    final void updatePieces() {
        // Moves the four piece views to origin plus the offsets of the current shape and rotation,
        // and is called after origin or rotation changes.
        for (int i = 0; i < pieces.size(); i++) {
            pieces.get(i).setX(origin.x + shapeOffsets.get(shape * 4 + rotation)[i][0]);
            pieces.get(i).setY(origin.y + shapeOffsets.get(shape * 4 + rotation)[i][1]);
        }
    }

    /**
     * Writes one "tag#x#y" line per settled block, then "score#level#tickDelay", then stateKey,
     * and stores the list with DatabaseHelper for the current version.
     */
    private void saveGame() {
        // Dump current game state to database
        float x, y;
        String dc;
        Integer rt;
        // Clear last array list before use
        saveLines.clear();

        // When a saved game was loaded, its rows are dropped before the new ones are written.
        if (hasSavedGame)
            storage.clearTable(LicenseManager.getVersion());

        // Scans rows from the bottom (m = 20) up and columns left to right, probing the centre of
        // each cell. With cellSize 30, row m = 20 and column k = 0 probe (15, 585).
        for (int m = rows; m > 0; m--) {

            for (int k = 0; k < columns; k++) {

                for (int l = 0; l < board.getChildCount(); l++) {

                    // Only settled blocks whose square strictly contains the probe are saved, and
                    // pieces are skipped. The falling piece is kept through stateKey instead, and
                    // blocks lying outside the board grid are not written.
                    if ((pieces.indexOf(board.getChildAt(l)) == -1)
                            && (new RectF(
                                    board.getChildAt(l).getX(), board.getChildAt(l).getY(),
                                    board.getChildAt(l).getX() + cellSize,
                                    board.getChildAt(l).getY() + cellSize)
                            .intersect(new RectF(k * cellSize + cellSize / 2f,
                                                 m * cellSize - cellSize / 2f,
                                                 k * cellSize + cellSize / 2f,
                                                 m * cellSize - cellSize / 2f)))) {
                        // Add to saved array list
                        rt = (Integer) board.getChildAt(l).getTag();
                        x = board.getChildAt(l).getX();
                        y = board.getChildAt(l).getY();
                        // Example line: tag 3 at (60.0, 570.0) is stored as "3#60.0#570.0", which
                        // restoreGame parses back with Integer.parseInt and Float.parseFloat.
                        dc = new StringBuilder().append(String.valueOf(rt)).append("#").append(
                                String.valueOf(x)).append("#").append(String.valueOf(y)).toString();
                        saveLines.add(dc);
                    }
                }
            }
        }
        // Add score, level and tick delay
        saveLines.add(new StringBuilder().append(LicenseManager.getThreshold()).append("#").append(
                LicenseManager.getOffset()).append("#").append(tickDelay).toString());
        // Add current state key
        saveLines.add(stateKey);
        if (saveLines.size() > 1) {

            // A failed write only shows a toast, and the game goes on without a save.
            if (!storage.saveGames(saveLines, LicenseManager.getVersion())) {
                Toast.makeText(
                        this, "Save game failed", Toast.LENGTH_LONG).show();
            }
        }
        // Clear after saving
        saveLines.clear();
    }

    /**
     * Rebuilds settled blocks from every line except the last two, loads the score, level and
     * delay from the second-to-last line, and finally spawns the saved piece from the last line.
     */
    private void restoreGame() {
        // Restore game from database
        // Restore piece sprites
        String tmp[] = null;
        Integer fTag;
        float x;
        float y;
        View pix;
        // A null or empty list leaves the board as startGame cleared it and adds no piece.
        if (GameManager.savedGames == null)
            return;

        if (GameManager.savedGames.size() > 0) {

            for (int j = 0; j < GameManager.savedGames.size(); j++) {

                // The layout depends on saveGame's order: block lines come first and the two state
                // lines come last.
                if (j < GameManager.savedGames.size() - 2) {
                    tmp = GameManager.savedGames.get(j).split("#");
                    fTag = Integer.parseInt(tmp[0]);
                    x = Float.parseFloat(tmp[1]);
                    y = Float.parseFloat(tmp[2]);
                    //Create new block with saved properties
                    pix = new View(this);
                    pix.setLayoutParams(
                            new ActionBar.LayoutParams(cellSize, cellSize));
                    // The saved tag picks the drawable by name and is set again as the tag, so the
                    // next save writes the same type.
                    int dw = getResources().getIdentifier(
                            figureDrawable(fTag), "drawable", GameManager.getPackageName());
                    pix.setBackgroundResource(dw);
                    pix.setTag(fTag);
                    pix.setX(x);
                    pix.setY(y);
                    //Add it to the screen
                    board.addView(pix);
                } else {
                    // If it is the game variables and delay
                    if (j == GameManager.savedGames.size() - 2) {
                        // For the line "1200#3#350", the score is 1200, the label reads "LEVEL :
                        // 3", level becomes 2 and the tick delay is 350 ms.
                        tmp = GameManager.savedGames.get(j).split("#");
                        score = Integer.parseInt(tmp[0]);
                        LicenseManager.setThreshold(score);
                        level =  Integer.parseInt(tmp[1]);
                        LicenseManager.setOffset(level);
                        levelView.setText("LEVEL : " + String.valueOf(level));
                        // The saved value is the shown level, and the field keeps one less, as
                        // startGame does with level 0 and "LEVEL : 1".
                        level--;
                        tickDelay = Integer.parseInt(tmp[2]);
                    }
                    // If it is current shape and rotation
                    if (j == GameManager.savedGames.size() - 1) {
                        // Set before spawnPiece, so the spawn keeps the loaded shape, rotation and
                        // next values instead of drawing random ones.
                        pieceRestored = true;
                        tmp = GameManager.savedGames.get(j).split("#");
                        shape = Integer.parseInt(tmp[0]);
                        rotation = Integer.parseInt(tmp[1]);
                        nextShape = Integer.parseInt(tmp[2]);
                        nextRotation = Integer.parseInt(tmp[3]);
                        // The restored piece's views are added after all settled blocks, so
                        // canPlace and saveGame see them as pieces, not as settled blocks.
                        spawnPiece();
                    }
                }
            }

        } else {
            return;
        }

        // Clearing and nulling the list means a later startGame in this activity has nothing left
        // to restore.
        GameManager.savedGames.clear();
        GameManager.savedGames = null;
    }

    /**
     * Function to blink rows on row clear
     */
    final void blinkPieces() {

        // Fades every view in blocks together, then hands control to RowClearAnimatorListener when
        // the set ends.
        List<Animator> effects = new ArrayList<>();

        for (int i = 0; i < blocks.size(); i++) {
            // Only the end value 0.5 is given, so each animation starts from the view's current
            // alpha.
            ObjectAnimator o1 = ObjectAnimator.ofFloat(blocks.get(i), "alpha", 0.5f);
            // Four repeats with REVERSE give five 100 ms passes (1 to 0.5, 0.5 to 1, and so on),
            // about 500 ms in all, ending at alpha 0.5.
            o1.setRepeatCount(4);
            o1.setRepeatMode(ObjectAnimator.REVERSE);
            effects.add(o1);
        }

        blinkAnimator = new AnimatorSet();
        blinkAnimator.playTogether(effects);
        // The set's duration overrides each child's, so every pass is 100 ms.
        blinkAnimator.setDuration(100);
        // Pausing and onPause call end() on a running set, which jumps to the end and still
        // notifies this listener.
        blinkAnimator.addListener(new RowClearAnimatorListener(this));
        blinkAnimator.start();
    }

    /**
     * Function to setup and ads network
     */
    private void setupAds() {
        // If network not available ignore ads
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active network the ad view is never set up, and adView stays null, which the
        // lifecycle methods check for.
        if (connectivityManager.getActiveNetworkInfo() != null) {
            adView = findViewById(R.id.admob);
            adView.setAdListener(new GameAdListener(this));
            // Start loading the ad
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Function to send score to leaderboard
     */
    final void sendScore() {

        // The plaintext is three random characters, the score, "l", the shown level minus one, and
        // three more random characters. A score of 1200 at shown level 3 encodes 1200l2 inside the
        // random padding.
        String encrypted = LicenseManager.encryptData(new StringBuilder().append(LicenseManager.randomString(3)).append(
                LicenseManager.getThreshold()).append("l").append(LicenseManager.getOffset() - 1)
                        .append(LicenseManager.randomString(3)).toString());

        // An encrypted result of "x" is handled as a failure and only shows a toast.
        if (!encrypted.equals("x")) {

            // The signature is built from the session token by LicenseManager.wrapWithRandomKey.
            String signature = LicenseManager.wrapWithRandomKey(LicenseManager.getSessionToken());

            if (fragments.findFragmentByTag("fragment_post") != null) {
                // Fragments already exists
            }

            // A new PostData dialog is shown for each send under the tag "fragment_post", and its
            // reply arrives in onComplete.
            PostData postDialog = new PostData();

            // postType tells onComplete which reply this is: typeScore for a score post, typeWinner
            // for the winner list.
            postType = typeScore;
            Bundle args = new Bundle();
            // The key "sc" marks a score post; its value joins user data, the encrypted score and
            // the signature with '&'.
            args.putString("key", "sc");
            args.putString("val", new StringBuilder().append(LicenseManager.getUserData()).append(
                    "&").append(encrypted).append("&").append(signature).toString());
            // Set arguments
            postDialog.setArguments(args);
            // Show fragment
            postDialog.show(fragments, "fragment_post");

        } else {
            Toast.makeText(this, "*Leaderboard failed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles every PostData reply. An exception gives a toast and the retry dialog; a result
     * other than "x" is applied according to postType; a result of "x" gives a failure message for
     * that type.
     */
    @Override
    public void onComplete(Exception error, String result) {
        // Called when background task has returned/finished
        if (error != null) {
            // Background task exception error
            String msg = String.valueOf(error.getMessage());

            // Both of these message texts count as lost connections and get the same toast; any
            // other message is shown behind a leading "*".
            if (msg.contains("Connection closed before response completed")) {
                Toast.makeText(this, "DISCONNECTED! Check your internet connection!",
                               Toast.LENGTH_LONG).show();
            } else if (msg.contains("Unable to resolve host")) {
                Toast.makeText(this, "DISCONNECTED! Check your internet connection!",
                               Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "*" + msg, Toast.LENGTH_LONG).show();
            }
            // The retry dialog is shown after any exception, whatever postType is.
            showLeaderboardDialog("CONNECTION LOST! Failed to send your score to leaderboard. "
                                          + "Please check your internet connection.\n\n"
                                          + "Send score again by pressing \"Retry\" when failed "
                                          + "to send score and press \"Cancel\" to discard score.");

        } else if (!result.equals("x")) {
            // Targeted results or data returned by background task
            if (postType == typeScore) {
                // After a score post is accepted, the sent score moves to LicenseManager's timeout
                // and the threshold resets to 0, so the same score is not sent again.
                LicenseManager.setTimeout(LicenseManager.getThreshold());
                LicenseManager.setThreshold(0);
            }

            if (postType == typeWinner) {
                // A winner reply is '&'-separated: every part but the last is a winner, and the
                // last part is banner data. "a&b&c" adds a and b as winners, sets c as the banner,
                // then opens Act_Winner.
                String tmpResult[] = result.split("&");

                // A reply with no '&' yields one part and is treated as an empty winner list.
                if (tmpResult.length > 1) {

                    for (int j = 0; j < tmpResult.length; j++) {

                        if (j < tmpResult.length - 1) {
                            Act_Winner.addWinner(tmpResult[j]);
                        } else {
                            Act_Winner.setBannerData(tmpResult[j]);
                        }
                    }
                    // Switch to winner activity
                    startActivity(new Intent(this, Act_Winner.class));
                } else {
                    Toast.makeText(this, "Winner Empty", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // General routes for background task fail and errors etc.
            if (postType == typeScore) {
                // A score post that returned "x" offers the same retry dialog as a connection
                // error.
                Toast.makeText(this, "**Leaderboard Failed", Toast.LENGTH_LONG).show();
                showLeaderboardDialog("CONNECTION LOST! Failed to send your score to leaderboard. "
                                              + "Please check your internet connection.\n\n"
                                              + "Send score again by pressing \"Retry\" when "
                                              + "failed to send score and press \"Cancel\" "
                                              + "to discard score.");
            }

            if (postType == typeWinner) {
                Toast.makeText(this, "Load Winner Failed", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Function to save the game and leave on back from the game screen
     */
    @Override
    public void onBackPressed() {

        // exiting stops repeat presses and also tells onPause not to save a second time.
        if (!exiting) {

            // On the result screen, back does nothing.
            switch (screenId) {
                case R.id.game:
                    // All four game runnables are removed before saving, so no tick moves the
                    // board while it is being read.
                    exiting = true;
                    handler.removeCallbacks(tickRunnable);
                    handler.removeCallbacks(gameOverRunnable);
                    handler.removeCallbacks(moveLeftRunnable);
                    handler.removeCallbacks(moveRightRunnable);
                    // Clear stored game
                    storage.clearTable(LicenseManager.getVersion());
                    // Save the game
                    saveGame();
                    if (blinkAnimator != null) {
                        blinkAnimator.cancel();
                    }

                    Act_Main.prizeConfirmPending = true;
                    // Super is called only after saving, so the board views are still intact while
                    // saveGame reads them.
                    super.onBackPressed();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Function to process click events
     */
    public void onClick(View view) {
        boolean music;
        switch (view.getId()) {

            case R.id.btn_music:

                // The "mute" preference is the single source of truth. The music toggle and the
                // player are set to match the flipped value, and commit writes it at once.
                if (prefs.getBoolean("mute", false)) {
                    prefsEditor.putBoolean("mute", false);
                    GameManager.playMusic("resume");
                    musicToggle.setChecked(true);
                } else {
                    prefsEditor.putBoolean("mute", true);
                    GameManager.playMusic("pause");
                    musicToggle.setChecked(false);
                }

                prefsEditor.commit();
                break;

            case R.id.btn_chat:

                // Winners already loaded open the winner screen straight away; otherwise a "wn"
                // request is posted and onComplete opens the screen after it is filled.
                if (Act_Winner.winnerCount() > 0) {
                    startActivity(new Intent(this, Act_Winner.class));
                } else {

                    if (fragments.findFragmentByTag("fragment_post") != null) {
                        // Fragments already exists
                    }

                    // postType is set before the dialog is shown, so onComplete reads it as a
                    // winner reply.
                    postType = typeWinner;
                    PostData postDialog = new PostData();
                    Bundle args = new Bundle();
                    args.putString("key", "wn");
                    args.putString("val", "winner");
                    postDialog.setArguments(args);
                    postDialog.show(fragments, "fragment_post");
                }
                break;

            case R.id.btn_play:
                // Music follows the pause toggle only when the player has not muted it.
                music = !prefs.getBoolean("mute", false);

                // Checked resumes by posting a new tick; unchecked removes pending ticks and ends
                // any blink, so no callback moves the board while paused.
                if (((ToggleButton) view).isChecked()) {
                    paused = false;
                    handler.postDelayed(tickRunnable, tickDelay);
                    if (music) {
                        GameManager.playMusic("resume");
                    }
                } else {
                    paused = true;
                    if (blinkAnimator != null && blinkAnimator.isRunning()) {
                        blinkAnimator.end();
                    }
                    handler.removeCallbacks(tickRunnable);
                    if (music) {
                        GameManager.playMusic("pause");
                    }
                }
                break;

            case R.id.btn_start2:
                // Restarts from the result screen through the same path as the first start, but
                // the layout is not computed again.
                startGame();
                if (!prefs.getBoolean("mute", false)) {
                    GameManager.playMusic("resume");
                }
                musicMuted = false;
                ActivityTimer.loadAd();
                break;

            case R.id.btn_home:
                Act_Main.prizeConfirmPending = true;
                musicMuted = false;
                // Leaves without saving, unlike the back button.
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the layout is inflated unless splashDone is set; all view lookups and sizing depend
        // on that flag.
        super.onCreate(savedInstanceState);
        Act_Splash.enableFullScreen(this);
        setContentView(R.layout.act_game);

        // Views are looked up only after the splash has finished, or when Android recreates the
        // game; that goes on from the state which onPause saved.
        if (savedInstanceState != null) {
            // When Android recreates the activity, the game saved by onPause is loaded from the
            // database and the screen is set up as if the splash had just finished.
            GameManager.savedGames = storage.loadGames(LicenseManager.getVersion());
            // hasSavedGame only reflects whether loadGames returned a list, so startGame restores
            // instead of spawning.
            hasSavedGame = GameManager.savedGames != null;
            splashDone = true;
        }
        // splashDone is cleared again in onResume after startGame runs, so each splash or
        // recreation starts the game once.
        if (splashDone) {
            // Layout sizes are computed on the first game start
            needsLayout = true;
            sizing = true;
            compact = false;
            // Flag for piece restored
            pieceRestored = false;
            musicMuted = false;

            DisplayMetrics metrics = this.getResources().getDisplayMetrics();
            // The height in dp picks the bar size: up to 400 dp gets 32 dp, 401 to 720 gets 50 dp,
            // and above 720 gets 90 dp. A 720 px screen at density 2 is 360 dp and takes the first
            // branch.
            int dpHeight = (int) (metrics.heightPixels / metrics.density);
            // Below medium screen
            if ((dpHeight <= 400)) {
                barHeight = GameManager.dpToPx(this, 32);
                boardHeight = GameManager.screenWidth - barHeight;
            }
            // Medium screen
            if ((dpHeight > 400) && (dpHeight <= 720)) {
                barHeight = GameManager.dpToPx(this, 50);
                boardHeight = GameManager.screenWidth - barHeight;
            }
            // Large screens and above
            if (dpHeight > 720) {
                barHeight = GameManager.dpToPx(this, 90);
                boardHeight = GameManager.screenWidth - barHeight;
            }
            // The root view's height is set to screenWidth, matching the boardHeight derived from
            // screenWidth above.
            findViewById(R.id.all).getLayoutParams().height = GameManager.screenWidth;
            // Preference vars for preference instance and editor
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefsEditor = prefs.edit();
            // Admob get network and intialize
            setupAds();
            // System UI change listener
            findViewById(R.id.all).setOnSystemUiVisibilityChangeListener(
                                new GameSystemUiListener(this));
            // Set up the touch events for controls
            leftButton = findViewById(R.id.btn_left);
            // Left, right and rotate share one TouchListener, which is given this activity.
            leftButton.setOnTouchListener(touchListener);
            rightButton = findViewById(R.id.btn_right);
            rightButton.setOnTouchListener(touchListener);
            rotateButton = findViewById(R.id.btn_rotate);
            rotateButton.setOnTouchListener(touchListener);
            downButton = findViewById(R.id.btn_down);
            // Initialize the Tetrominos views
            board = findViewById(R.id.frame);
            // Add typeface on the win and score text views and score text
            Typeface tx = Typeface.createFromAsset(getAssets(), "boombox.ttf");
            TextView tv = findViewById(R.id.txt_result);
            tv.setTypeface(tx);
            tv = findViewById(R.id.txt_high_result);
            tv.setTypeface(tx);
            messageView = findViewById(R.id.mess);
            messageView.setTypeface(tx);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameManager.largeTextSize);

            Typeface ms = Typeface.createFromAsset(getAssets(), "Prototype.ttf");
            scoreView = findViewById(R.id.txt_score);
            scoreView.setTypeface(ms);
            levelView = findViewById(R.id.txt_level);
            levelView.setTypeface(ms);
            nextFigure = findViewById(R.id.figure);
            playToggle = findViewById(R.id.btn_play);
            musicToggle = findViewById(R.id.btn_music);
            chatButton  = findViewById(R.id.btn_chat);

            // Turn on music according to settings
            if (prefs.getBoolean("mute", false)) {
                // When muted, the player is not started and the toggle shows off; otherwise music
                // starts here and later pauses resume it.
                musicToggle.setChecked(false);
            } else {
                // Launch player from game start
                GameManager.playMusic("start");
                musicToggle.setChecked(true);
            }
            // Load the interstitial ad
            ActivityTimer.loadAd();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending ticks and the game-over runnable are removed so neither runs against a destroyed
        // activity.
        handler.removeCallbacks(tickRunnable);
        handler.removeCallbacks(gameOverRunnable);
        // The static restarting flag outlives the activity, so it is reset here.
        setRestarting(false);
        if (!prefs.getBoolean("mute", false)) {
            GameManager.playMusic("pause");
        }
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
        }
        if (adView != null) {
            adView.destroy();
        }
        ActivityTimer.loadAd();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Unchecking the play toggle makes it show paused on return; resuming play needs a tap on
        // it, which posts a new tick through onClick.
        playToggle.setChecked(false);
        paused = true;
        if (blinkAnimator != null && blinkAnimator.isRunning()) {
            blinkAnimator.end();
        }
        // The board is saved on every pause unless onBackPressed has already saved it and set
        // exiting.
        if (!exiting) {
            storage.clearTable(LicenseManager.getVersion());
            saveGame();
        }
        // Removing the tick after the save keeps the board still, and no tick runs while the
        // activity is in the background.
        handler.removeCallbacks(tickRunnable);
        running = false;
        if (!prefs.getBoolean("mute", false)) {
            GameManager.playMusic("pause");
        }
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        running = true;
        // startGame runs here only on the resume that follows onCreate with splashDone set, so
        // returning from another activity keeps the paused board.
        if (splashDone) {
            splashDone = false;
            startGame();
        }
        if (adView != null) {
            adView.resume();
        }
        // musicMuted, the "mute" preference and running are all checked before music resumes.
        if (!prefs.getBoolean("mute", false) && running && !musicMuted) {
            GameManager.playMusic("resume");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is applied again each time the window regains focus.
        if (hasFocus) {
            Act_Splash.enableImmersiveMode(this);
        }
    }
}
