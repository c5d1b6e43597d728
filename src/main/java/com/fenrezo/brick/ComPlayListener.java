/*
 * Handles a click that starts or resumes a game in mode 1, whose saved games sit in the game_comp
 * table. It goes ahead only when no navigation is under way, a Facebook login exists and
 * checkAppVersion returns false. LicenseManager values then choose between loading saved games,
 * showing a picker and sharing the app link. With no saved rows it opens Act_Game set to restart;
 * otherwise it shows a PopResume dialog.
 */
package com.fenrezo.brick;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fenrezo.brick.util.DatabaseHelper;
import com.fenrezo.brick.util.GameManager;
import com.fenrezo.brick.util.LicenseManager;

class ComPlayListener implements View.OnClickListener {
    final Act_Main activity;

    ComPlayListener(Act_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The navigating flag is set just before leaving, so a second tap cannot open Act_Game or
        // the dialog twice.
        if(!this.activity.navigating){
            if(Act_Main.isFacebookLoggedIn()){
                if(!this.activity.checkAppVersion()){
                    this.activity.postInProgress = false;
                    if(LicenseManager.getIntervalAt() == 1){
                        if(!LicenseManager.getExtra().equals("x")){
                            this.activity.navigating = true;
                            Act_Game.hasSavedGame = false;
                            LicenseManager.setVersion(1);
                            // loadGames returns null rather than an empty list when the table has
                            // no rows, so null alone selects a fresh game.
                            GameManager.savedGames = new DatabaseHelper(this.activity).loadGames(1);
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
                        } else {
                            this.activity.negaraPickPending = true;
                            this.activity.showNegaraPicker();
                        }
                    } else {
                        this.activity.shareAppLink();
                    }
                }
            } else {
                Toast.makeText(this.activity, "Please Login Facebook First", Toast.LENGTH_LONG).show();
            }
        }
    }
}
