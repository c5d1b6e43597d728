package com.fenrezo.brick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.fenrezo.brick.util.GameManager;
import com.fenrezo.brick.util.LicenseManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the device and the outside world give the app under Robolectric: a launcher, media that
 * plays, the game-server stand-in on the proxy port, and a main thread that runs on until a reply
 * arrives from another thread.
 */
final class Host {
    private Host() {
    }

    /** A fresh process: the app's own process-wide state as it is at launch. */
    static void freshProcess() {
        try {
            Field tracking = ProfileTracker.class.getDeclaredField("TRACKING");
            tracking.setAccessible(true);
            ((List<?>) tracking.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        LoginManager.getInstance().logOut();
        LicenseManager.reset();
        LicenseManager.setInterval(0);
        LicenseManager.setTimeout(0);
        LicenseManager.setExtra("");
        GameManager.lastMessage = "";
        GameManager.savedGames = null;
        GameManager.pendingScores.clear();
        Act_Winner.clearWinners();
        Act_Main.prizeConfirmPending = false;
        Act_Game.hasSavedGame = false;
        Act_Game.splashDone = false;
        Act_Game.setRestarting(false);
    }

    /** Launches the launcher activity as Android does and lets its timer open the main menu. */
    static ActivityController<Act_Main> launchMain() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fenrezo.brick");
        assertEquals(Act_Splash.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(Act_Splash.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return startNext(Act_Main.class);
    }

    /** Starts the activity that the app asked for last, which must be of the expected class. */
    static <T extends Activity> ActivityController<T> startNext(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** A session as a verified licence reply leaves it; the licence server itself is not here. */
    static void verifiedSession(int interval, String country, int credit) throws Exception {
        set("sessionToken", "S3ss10nT0k3nS3ss10nT0k3n");
        set("secret", "s3cr3tK3yS3cr3t");
        set("userData", "42");
        set("creditLeft", credit);
        set("status", "1234");
        LicenseManager.setInterval(interval);
        LicenseManager.setExtra(country);
    }

    private static void set(String field, Object value) throws Exception {
        Field f = LicenseManager.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Starts stubs/server/GameServer.java on the port the build names as the HTTP proxy. */
    static Process startServer(Path dataDir) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, "stubs/server/GameServer.java",
                System.getProperty("http.proxyPort"), dataDir.toString()).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        if (line == null || !line.startsWith("GameServer ready")) {
            server.destroyForcibly();
            throw new IllegalStateException("game server did not start: " + line);
        }
        return server;
    }

    static void stopServer(Process server) throws InterruptedException {
        server.destroy();
        server.waitFor();
    }

    /** Runs the main thread, its clock going on too, until the condition holds. */
    static void runMainUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main thread");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
