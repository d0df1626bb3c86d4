package com.google.firebase.analytics;

import android.content.Context;

/**
 * Stand-in for the app analytics service (not rebuilt here): collects nothing.
 */
public class FirebaseAnalytics {
	public static FirebaseAnalytics getInstance(Context context) {
		// New object per call; Firebase returns one shared instance.
		return new FirebaseAnalytics();
	}

	public void setAnalyticsCollectionEnabled(boolean enabled) {
	}
}
