/*
 * Handles the result of a Facebook share started from the main activity. Success logs at error
 * level and then calls submitScore, while cancel and error only show long toasts. As a result, the
 * score is submitted only after a successful share.
 */
package com.fenrezo.brick;

import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

class ShareCallback implements FacebookCallback<Sharer.Result> {
    final Act_Main main;

    public void onShareResult(Sharer.Result result) {
        Log.e("HelloFacebook", "Facebook Share Success!");
        main.submitScore();
    }

    ShareCallback(Act_Main main) {
        this.main = main;
    }

    @Override
    public void onCancel() {
        Toast.makeText(this.main, "Canceled: Please Share Facebook First", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(FacebookException exception) {
        Toast.makeText(this.main, "Please Share Facebook First", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        onShareResult(result);
    }
}
