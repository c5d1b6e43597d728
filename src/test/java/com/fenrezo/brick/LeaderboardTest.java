/*
 * Drives the leaderboard and winners screens against a GameServer process that serves this class's
 * own temporary files on the proxy port. One server runs for the whole class; each test starts at
 * a fresh main menu, and awaitNext waits for a network reply before starting the activity that the
 * reply requested. Failure paths are driven by calling onComplete directly and by stopping the
 * server. A failed reply shows a toast of "*" followed by the error message, so an IOException
 * with no message shows "*null".
 */
package com.fenrezo.brick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrezo.brick.leaderboard.LeaderEntry;
import com.fenrezo.brick.leaderboard.WinEntry;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Leaderboard and winners, served by the game-server stand-in from this test's own files. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    /**
     * Kept for the whole class so that a test can restart the server on the same files.
     */
    private static Path data;
    /**
     * Shared by all tests; replaced when stoppedServerReportsTheConnectionError restarts it.
     */
    private static Process server;
    private Act_Main main;

    @BeforeClass
    public static void startServer() throws Exception {
        data = Files.createTempDirectory("server");
        // Rows are written out of score order, and the test expects them ranked by score: Budi
        // 3400, Dewi 2210 and Ana 1200 on the podium, then Citra 980 and Eko 640 in the list. An
        // empty last field means no country.
        Files.writeString(data.resolve("scores.txt"), "111111|Ana|1200|\n222222|Budi|3400|usa\n"
                + "333333|Citra|980|chn\n444444|Dewi|2210|arg\n555555|Eko|640|\n");
        // Two winner rows followed by a trailing "Monthly Winners|11" line, which the winners
        // screen does not count as an entry.
        Files.writeString(data.resolve("winners.txt"), "222222|Budi|3400|100|usa\n444444|Dewi|2210|050|\n"
                + "Monthly Winners|11\n");
        // startServer returns only after the server prints its ready line, so requests can be sent
        // at once.
        server = Host.startServer(data);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Host.stopServer(server);
    }

    @Before
    public void launch() {
        Host.freshProcess();
        // Every test starts from the main menu that the splash opened.
        main = Host.launchMain().get();
    }

    private static <T extends Activity> T awaitNext(Class<T> expected) throws InterruptedException {
        // The reply arrives on another thread, so the main looper keeps idling (for up to 20 s)
        // until some activity has been requested; peek leaves that intent in place for startNext
        // to consume.
        Host.runMainUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Host.startNext(expected).get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void leaderboardPutsTheBestThreeOnThePodiumAndTheRestInTheList() throws Exception {
        main.findViewById(R.id.btn_leaderboard).performClick();
        Act_Lead lead = awaitNext(Act_Lead.class);
        assertEquals("Budi", text(lead, R.id.nama1));
        // Scores are shown with a thousands separator: 3400 becomes "3,400".
        assertEquals("3,400", text(lead, R.id.skor1));
        assertEquals("Dewi", text(lead, R.id.nama2));
        assertEquals("Ana", text(lead, R.id.nama3));
        // The country field is resolved as a drawable of the same name, so "usa" must give the
        // flag image for first place.
        assertEquals(lead.getResources().getIdentifier("usa", "drawable", lead.getPackageName()),
                shadowOf(((ImageView) lead.findViewById(R.id.nmr1)).getDrawable()).getCreatedFromResId());
        ListView list = lead.findViewById(R.id.lstLead);
        // Five scores minus the three on the podium leave two list rows, and the first of them
        // carries rank "4".
        assertEquals(2, list.getAdapter().getCount());
        LeaderEntry fourth = (LeaderEntry) list.getAdapter().getItem(0);
        assertEquals("4", fourth.getRank());
        assertEquals("Citra", fourth.getName());
        LeaderEntry fifth = (LeaderEntry) list.getAdapter().getItem(1);
        assertEquals("Eko", fifth.getName());
        assertEquals("", fifth.getCountry());
    }

    @Test
    public void winnersOpenFromTheLeaderboardWithTheirPrizesAndMonth() throws Exception {
        main.findViewById(R.id.btn_leaderboard).performClick();
        Act_Lead lead = awaitNext(Act_Lead.class);
        lead.findViewById(R.id.win).performClick();
        Act_Winner winners = awaitNext(Act_Winner.class);
        ListView list = winners.findViewById(R.id.lstWin);
        assertEquals(2, list.getAdapter().getCount());
        WinEntry first = (WinEntry) list.getAdapter().getItem(0);
        assertEquals("1", first.getRank());
        assertEquals("3,400", first.getScore());
        WinEntry second = (WinEntry) list.getAdapter().getItem(1);
        // The stored prize "050" is shown as "50".
        assertEquals("50", second.getPrize());
        assertEquals("", second.getCountry());
        // The trailing line's 11 must yield the bln_nov15 header image.
        assertEquals(R.drawable.bln_nov15,
                shadowOf(((ImageView) winners.findViewById(R.id.head_bulan)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void winnerReplyAfterTheLeaderboardIsRecreatedOpensTheWinners() throws Exception {
        main.findViewById(R.id.btn_leaderboard).performClick();
        Host.runMainUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<Act_Lead> lead = Host.startNext(Act_Lead.class);
        lead.get().findViewById(R.id.win).performClick();
        // The leaderboard is recreated while the winners request is still in flight, and the reply
        // must still open Act_Winner.
        lead.recreate();
        awaitNext(Act_Winner.class);
    }

    @Test
    public void winnersOpenFromTheGamesChatButton() throws Exception {
        main.findViewById(R.id.btn_free).performClick();
        // Free play opens the game at once without a network round trip, so no wait is needed
        // here.
        Act_Game game = Host.startNext(Act_Game.class).get();
        game.findViewById(R.id.btn_chat).performClick();
        Act_Winner winners = awaitNext(Act_Winner.class);
        assertEquals(2, ((ListView) winners.findViewById(R.id.lstWin)).getAdapter().getCount());
    }

    @Test
    public void emptyOrRefusedWinnerRepliesOpenNothing() throws Exception {
        main.findViewById(R.id.btn_leaderboard).performClick();
        Act_Lead lead = awaitNext(Act_Lead.class);
        // A reply holding only the trailing header line means no winners; "x" counts as a refused
        // reply; an exception gives "*" plus its message.
        lead.onComplete(null, "Monthly Winners|11");
        assertEquals("Winner Empty", ShadowToast.getTextOfLatestToast());
        lead.onComplete(null, "x");
        assertEquals("*Connecting Process Failed", ShadowToast.getTextOfLatestToast());
        lead.onComplete(new IOException(), null);
        assertEquals("*null", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refusedLeaderboardOpensNothing() {
        main.pendingRequest = 3;
        // The menu's reply handler gets a refused reply and then an exception, and neither may
        // start an activity.
        main.onComplete(null, "x");
        assertEquals("*Connecting Process Failed", ShadowToast.getTextOfLatestToast());
        main.onComplete(new IOException(), null);
        assertEquals("*null", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void stoppedServerReportsTheConnectionError() throws Exception {
        // The shared server is stopped to force a connection error; finally restarts it on the
        // same data so later tests still find one.
        Host.stopServer(server);
        try {
            main.findViewById(R.id.btn_leaderboard).performClick();
            Host.runMainUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals("*Connection refused", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            server = Host.startServer(data);
        }
    }
}
