/*
 * Opens the winner activity when winnerCount is positive. Otherwise it shows a PostData dialog
 * under the tag "fragment_post", with arguments key "wn" and val "winner".
 */
package com.fenrezo.brick;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class LeadWinnerClickListener implements View.OnClickListener {
    final Act_Lead lead;

    LeadWinnerClickListener(Act_Lead lead) {
        this.lead = lead;
    }

    @Override
    public void onClick(View view) {
        if (Act_Winner.winnerCount() > 0) {
            Intent intent = new Intent(this.lead, Act_Winner.class);
            this.lead.startActivity(intent);
            return;
        }
        if (!(this.lead.fragmentManager.findFragmentByTag("fragment_post") == null)) {
        }
        PostData data = new PostData();
        Bundle bundle = new Bundle();
        bundle.putString("key", "wn");
        bundle.putString("val", "winner");
        data.setArguments(bundle);
        data.show(this.lead.fragmentManager, "fragment_post");
    }
}
