/*
 * Stand-in for the Google Analytics class the app calls as c.a(context).c(activity), its report
 * that an activity stops (analytics are not rebuilt here): it sends nothing.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class c {
    public static c a(Context context) {
        return new c();
    }

    public void c(Activity activity) {
    }
}
