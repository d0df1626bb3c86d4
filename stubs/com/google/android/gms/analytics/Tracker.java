/*
 * Every setter is ignored here, while the real tracker keeps these settings for the hits it sends.
 */
package com.google.android.gms.analytics;

/**
 * Stand-in for the analytics service's tracker (not rebuilt here): sends nothing.
 */
public class Tracker {
	public void setSessionTimeout(long seconds) {
	}

	public void enableAutoActivityTracking(boolean enabled) {
	}

	public void setScreenName(String screenName) {
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}
}
