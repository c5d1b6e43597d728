/*
 * Ad listener that starts another load through ActivityTimer.loadAd whenever c() fires.
 */
package com.fenrezo.brick;

class AdEventListener extends com.google.android.gms.ads.AdListener {
	@Override
	public void a() {
	}

	@Override
	public void onAdFailedToLoad(int code) {
		super.onAdFailedToLoad(code);
	}

	@Override
	public void b() {
		super.b();
	}

	@Override
	public void c() {
		// Reloads before calling super.
		ActivityTimer.loadAd();
		super.c();
	}

	@Override
	public void d() {
		
		super.d();
	}
	
	
};
