/*
 * Reapplies immersive mode to the main activity every time the system UI visibility changes,
 * whatever the new value is.
 */
package com.fenrezo.brick;

import android.view.View;

class MainSystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    final Act_Main main;

    MainSystemUiListener(Act_Main main) {
        this.main = main;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        Act_Splash.enableImmersiveMode(this.main);
    }
}
