/*
 * Stand-in for Google Mobile Ads' AdListener (ads are not rebuilt here), under the names the app
 * calls: a() loaded, c() closed; b() and d() are the library's other events.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
