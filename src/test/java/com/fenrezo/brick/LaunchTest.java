/*
 * Checks the app's start-up: the launcher path through the splash reaches the main menu with
 * screen size and package name filled in, a splash destroyed before its timer starts nothing, back
 * on the menu asks before finishing, and the application keeps one tracker per name. Each test
 * begins with Host.freshProcess, so static state left by an earlier test in the same run cannot
 * change the outcome.
 */
package com.fenrezo.brick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.fenrezo.brick.util.GameManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void fresh() {
        // Resets the app's process-wide statics (licence, game, login, profile trackers, winners)
        // that a previous test may have changed.
        Host.freshProcess();
    }

    @Test
    public void launcherPreparesTheGameThenOpensTheMainMenu() {
        // launchMain goes through the launch intent, lets the splash's 3-second timer fire, then
        // builds Act_Main from the intent the splash issued.
        Act_Main main = Host.launchMain().get();
        assertEquals(960, GameManager.screenWidth);
        assertEquals(1280, GameManager.screenHeight);
        assertEquals("com.fenrezo.brick", GameManager.getPackageName());
        // freshProcess logged out, so the test expects the button to offer a login.
        assertEquals("LOGIN FACEBOOK", ((android.widget.Button) main.findViewById(R.id.btn_facebook)).getText().toString());
    }

    @Test
    public void splashClosedBeforeItsTimerOpensNothing() {
        ActivityController<Act_Splash> splash = Robolectric.buildActivity(Act_Splash.class).setup();
        // The splash is destroyed before its timer, then the clock is run past it; the test passes
        // only if no activity is started afterwards.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeLeavingAndYesReportsTheStopAndCloses() {
        Act_Main main = Host.launchMain().get();
        main.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The first dialog is answered with its negative button, so the menu must stay open;
        // idle() runs what the click posted before the check.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // The second back, answered with the positive button, must finish the menu.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void eachTrackerIsMadeOnceAndKept() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // Asking twice for one name gives the same object, while another name gives a different
        // one, so getTracker keeps one tracker per TrackerName.
        assertSame(app.getTracker(TrackerName.APP_TRACKER), app.getTracker(TrackerName.APP_TRACKER));
        assertNotSame(app.getTracker(TrackerName.APP_TRACKER), app.getTracker(TrackerName.GLOBAL_TRACKER));
    }
}
