/*
 * Opens a country list when the country button is tapped. Taps on a list item go to
 * CountrySelectListener, which gets this picker and the button to update.
 */
package com.fenrezo.brick;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

class CountryPicker implements View.OnClickListener{

	final PopNegara popup; 
	private final ArrayAdapter<String> adapter;
	private final Button button;

	CountryPicker(PopNegara dialog, ArrayAdapter<String> listAdapter, Button button) {
		adapter = listAdapter;
		this.button = button;
		this.popup = dialog;
	}			

	//When button is clicked, call up android pick seletor.
	@Override
	public void onClick(View v) {

		// Uses the popup's Activity as the context, so the popup must be attached when the button
		// is clicked.
		AlertDialog.Builder builder = new AlertDialog.Builder(popup.getActivity());
		builder.setTitle("Select Country");
		builder.setAdapter(adapter, new CountrySelectListener(this, button));
		// show() runs on the new AlertDialog, not on PopNegara.
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
