/*
 * Starts or resumes a game in mode 2 without the login check, along the same path as
 * ComPlayListener: set the mode, load saved games from game_free, then open Act_Game fresh or
 * offer PopResume.
 */
package com.fenrezo.brick;

import android.content.Intent;
import android.view.View;

import com.fenrezo.brick.util.DatabaseHelper;
import com.fenrezo.brick.util.GameManager;
import com.fenrezo.brick.util.LicenseManager;

class FreePlayListener implements View.OnClickListener {
    final Act_Main activity;

    FreePlayListener(Act_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!this.activity.navigating){
            this.activity.postInProgress = false;
            this.activity.navigating = true;
            Act_Game.hasSavedGame = false;
            // Version 2 is stored in LicenseManager and passed to loadGames, where any value other
            // than 1 reads the game_free table.
            LicenseManager.setVersion(2);
            GameManager.savedGames = new DatabaseHelper(this.activity).loadGames(2);
            if(GameManager.savedGames == null){
                Act_Game.splashDone = true;
                Act_Game.setRestarting(true);
                Intent intent = new Intent(this.activity, Act_Game.class);
                this.activity.startActivity(intent);
            } else {
                PopResume resume;
                if (this.activity.fragmentManager.findFragmentByTag("fragment_resume") != null) {

                }
                resume = new PopResume();
                resume.show(this.activity.fragmentManager, "fragment_resume");
            }
        }
    }
}
