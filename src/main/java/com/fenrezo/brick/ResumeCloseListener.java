/*
 * Close button of the resume popup: it reports "x" to the popup's selection listener, then
 * dismisses the popup.
 */
package com.fenrezo.brick;

import android.view.View;

class ResumeCloseListener implements View.OnClickListener {
    final PopResume popup;

    ResumeCloseListener(PopResume popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        this.popup.selectionListener.onSelected("x");
        this.popup.dismiss();
    }
}
