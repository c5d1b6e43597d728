/*
 * Opens a PostData dialog for the leaderboard, after marking request 3 as pending on the activity
 * and clearing postInProgress.
 */
package com.fenrezo.brick;

import android.os.Bundle;
import android.view.View;

class LeaderboardListener implements View.OnClickListener {
    final Act_Main activity;

    LeaderboardListener(Act_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.postInProgress = false;
        this.activity.pendingRequest = 3;
        PostData postData;
        if (this.activity.fragmentManager.findFragmentByTag("fragment_post") != null) {

        }
        Bundle bundle = new Bundle();
        postData = new PostData();
        // PostData gets these two strings through its arguments, and setArguments has to come
        // before show.
        bundle.putString("key", "lb");
        bundle.putString("val", "leaderboard");
        postData.setArguments(bundle);
        postData.show(this.activity.fragmentManager, "fragment_post");
    }
}
