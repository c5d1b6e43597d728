/*
 * Refreshes the main activity's login UI on every Facebook profile change, except while
 * Act_Game.isRestarting() returns true.
 */
package com.fenrezo.brick;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

class MainProfileTracker extends ProfileTracker {
    final Act_Main main;

    MainProfileTracker(Act_Main main) {
        this.main = main;
    }

    @Override
    protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
        if (!Act_Game.isRestarting()) {
            this.main.refreshLoginUi();
        }
    }
}
