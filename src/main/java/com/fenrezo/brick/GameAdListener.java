package com.fenrezo.brick;

import com.fenrezo.brick.util.GameManager;
import com.google.android.gms.ads.AdListener;

/**
 * When the banner ad has loaded, the play area shrinks once to screen width minus the bar height.
 */
class GameAdListener extends AdListener {
    final Act_Game game;

    GameAdListener(Act_Game game) {
        this.game = game;
    }

    @Override
    public void onAdLoaded() {
        // The sizing flag makes this resize run only once.
        if (this.game.sizing) {
            this.game.sizing = false;
            this.game.compact = true;
            this.game.findViewById(R.id.all).getLayoutParams().height = GameManager.screenWidth - Act_Game.barHeight;
            this.game.layoutControls(GameManager.screenWidth - Act_Game.barHeight);
        }
        super.onAdLoaded();
    }
}
