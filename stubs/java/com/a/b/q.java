/*
 * Stand-in for the HTTP client library that the app calls under obfuscated names (no registry
 * serves it): q.a(fragment).d(url) starts a request, com.a.b.b.d sets its timeout, user agent and
 * form field, and com.a.b.b.g posts it and reports the body to a com.a.a.b.g callback.
 */
package com.a.b;

import android.app.Fragment;

import com.a.b.b.d;

public class q {
    public static q a(Fragment fragment) {
        return new q();
    }

    public d d(String url) {
        return new d(url);
    }
}
