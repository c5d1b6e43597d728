/*
 * New-game button of the resume popup: it reports "new" to the selection listener, then dismisses
 * the popup.
 */
package com.fenrezo.brick;

import android.view.View;

class ResumeNewListener implements View.OnClickListener {
    final PopResume popup;

    ResumeNewListener(PopResume popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        this.popup.selectionListener.onSelected("new");
        this.popup.dismiss();
    }
}
