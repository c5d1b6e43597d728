/*
 * Handles the confirm tap of the country popup. Only when both the chosen country name and code
 * are non-empty does it pass the code to confirmCountry; otherwise it shows a long toast.
 */
package com.fenrezo.brick;

import android.view.View;
import android.widget.Toast;

class CountryConfirmListener implements View.OnClickListener {
    final PopNegara popup;

    CountryConfirmListener(PopNegara popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        if (!this.popup.countryName.equals("") && !this.popup.countryCode.equals("")) {
            this.popup.confirmCountry(this.popup.countryCode);
        } else {
            Toast.makeText(this.popup.getActivity(), "PLEASE SELECT COUNTRY", Toast.LENGTH_LONG).show();
        }
    }
}
