/*
 * Click handler for PopConfirm's confirm button; it joins the two field texts with '&'.
 */
package com.fenrezo.brick;

import android.view.View;
import android.widget.EditText;

class ConfirmClickListener implements View.OnClickListener {
	final PopConfirm dialog;
	private final EditText userInput;
	private final EditText pinInput;
	ConfirmClickListener(PopConfirm dialog, EditText userInput, EditText pinInput) {
		this.userInput = userInput;
		this.pinInput = pinInput;
		this.dialog = dialog;
	}			

	@Override
	public void onClick(View v) {
		// e.g. fields "0812" and "1234" give "0812&1234"; an '&' inside either field makes the
		// split ambiguous.
		dialog.submitInput(userInput.getText() + "&" + pinInput.getText());
	}
}
