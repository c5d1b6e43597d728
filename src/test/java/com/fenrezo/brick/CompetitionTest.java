/*
 * Drives the main menu under Robolectric against a local server process that is started once for
 * the class, on a temp directory holding empty score and winner files. Each test begins from a
 * fresh process and a newly launched menu, logs in where it needs to, and then runs the main
 * looper until the toast for a refused request appears. Host.verifiedSession sets the session
 * values that later steps read: version, country code and prize. This lets the branches behind the
 * licence check be reached, even though the server accepts nothing.
 */
package com.fenrezo.brick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenrezo.brick.util.LicenseManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

/** Competition play, share, country and prize: every session-protocol request is refused ("x"). */
@RunWith(RobolectricTestRunner.class)
public class CompetitionTest {
    private static Path data;
    private static Process server;
    private ActivityController<Act_Main> menu;
    private Act_Main main;

    @BeforeClass
    public static void startServer() throws Exception {
        // Both files are written empty before the server is started on this directory.
        data = Files.createTempDirectory("server");
        Files.writeString(data.resolve("scores.txt"), "");
        Files.writeString(data.resolve("winners.txt"), "");
        server = Host.startServer(data);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Host.stopServer(server);
    }

    @Before
    public void launch() {
        // Act_Main and LicenseManager keep static fields, so process-wide state is reset before
        // each launch; otherwise flags would carry over between tests.
        Host.freshProcess();
        menu = Host.launchMain();
        main = menu.get();
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Runs the main looper until the latest toast matches, so the server's reply has time to
        // arrive.
        Host.runMainUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting here means the next wait cannot match a toast left over from this one.
        ShadowToast.reset();
    }

    /** Logs in; the session request that follows is refused by the licence server. */
    private void login() throws InterruptedException {
        // The click logs in, and the session request that follows is refused.
        main.findViewById(R.id.btn_facebook).performClick();
        awaitToast("*Connecting Process Failed");
    }

    private DialogFragment popup(String tag) {
        // DialogFragment.show only commits a transaction; idling the looper attaches the fragment
        // so that findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void competitionNeedsFacebookLogin() {
        main.findViewById(R.id.btn_compete).performClick();
        assertEquals("Please Login Facebook First", ShadowToast.getTextOfLatestToast());
        // Without a login, compete only shows a toast and starts no screen change.
        assertFalse(main.navigating);
    }

    @Test
    public void loginShowsLogoutSendsTheSessionAgainOnReturnAndLogoutClearsIt() throws Exception {
        login();
        Button toggle = main.findViewById(R.id.btn_facebook);
        assertTrue(toggle.getText().toString().startsWith("LOGOUT Player "));
        // The session request sent after login is kind 1.
        assertEquals(1, main.pendingRequest);

        Act_Main.prizeConfirmPending = true;
        // Cycling pause and resume runs onResume with the flag set: the flag is cleared and the
        // session is sent again, then refused.
        menu.pause().resume();
        assertFalse(Act_Main.prizeConfirmPending);
        awaitToast("*Connecting Process Failed");

        toggle.performClick();
        assertEquals("LOGIN FACEBOOK", toggle.getText().toString());
        assertFalse(Act_Main.isFacebookLoggedIn());
    }

