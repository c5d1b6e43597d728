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
import android.widget.RelativeLayout;

import com.fenrezo.brick.util.GameManager;

/**
 * Modal three-button choice popup (resume, new, back) whose buttons report to the host through
 * their listeners. The host must implement StringSelectionListener, since onAttach casts it.
 * setCancelable(false) means only the buttons can close it. The layout is a vertical stack centred
 * on btn_new, with resume above it and back below it.
 */
public class PopResume extends DialogFragment {
	public static int requestCode = 0;
	public static boolean confirmed = false;
	StringSelectionListener selectionListener;
	@Override
	public void onAttach(Activity context) {
		// Throws ClassCastException if the host does not implement StringSelectionListener.
		selectionListener = (StringSelectionListener) context;
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.pop_resume, container);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setCancelable(false);

        // Units here are an eighth of the screen height; e.g. h=800 gives unit 100, a 500x500
        // popup, 400x100 buttons and 25-pixel gaps.
        int unit = GameManager.screenHeight / 8;
        int w = unit * 4;
        int dpad = unit / 4;
        (view.findViewById(R.id.layPopUP)).getLayoutParams().width = unit * 5;
        (view.findViewById(R.id.layPopUP)).getLayoutParams().height = unit * 5;

        RelativeLayout.LayoutParams rpara = new RelativeLayout.LayoutParams(w, unit);
        // btn_new is the centre anchor; the other two buttons are placed relative to its id, so it
        // must keep that id.
        rpara.addRule(RelativeLayout.CENTER_IN_PARENT);
        Button btn = (Button) view.findViewById(R.id.btn_new);
        btn.setLayoutParams(rpara);
        btn.setOnClickListener(new ResumeNewListener(this));

        RelativeLayout.LayoutParams rpark = new RelativeLayout.LayoutParams(w, unit);
        rpark.addRule(RelativeLayout.ABOVE, R.id.btn_new);
        rpark.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rpark.bottomMargin = dpad;
        btn = (Button) view.findViewById(R.id.btn_resume);
        btn.setLayoutParams(rpark);
        btn.setOnClickListener(new ResumeContinueListener(this));

        RelativeLayout.LayoutParams rparka = new RelativeLayout.LayoutParams(w, unit);
        rparka.addRule(RelativeLayout.BELOW, R.id.btn_new);
        rparka.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rparka.topMargin = dpad;
        btn = (Button) view.findViewById(R.id.btn_back);
        btn.setLayoutParams(rparka);
        btn.setOnClickListener(new ResumeCloseListener(this));

		return view;
	}

	@Override
	public void onDetach() {
		selectionListener = null;
		super.onDetach();
	}
}
