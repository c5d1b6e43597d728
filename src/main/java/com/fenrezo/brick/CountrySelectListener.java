/*
 * Maps the tapped entry of the country list dialog to a display name and a code on the picker's
 * popup. It then shows the name on the button, stores the code in lower case and closes the
 * dialog. The fields it writes, countryName and countryCode, live on picker.popup and are read
 * later by CountryConfirmListener, which requires both to be non-empty.
 */
package com.fenrezo.brick;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;

import java.util.Locale;

class CountrySelectListener implements DialogInterface.OnClickListener {
    /**
     * The button's label and text colour show the chosen country; it is updated only once a name
     * is set.
     */
    private final Button button;
    /**
     * Gives access to the popup whose countryName and countryCode fields this listener writes.
     */
    final CountryPicker picker;

    CountrySelectListener(CountryPicker picker, Button button) {
        this.picker = picker;
        this.button = button;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the position of the tapped list item, so the case numbers must follow the order
        // of the items given to the dialog: inserting a country there means renumbering every case
        // after it. The list is alphabetical except that Italy comes before Israel. A value
        // outside 0 to 50 matches no case and leaves both fields as they were.
        switch (which) {
            // Codes are stored exactly as written here, and several are not ISO 3166 alpha-3, for
            // example GER for Germany, INA for Indonesia and KSA for Saudi Arabia. Anything that
            // compares against these codes must use this same table.
            case 0:
                this.picker.popup.countryName = "Argentina";
                this.picker.popup.countryCode = "ARG";
                break;
            case 1:
                this.picker.popup.countryName = "Australia";
                this.picker.popup.countryCode = "AUS";
                break;
            case 2:
                this.picker.popup.countryName = "Austria";
                this.picker.popup.countryCode = "AUT";
                break;
            case 3:
                this.picker.popup.countryName = "Belarus";
                this.picker.popup.countryCode = "BLR";
                break;
            case 4:
                this.picker.popup.countryName = "Belgium";
                this.picker.popup.countryCode = "BEL";
                break;
            case 5:
                this.picker.popup.countryName = "Brazil";
                this.picker.popup.countryCode = "BRA";
                break;
            case 6:
                this.picker.popup.countryName = "Chile";
                this.picker.popup.countryCode = "CHI";
                break;
            case 7:
                this.picker.popup.countryName = "China";
                this.picker.popup.countryCode = "CHN";
                break;
            case 8:
                this.picker.popup.countryName = "Colombia";
                this.picker.popup.countryCode = "COL";
                break;
            case 9:
                this.picker.popup.countryName = "Croatia";
                this.picker.popup.countryCode = "CRO";
                break;
            case 10:
                this.picker.popup.countryName = "Denmark";
                this.picker.popup.countryCode = "DEN";
                break;
            case 11:
                this.picker.popup.countryName = "Egypt";
                this.picker.popup.countryCode = "EGY";
                break;
            case 12:
                this.picker.popup.countryName = "Finland";
                this.picker.popup.countryCode = "FIN";
                break;
            case 13:
                this.picker.popup.countryName = "France";
                this.picker.popup.countryCode = "FRA";
                break;
            case 14:
                this.picker.popup.countryName = "Germany";
                this.picker.popup.countryCode = "GER";
                break;
            case 15:
                this.picker.popup.countryName = "Greece";
                this.picker.popup.countryCode = "GRE";
                break;
            case 16:
                this.picker.popup.countryName = "India";
                this.picker.popup.countryCode = "IND";
                break;
            case 17:
                this.picker.popup.countryName = "Indonesia";
                this.picker.popup.countryCode = "INA";
                break;
            case 18:
                this.picker.popup.countryName = "Iran";
                this.picker.popup.countryCode = "IRN";
                break;
            case 19:
                this.picker.popup.countryName = "Iraq";
                this.picker.popup.countryCode = "IRQ";
                break;
            case 20:
                this.picker.popup.countryName = "Italy";
                this.picker.popup.countryCode = "ITA";
                break;
            case 21:
                this.picker.popup.countryName = "Israel";
                this.picker.popup.countryCode = "ISR";
                break;
            case 22:
                this.picker.popup.countryName = "Japan";
                this.picker.popup.countryCode = "JPN";
                break;
            case 23:
                this.picker.popup.countryName = "Kazakhstan";
                this.picker.popup.countryCode = "KAZ";
                break;
            case 24:
                this.picker.popup.countryName = "Malaysia";
                this.picker.popup.countryCode = "MAS";
                break;
            case 25:
                this.picker.popup.countryName = "Mexico";
                this.picker.popup.countryCode = "MEX";
                break;
            case 26:
                this.picker.popup.countryName = "Netherlands";
                this.picker.popup.countryCode = "NED";
                break;
            case 27:
                this.picker.popup.countryName = "New Zealand";
                this.picker.popup.countryCode = "NZL";
                break;
            case 28:
                this.picker.popup.countryName = "Norway";
                this.picker.popup.countryCode = "NOR";
                break;
            case 29:
                this.picker.popup.countryName = "Pakistan";
                this.picker.popup.countryCode = "PAK";
                break;
            case 30:
                this.picker.popup.countryName = "Peru";
                this.picker.popup.countryCode = "PER";
                break;
            case 31:
                this.picker.popup.countryName = "Philippines";
                this.picker.popup.countryCode = "PHI";
                break;
            case 32:
                this.picker.popup.countryName = "Poland";
                this.picker.popup.countryCode = "POL";
                break;
            case 33:
                this.picker.popup.countryName = "Portugal";
                this.picker.popup.countryCode = "POR";
                break;
            case 34:
                this.picker.popup.countryName = "Romania";
                this.picker.popup.countryCode = "ROU";
                break;
            case 35:
                this.picker.popup.countryName = "Russia";
                this.picker.popup.countryCode = "RUS";
                break;
            case 36:
                this.picker.popup.countryName = "Saudi Arabia";
                this.picker.popup.countryCode = "KSA";
                break;
            case 37:
                this.picker.popup.countryName = "Singapore";
                this.picker.popup.countryCode = "SIN";
                break;
            case 38:
                this.picker.popup.countryName = "South Africa";
                this.picker.popup.countryCode = "RSA";
                break;
            case 39:
                this.picker.popup.countryName = "South Korea";
                this.picker.popup.countryCode = "KOR";
                break;
            case 40:
                this.picker.popup.countryName = "Spain";
                this.picker.popup.countryCode = "ESP";
                break;
            case 41:
                this.picker.popup.countryName = "Sweden";
                this.picker.popup.countryCode = "SWE";
                break;
            case 42:
                this.picker.popup.countryName = "Taiwan";
                this.picker.popup.countryCode = "TPE";
                break;
            case 43:
                this.picker.popup.countryName = "Thailand";
                this.picker.popup.countryCode = "THA";
                break;
            case 44:
                this.picker.popup.countryName = "Turkey";
                this.picker.popup.countryCode = "TUR";
                break;
            case 45:
                this.picker.popup.countryName = "Ukraine";
                this.picker.popup.countryCode = "UKR";
                break;
            case 46:
                this.picker.popup.countryName = "United Arab Emirates";
                this.picker.popup.countryCode = "UAE";
                break;
            case 47:
                this.picker.popup.countryName = "United Kingdom";
                // United Kingdom is stored as ENG, which becomes "eng" after lower-casing below.
                this.picker.popup.countryCode = "ENG";
                break;
            case 48:
                this.picker.popup.countryName = "United States";
                this.picker.popup.countryCode = "USA";
                break;
            case 49:
                this.picker.popup.countryName = "Venezuela";
                this.picker.popup.countryCode = "VEN";
                break;
            case 50:
                // The catch-all entry uses the single letter "O", so a stored code is not always
                // three characters long.
                this.picker.popup.countryName = "Other";
                this.picker.popup.countryCode = "O";
                break;
        }
        // With an empty name, a tap that matched no case leaves the button and the code untouched;
        // a name from an earlier pick still passes this check.
        if (!this.picker.popup.countryName.equals("")) {
            // White text marks the button as filled. Its label becomes the full country name, so
            // which 48 shows United States.
            this.button.setTextColor(Color.WHITE);
            this.button.setText(this.picker.popup.countryName);
            this.picker.popup.countryCode = this.picker.popup.countryCode.toLowerCase(Locale.US);
        }
        // The dialog is dismissed on every tap, whether or not a case matched.
        dialog.dismiss();
    }
}