    @Test
    public void lockedCompetitionSharesTheLinkAndARefusedShareOffersRetry() throws Exception {
        login();
        main.findViewById(R.id.btn_compete).performClick();
        // Without a verified session, compete sends a share as request 2.
        assertEquals(2, main.pendingRequest);
        awaitToast("*Connecting Process Failed");
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Retry", retry.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Zeroed so that the check below proves Retry sent a fresh request 2 instead of reading
        // the old value.
        main.pendingRequest = 0;
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.pendingRequest);
        awaitToast("*Connecting Process Failed");
    }

    @Test
    public void verifiedSessionWithCountryOpensTheCompetitionGame() throws Exception {
        login();
        Host.verifiedSession(1, "ina", 0);
        main.findViewById(R.id.btn_compete).performClick();
        // Version 1 is competition play; free play in GameTest runs as version 2.
        Host.startNext(Act_Game.class);
        assertEquals(1, LicenseManager.getVersion());
        assertTrue(main.navigating);
    }

    @Test
    public void serverNoticeStopsCompetitionPlay() throws Exception {
        login();
        Host.verifiedSession(1, "ina", 0);
        // A non-empty lastMessage makes checkAppVersion show the notice, so no game starts.
        com.fenrezo.brick.util.GameManager.lastMessage = "Please update the game";
        main.findViewById(R.id.btn_compete).performClick();
        assertFalse(main.navigating);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void noCountryYetOpensThePickerAndTheChoiceIsSent() throws Exception {
        login();
        // Country "x" counts as not chosen yet, so compete opens the picker instead of the game.
        Host.verifiedSession(1, "x", 0);
        main.findViewById(R.id.btn_compete).performClick();
        assertTrue(main.negaraPickPending);
        DialogFragment picker = popup("fragment_negara");

        // Confirming before any country is chosen is refused with a toast.
        picker.getDialog().findViewById(R.id.btnLogin).performClick();
        assertEquals("PLEASE SELECT COUNTRY", ShadowToast.getTextOfLatestToast());

        Button country = picker.getDialog().findViewById(R.id.namaNegara);
        country.performClick();
        // Row 17 of the country list is Indonesia, whose code is "ina".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(17);
        assertEquals("Indonesia", country.getText().toString());
        assertEquals("ina", ((PopNegara) picker).countryCode);
        picker.getDialog().findViewById(R.id.btnLogin).performClick();
        // The chosen code goes out as request 4.
        assertEquals(4, main.pendingRequest);
        awaitToast("*Connecting Process Failed");
    }

    @Test
    public void everyCountryRowSetsItsOwnNameAndAFlaggedCode() {
        main.showNegaraPicker();
        PopNegara picker = (PopNegara) popup("fragment_negara");
        Button country = picker.getDialog().findViewById(R.id.namaNegara);
        country.performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter rows = list.getListView().getAdapter();
        for (int which = 0; which < rows.getCount(); which++) {
            // Each row's listener is called directly, with no dialog clicks involved.
            new CountrySelectListener(new CountryPicker(picker, null, country), country).onClick(list, which);
            assertEquals(rows.getItem(which), picker.countryName);
            // Every code must name a drawable resource, so getIdentifier must not return 0.
            assertNotEquals(picker.countryCode, 0,
                    main.getResources().getIdentifier(picker.countryCode, "drawable", main.getPackageName()));
        }
        // After the loop the last row stays selected.
        assertEquals("o", picker.countryCode);
    }

    @Test
    public void competitionGameOverUploadsTheScoreAndARefusalOffersRetry() throws Exception {
        login();
        Host.verifiedSession(1, "ina", 0);
        main.findViewById(R.id.btn_compete).performClick();
        Act_Game game = Host.startNext(Act_Game.class).get();
        // The game loop is stopped so that the test runs exactly one tick by hand.
        game.handler.removeCallbacks(game.tickRunnable);
        // The threshold is set equal to the score, the same pair that scoring leaves in GameTest
        // (both become 10).
        LicenseManager.setThreshold(30);
        game.score = 30;
        // Ten views along row 0 fill the top row, so the next tick ends the game and uploads the
        // score.
        for (int col = 0; col < 10; col++) {
            View v = new View(game);
            v.setX(col * game.cellSize);
            game.board.addView(v);
        }
        game.tickRunnable.run();
        awaitToast("**Leaderboard Failed");
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Send to Leaderboard", shadowOf(retry).getTitle().toString());
        // Retry sends the score again, and the refusal brings back the same toast.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("**Leaderboard Failed");
        ShadowAlertDialog.reset();
        // A transport error passed straight to onComplete also reopens the send dialog.
        game.onComplete(new IOException(), null);
        assertEquals("Send to Leaderboard", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void prizeClaimShowsThePrizeAndSendsPhoneAndPin() throws Exception {
        login();
        Host.verifiedSession(1, "ina", 10);
        // What the app shows once a session reply has passed the licence check.
        new PopConfirm().show(main.fragmentManager, "fragment_confirm");
        DialogFragment claim = popup("fragment_confirm");
        ImageView prize = claim.getDialog().findViewById(R.id.hadiah);
        // A prize value of 10 from the session shows drawable v10.
        assertEquals(R.drawable.v10, shadowOf(prize.getDrawable()).getCreatedFromResId());
        assertEquals("PIN:1234", ((TextView) claim.getDialog().findViewById(R.id.txtHadiah)).getText().toString());
        ((EditText) claim.getDialog().findViewById(R.id.txtHP)).setText("0812");
        ((EditText) claim.getDialog().findViewById(R.id.txtPinx)).setText("1234");
        claim.getDialog().findViewById(R.id.btnLogin).performClick();
        // The phone number and PIN are sent together as request 5.
        assertEquals(5, main.pendingRequest);
        awaitToast("*Connecting Process Failed");
    }
}
