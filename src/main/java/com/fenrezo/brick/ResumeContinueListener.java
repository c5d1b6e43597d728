/*
 * Continue button of the resume popup: it reports "resume" to the selection listener before
 * dismissing the popup.
 */
package com.fenrezo.brick;

import android.view.View;

class ResumeContinueListener implements View.OnClickListener {
    final PopResume popup;

    ResumeContinueListener(PopResume popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        this.popup.selectionListener.onSelected("resume");
        this.popup.dismiss();
    }
}
