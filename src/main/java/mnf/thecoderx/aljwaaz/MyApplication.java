/*
 * At startup the app turns on Firebase Analytics, loads the AsyncTask class and starts Crashlytics
 * through Fabric. It also lazily makes and caches one Google Analytics tracker per TrackerName.
 * The static activity fields are shared state that NotificationMsg reads.
 */
package mnf.thecoderx.aljwaaz;

import android.app.Activity;
import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

public class MyApplication extends Application {

	public static Activity currentActivty = null;
	/**
	 * Read by NotificationMsg to choose how a notification tap opens pageindexes.
	 */
	public static boolean isActivityRunning = false;


	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	@Override
	public void onCreate() {
		//firebase Analytics
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		firebaseAnalytics.setAnalyticsCollectionEnabled(true);



		// load the AsyncTask class early on the main thread
		try {
			// Application.onCreate runs on the main thread. Any failure to load the class is
			// ignored.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {

		}

		super.onCreate();
		Fabric.with(this, new Crashlytics());


	}


	HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

	/**
	 * Synchronized so that two first calls for one name cannot make two trackers. Each name gets
	 * its own tracker, though all use the same analytics id.
	 */
	synchronized Tracker getTracker(TrackerName name) {
		if (!mTrackers.containsKey(name)) {
			//Analytics code
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = analytics.newTracker(getString(R.string.google_analytics_id));
			mTrackers.put(name, t);

		}
		return mTrackers.get(name);
	}

}
