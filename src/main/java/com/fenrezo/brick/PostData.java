/*
 * Dialog fragment that sends one key/value pair as soon as its view is created and reports the
 * outcome to the host. The pair comes from the fragment arguments "key" and "val". The host must
 * implement PostResultCallback. PostDataResultListener gets this fragment to handle the result.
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

import com.koushikdutta.ion.Ion;

public class PostData extends DialogFragment{
	/**
	 * Set in onAttach and cleared in onDetach, so a result that arrives after detach finds it
	 * null.
	 */
	PostResultCallback callback;
	
    /**
     * Posts the key/value pair as a form field to the server, with the app's user agent and a 15 s
     * timeout, and registers PostDataResultListener with this fragment as the receiver of the result.
     */
    private void sendPostRequest(String key, String val) {

    	Ion.with(this).load("http://api.example/akses_ww.php").setTimeout(15000)
    			.userAgent("ExampleStudio-TeTriS-Hadiah").setBodyParameter(key, val).asString().setCallback(new PostDataResultListener(this));
    }

	@Override
	public void onAttach(Activity context) {
		callback = (PostResultCallback) context;
	    super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mybar, container);
      
      getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
      // Not cancelable, so the dialog stays until the result handling dismisses it.
      setCancelable(false);

      // Arguments with "key" and "val" must be set before the dialog is shown; the request is sent
      // again each time the view is re-created.
      Bundle mArgs = getArguments();
      String key = mArgs.getString("key");
      String val = mArgs.getString("val");
      
      sendPostRequest(key, val);
      
      return view;
	}

	@Override
	public void onDetach() {
		callback = null;
		super.onDetach();
	}
}
