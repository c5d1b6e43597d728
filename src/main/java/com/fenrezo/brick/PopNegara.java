/*
 * Popup that lets the user choose a country from a fixed list and sends the choice to the host
 * Activity. The host must implement StringResultCallback, since onAttach casts it. Tapping the
 * country button opens a picker through CountryPicker. The confirm button goes to
 * CountryConfirmListener. confirmCountry builds a payload of user data, country and wrapped session
 * token, hands it to the callback and dismisses.
 */
package com.fenrezo.brick;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fenrezo.brick.util.GameManager;
import com.fenrezo.brick.util.LicenseManager;

public class PopNegara extends DialogFragment {
	public static int requestCode = 0;
	public static boolean confirmed = false;
	/**
	 * Package-visible selection fields, reset to blank each time the view is created.
	 */
	String countryName = "";
	String countryCode = "";
	private StringResultCallback callback;

	/**
	 * The payload has three '&'-joined parts; confirmCountry always dismisses after delivering it,
	 * and must run while attached because onDetach clears callback.
	 */
	final void confirmCountry(String country) {

			String sess = LicenseManager.getSessionToken();
			String wrap = LicenseManager.wrapWithRandomKey(sess);
		callback.onPicked(LicenseManager.getUserData() + "&" + country + "&" + wrap);

		dismiss();
	}

	@Override
	public void onAttach(Activity context) {
		// Throws ClassCastException if the host does not implement StringResultCallback.
		callback = (StringResultCallback) context;
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.pop_negara, container);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setCancelable(true);

        // Sizes are multiples of one sixth of the screen height; the popup is 5 units wide and the
        // country button is 4 by 1 units.
        int unit = GameManager.screenHeight / 6;

        RelativeLayout.LayoutParams rpara = new RelativeLayout.LayoutParams(unit * 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rpara.addRule(RelativeLayout.CENTER_IN_PARENT);
        ((RelativeLayout) view.findViewById(R.id.layPopUP)).setLayoutParams(rpara);

        RelativeLayout.LayoutParams rparka = new RelativeLayout.LayoutParams(unit * 4, unit);
        rparka.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Resetting here means a re-created view never carries over an earlier choice.
        countryName = "";
        countryCode = "";

        // The order of this array is the order shown in the picker; "Other" is last as a
        // catch-all.
        final String negs[] = {
                "Argentina",
                "Australia",
                "Austria",
                "Belarus",
                "Belgium",
                "Brazil",
                "Chile",
                "China",
                "Colombia",
                "Croatia",
                "Denmark",
                "Egypt",
                "Finland",
                "France",
                "Germany",
                "Greece",
                "India",
                "Indonesia",
                "Iran",
                "Iraq",
                "Italy",
                "Israel",
                "Japan",
                "Kazakhstan",
                "Malaysia",
                "Mexico",
                "Netherlands",
                "New Zealand",
                "Norway",
                "Pakistan",
                "Peru",
                "Philippines",
                "Poland",
                "Portugal",
                "Romania",
                "Russia",
                "Saudi Arabia",
                "Singapore",
                "South Africa",
                "South Korea",
                "Spain",
                "Sweden",
                "Taiwan",
                "Thailand",
                "Turkey",
                "Ukraine",
                "United Arab Emirates",
                "United Kingdom",
                "United States",
                "Venezuela",
                "Other"};

        // Uses the spinner dropdown row layout so the list looks like a selector inside the
        // AlertDialog that CountryPicker builds.
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, negs);
        final Button but = (Button) view.findViewById(R.id.namaNegara);
        but.setLayoutParams(rparka);
        // The button starts light gray; CountryPicker gets the button so the selection can be
        // shown on it.
        but.setTextColor(Color.LTGRAY);

        but.setOnClickListener(new CountryPicker(this, listAdapter, but));

        RelativeLayout.LayoutParams rparkai = new RelativeLayout.LayoutParams(unit * 3, unit);
        Button btn = (Button) view.findViewById(R.id.btnLogin);
        btn.setLayoutParams(rparkai);
        btn.setOnClickListener(new CountryConfirmListener(this));


		return view;
	}

	@Override
	public void onDetach() {
		callback = null;
		super.onDetach();
	}
}
