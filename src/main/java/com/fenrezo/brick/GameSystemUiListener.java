/*
 * Reapplies immersive mode to the game activity every time the system UI visibility changes,
 * whatever the new visibility value is.
 */
package com.fenrezo.brick;

import android.view.View;

class GameSystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    final Act_Game game;

    GameSystemUiListener(Act_Game game) {
        this.game = game;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        Act_Splash.enableImmersiveMode(this.game);
    }
}
