/*
 * Runs the app once rather than checking it (mvn test -Dtest=StartApp). It builds whatever
 * activity the package's launch intent names, idles three seconds so that the splash hands over,
 * and then builds the activity that the splash started. It prints that screen's buttons and saves
 * a PNG of each screen. The server serves stubs/server/data and is stopped in finally even if a
 * step throws. Native graphics mode makes drawing produce real pixels.
 */
package com.fenrezo.brick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/**
 * The start (mvn test -Dtest=StartApp): launches the launcher activity as Android does, lets the
 * splash open the main menu, prints the menu's buttons and writes a screenshot of each screen to
 * target/screens, with the game-server stand-in serving stubs/server/data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.freshProcess();
        Process server = Host.startServer(Paths.get("stubs/server/data"));
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.fenrezo.brick");
            // The class is read from the intent rather than named here, so the launcher declared
            // in the manifest is the one used.
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            screenshot(splash, "1-splash");

            // Three seconds matches the splash delay that Host.launchMain also waits out.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            System.out.println("Main menu of " + main.getClass().getSimpleName() + ":");
            printButtons(main.getWindow().getDecorView());
            screenshot(main, "2-main");
        } finally {
            Host.stopServer(server);
        }
    }

    /**
     * Depth-first walk of the view tree that prints each Button's text in layout order and does
     * not look inside buttons.
     */
    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized to the decor view after setup has laid it out; createBitmap throws if either side
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Path file = Paths.get("target", "screens", name + ".png");
        // Creates target/screens when it does not exist yet.
        Files.createDirectories(file.getParent());
        try (FileOutputStream out = new FileOutputStream(file.toFile())) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
