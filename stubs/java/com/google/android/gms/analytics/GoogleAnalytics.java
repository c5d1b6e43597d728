/*
 * Stand-in for Google Analytics' GoogleAnalytics (analytics are not rebuilt here): hands out
 * trackers that send nothing and takes the report of an activity's stop.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    public void reportActivityStop(Activity activity) {
    }
}
