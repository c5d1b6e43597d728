/*
 * Shows a non-titled popup where the user enters two values to claim a prize, and passes the
 * result to the host Activity. The host must implement ServerListener, since onAttach casts it.
 * The prize image and PIN text come from LicenseManager when the view is built.
 * ConfirmClickListener joins the two fields and calls submitInput. submitInput either forwards a
 * combined payload or the string "x", and always dismisses.
 */
package com.fenrezo.brick;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrezo.brick.util.GameManager;
import com.fenrezo.brick.util.LicenseManager;

public class PopConfirm extends DialogFragment {
	public static int requestCode = 0;
	public static boolean confirmed = false;
	/**
	 * Set in onAttach and cleared in onDetach, so submitInput works only while the fragment is
	 * attached.
	 */
	private ServerListener listener;

	/**
	 * info is "firstField&secondField" as built by ConfirmClickListener.
	 */
	final void submitInput(String info){
		String encrypted = LicenseManager.encryptData(info);
		// A result of "x" from encryptData is treated as failure and passed on unchanged, so the
		// listener can tell it apart from a real payload.
		if(!encrypted.equals("x")){
			String sess = LicenseManager.getSessionToken();
			String wrap = LicenseManager.wrapWithRandomKey(sess);
			// The payload has three '&'-joined parts: user data, encrypted input, and the session
			// token wrapped with a random key.
			listener.onConfirmed(LicenseManager.getUserData() + "&" + encrypted + "&" + wrap);
		}else{
			listener.onConfirmed("x");
		}
		// Dismisses on both the success and the "x" path, so the popup closes after a single
		// submit.
		dismiss();
	}

	@Override
	public void onAttach(Activity context) {
		// Throws ClassCastException if the host Activity does not implement ServerListener.
		listener = (ServerListener) context;
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.pop_confirm, container);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setCancelable(true);

        // Sizes are multiples of one sixth of the screen height; the popup is 5 units wide and as
        // tall as its content needs.
        int unit = GameManager.screenHeight / 6;
        RelativeLayout.LayoutParams rpara = new RelativeLayout.LayoutParams(unit * 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rpara.addRule(RelativeLayout.CENTER_IN_PARENT);
        ((RelativeLayout) view.findViewById(R.id.layPopUP)).setLayoutParams(rpara);

        RelativeLayout.LayoutParams rparak = new RelativeLayout.LayoutParams(unit * 4, unit * 2);
        rparak.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rparak.setMargins(0, GameManager.spacing, 0, 0);

        ImageView im = (ImageView) view.findViewById(R.id.hadiah);
        im.setLayoutParams(rparak);

        // Only counts of 5, 10, 20, 50 and 100 have an image; any other count keeps the layout's
        // default.
        if(LicenseManager.getCreditLeft() == 5){
            im.setImageResource(R.drawable.v5);
        }else if(LicenseManager.getCreditLeft() == 10){
            im.setImageResource(R.drawable.v10);
        }else if(LicenseManager.getCreditLeft() == 20){
            im.setImageResource(R.drawable.v20);
        }else if(LicenseManager.getCreditLeft() == 50){
            im.setImageResource(R.drawable.v50);
        }else if(LicenseManager.getCreditLeft() == 100){
            im.setImageResource(R.drawable.v100);
        }

        TextView txtHadiah = (TextView) view.findViewById(R.id.txtHadiah);
        txtHadiah.setText("PIN:" + LicenseManager.getStatus());

        // The same LayoutParams object sizes both icons to unit x unit.
        RelativeLayout.LayoutParams rpark = new RelativeLayout.LayoutParams(unit, unit);
        ((ImageView) view.findViewById(R.id.imgUser)).setLayoutParams(rpark);

        ((ImageView) view.findViewById(R.id.imgPass)).setLayoutParams(rpark);

        RelativeLayout.LayoutParams rparka = new RelativeLayout.LayoutParams(unit * 3, unit);
        rparka.addRule(RelativeLayout.RIGHT_OF, R.id.imgUser);

        RelativeLayout.LayoutParams rparkas = new RelativeLayout.LayoutParams(unit * 3, unit);
        rparkas.addRule(RelativeLayout.RIGHT_OF, R.id.imgPass);

        final EditText ed = (EditText) view.findViewById(R.id.txtHP);
        ed.setLayoutParams(rparka);

        final EditText edk = (EditText) view.findViewById(R.id.txtPinx);
        edk.setLayoutParams(rparkas);

        RelativeLayout.LayoutParams rparkai = new RelativeLayout.LayoutParams(unit * 3, unit);
        Button btn = (Button) view.findViewById(R.id.btnLogin);
        btn.setLayoutParams(rparkai);
        // The listener holds both fields and reads their text at click time, not when the view is
        // built.
        btn.setOnClickListener(new ConfirmClickListener(this, ed, edk));

		return view;
	}

	@Override
	public void onDetach() {
		listener = null;
		super.onDetach();
	}
}
