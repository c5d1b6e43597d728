/*
 * Re-applies immersive mode on the splash Activity whenever the system UI visibility changes.
 */
package com.fenrezo.brick;

import android.view.View;

class ImmersiveListener implements View.OnSystemUiVisibilityChangeListener {
    final Act_Splash act;

    ImmersiveListener(Act_Splash act) {
        this.act = act;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        Act_Splash.enableImmersiveMode(act);
    }
}
