/*
 * Play button handler that clears negaraPickPending and then opens the country picker through
 * showNegaraPicker.
 */
package com.fenrezo.brick;

import android.view.View;

class MainPlayClickListener implements View.OnClickListener {
    final Act_Main main;

    MainPlayClickListener(Act_Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        this.main.negaraPickPending = false;
        this.main.showNegaraPicker();
    }
}
