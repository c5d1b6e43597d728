/*
 * Delayed task that opens the main screen, unless the splash Activity has already been destroyed.
 */
package com.fenrezo.brick;

class SplashTimer implements Runnable {
    final Act_Splash act;

    SplashTimer(Act_Splash act) {
        this.act = act;
    }

    @Override
    public void run() {
        // Skipping the call after destroy means no screen is opened from a finished Activity.
        if (!act.destroyed) {
            act.openMainActivity();
        }
    }
}
