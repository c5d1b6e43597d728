/*
 * Static holder for one interstitial ad; interstitial must be assigned before any method here is
 * called.
 */
package com.fenrezo.brick;

import com.google.android.gms.ads.AdRequest;

public class ActivityTimer {
	public static com.google.android.gms.ads.InterstitialAd interstitial;
	
	public static void loadAd() {
		// A new default request is built only when no interstitial is loaded yet.
		boolean loaded = interstitial.isLoaded();
		if(!loaded){
			AdRequest ar = (new AdRequest.Builder()).build();
			interstitial.loadAd(ar);
		}
	}
	
	public static void initAd(String key){
		interstitial.setAdUnitId(key);
		// Any exception from setting the listener is swallowed, so initAd still returns normally.
		try {
			interstitial.setAdListener(new AdEventListener());
		} catch (Exception E) {
		}
	}
	
	public static void showAd(){
		if(interstitial.isLoaded()){
		  	interstitial.show() ;
		}
	}
}
