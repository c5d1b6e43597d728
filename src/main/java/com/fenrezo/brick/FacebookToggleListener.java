/*
 * Toggles the Facebook session: a logged-in user is logged out and LicenseManager state is reset;
 * otherwise a login asking only for the public_profile read permission starts, with the activity
 * as host.
 */
package com.fenrezo.brick;

import android.view.View;

import com.facebook.login.LoginManager;
import com.fenrezo.brick.util.LicenseManager;

import java.util.Arrays;

class FacebookToggleListener implements View.OnClickListener {
    final Act_Main activity;

    FacebookToggleListener(Act_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Act_Main.isFacebookLoggedIn()) {
            LoginManager.getInstance().logOut();
            LicenseManager.reset();
            this.activity.postInProgress = false;
        } else {
            LoginManager.getInstance().logInWithReadPermissions(this.activity, Arrays.asList("public_profile"));
        }
    }
}
