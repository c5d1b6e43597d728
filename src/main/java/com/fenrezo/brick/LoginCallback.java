/*
 * Receives Facebook login results for the main activity. Success with an access token, cancel and
 * error each refresh the login UI unless Act_Game.isRestarting() is true. Error also shows a long
 * toast, even during a restart.
 */
package com.fenrezo.brick;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class LoginCallback implements FacebookCallback<LoginResult> {
    final Act_Main main;

    public void onLoginResult(LoginResult loginResult) {
        // A success without an access token leaves the UI unchanged.
        if (!(loginResult.getAccessToken() == null || Act_Game.isRestarting())) {
            this.main.refreshLoginUi();
        }
    }

    LoginCallback(Act_Main main) {
        this.main = main;
    }

    @Override
    public void onCancel() {
        if (!Act_Game.isRestarting()) {
            this.main.refreshLoginUi();
        }
    }

    @Override
    public void onError(FacebookException exception) {
        if (!Act_Game.isRestarting()) {
            this.main.refreshLoginUi();
        }
        Toast.makeText(this.main, "Login Facebook Failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(LoginResult result) {
        onLoginResult(result);
    }
}
