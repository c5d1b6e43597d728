/*
 * Ad listener that starts another load through ActivityTimer.loadAd whenever the ad is closed.
 */
package com.fenrezo.brick;

class AdEventListener extends com.google.android.gms.ads.AdListener {
	@Override
	public void onAdLoaded() {
	}

	@Override
	public void onAdFailedToLoad(int code) {
		super.onAdFailedToLoad(code);
	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
	}

	@Override
	public void onAdClosed() {
		// Reloads before calling super.
		ActivityTimer.loadAd();
		super.onAdClosed();
	}

	@Override
	public void onAdLeftApplication() {
		
		super.onAdLeftApplication();
	}
	
	
};
