package com.fenrezo.brick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenrezo.brick.util.GameManager;

/**
 * Launcher screen: prepares the process-wide sizes, audio and interstitial ad, then opens the main
 * screen after a short delay.
 */
public class Act_Splash extends Activity {
    boolean destroyed;

    /**
     * Must run before setContentView, because window features can only be requested then.
     */
    static void enableFullScreen(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                      WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    static void enableImmersiveMode(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    final void openMainActivity() {
        startActivity(new Intent(this, Act_Main.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableFullScreen(this);
        setContentView(R.layout.act_splash);

        // The screens are landscape, so the short side is the height of every layout; it is kept
        // in screenWidth and the long side in screenHeight.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        GameManager.screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        GameManager.screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        // Spacing and text sizes scale with the short side: at 1080 px the unit is 10.
        int unit = GameManager.screenWidth / 108;
        GameManager.margin = unit;
        GameManager.padding = unit / 2;
        GameManager.panelMargin = unit;
        GameManager.spacing = unit;
        GameManager.panelGap = unit / 2;
        GameManager.buttonGap = unit;
        GameManager.boardMargin = unit * 2;
        GameManager.largeTextSize = unit * 8;
        GameManager.mediumTextSize = unit * 5;

        GameManager.setPackageName(getPackageName());
        GameManager.loadAudio(this);
        ActivityTimer.interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        ActivityTimer.initAd(getString(R.string.interstitial_ad_unit));

        findViewById(R.id.splash).setOnSystemUiVisibilityChangeListener(new ImmersiveListener(this));
        new Handler().postDelayed(new SplashTimer(this), 2000);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            enableImmersiveMode(this);
        }
    }
}
