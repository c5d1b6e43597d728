/*
 * Keeps one analytics Tracker per TrackerName, created on first request and reused after that.
 * getTracker is synchronized, so callers on different threads share a single instance per name.
 * APP_TRACKER is built from an XML config; the other names use the string-id overload.
 */
package com.fenrezo.brick;

import android.app.Application;

import java.util.HashMap;

public class MyApp extends Application {
	public static int launchCount = 0;
	
	HashMap<TrackerName, com.google.android.gms.analytics.Tracker> trackers =
			new HashMap<TrackerName, com.google.android.gms.analytics.Tracker>();

	synchronized com.google.android.gms.analytics.Tracker getTracker(TrackerName trackerName) {
		// Trackers are created lazily on the first request for each name and then stay cached for
		// the life of the Application object.
		if (!trackers.containsKey(trackerName)) {
			com.google.android.gms.analytics.GoogleAnalytics analytics =
					com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
			com.google.android.gms.analytics.Tracker tracker = null;
			if(trackerName == TrackerName.APP_TRACKER){
				tracker = analytics.newTracker(R.xml.app_tracker);
			}else if(trackerName == TrackerName.GLOBAL_TRACKER){
				tracker = analytics.newTracker("");
			}else{
				tracker = analytics.newTracker("");
			}
			trackers.put(trackerName, tracker);

		}
		return trackers.get(trackerName);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
