/*
 * Hosts the sliding-tab fragment, a banner and an optional interstitial ad, analytics reporting,
 * and a search box that filters Tab1Fragment's list while typing. On creation, if 20.bok is
 * missing from the files directory, it copies the raw resource aljwaaz to a cache temp file and
 * hands it to Decompress. The options menu finishes the activity, reopens FragSaveStateBrower at
 * the last visited page, or shares the Play Store link.
 */
package mnf.thecoderx.aljwaaz;

import android.app.Activity;
import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

public class pageindexes extends AppCompatActivity {
	AdView adView;
	AdRequest adRequest;

	String Urls = null;

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracker setup and window flags come before super.onCreate; requestFeature must precede
		// any content being set, or it throws.
		Tracker t = ((MyApplication) getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);
		t.setSessionTimeout(300);
		t.enableAutoActivityTracking(true);
		t.setScreenName(this.getClass().getSimpleName());
		t.enableAdvertisingIdCollection(true);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#222222"));
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		ab.setIcon(R.drawable.ic_launcher);
		ab.setLogo(R.drawable.ic_launcher);
		ab.setBackgroundDrawable(colorDrawable);
		ab.setStackedBackgroundDrawable(colorDrawable);

		setContentView(R.layout.activity_pageindexes);
		MyApplication.currentActivty = this;

		// After recreation the fragment manager restores the tab fragment itself, so it is added
		// only on a fresh start; adding it again would stack a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.frame1, new SlidingTabsColorsFragment());
			trans.commit();
		}

		adView = this.findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// AdManager may have no interstitial ready, in which case none is shown.
		InterstitialAd interstitialAd = AdManager.getAd();
		if (interstitialAd != null) {
			interstitialAd.show();
		}
		// Only 20.bok is checked; while it is missing, every onCreate copies the resource again.
		// getIdentifier returns 0 for an unknown name, and openRawResource then throws.
		File unpackedPage = new File(this.getFilesDir()
				.getAbsolutePath() + "/" + 20 + ".bok");
		if (!unpackedPage.exists()) {
			copyInputStreamToFile(
					this.getResources()
							.openRawResource(
									this.getResources()
											.getIdentifier(
													"aljwaaz",
													"raw",
													this.getPackageName())),
					new File(this.getCacheDir().getPath() + "/te.temp"));
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1 at end of stream. It then runs Decompress
	 * on the copy with the files directory as target. Any exception is only printed, and
	 * Decompress is then not started.
	 */
	private void copyInputStreamToFile(InputStream inS, File file) {
		// Both streams are closed also when a read or a write fails.
		try (InputStream in = inS; OutputStream out = new FileOutputStream(file)) {
			int read = 0;
			byte[] bytes = new byte[1024];

			while ((read = in.read(bytes)) > 0) {
				out.write(bytes, 0, read);
			}
			out.close();
			in.close();
			new Decompress(this, file, this.getFilesDir().getAbsolutePath()).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_a, menu);
		SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
		MenuItem myActionMenuItem = menu.findItem(R.id.search);
		SearchView searchView = (SearchView) myActionMenuItem
				.getActionView();
		// The menu item may have no action view, so both uses of searchView are guarded.
		if (searchView != null) {
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
			searchView.setIconifiedByDefault(true);
		}

		SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
			// Filters Tab1Fragment's static adapter on every text change; that adapter must
			// already exist, or this throws.
			public boolean onQueryTextChange(String newText) {
				Tab1Fragment.gd.getFilter().filter(newText);
				return true;
			}

			// Returning false lets SearchView run its default submit, sending the query to the
			// searchable activity.
			public boolean onQueryTextSubmit(String query) {
				return false;
			}
		};
		if (searchView != null) {
			searchView.setOnQueryTextListener(queryTextListener);
		}
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.action_continue:
				// Stays at page 0 when lastvisited is empty. Otherwise the first entry's second
				// underscore-separated key part is the page, e.g. "page_57" opens page 57.
				int lastpage = 0;
				Intent i = new Intent(this, FragSaveStateBrower.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				SharedPreferences prefs = this.getSharedPreferences("lastvisited", Context.MODE_PRIVATE);
				// only the first stored entry is used
				Iterator<? extends Map.Entry<String, ?>> iterator = prefs.getAll().entrySet().iterator();
				if (iterator.hasNext()) {
					Map.Entry<String, ?> entry = iterator.next();
					Log.d("map values", entry.getKey() + ": " + entry.getValue().toString());
					lastpage = Integer.parseInt(entry.getKey().split("_")[1]);
				}
				i.putExtra("startP", this.getResources().getInteger(R.integer.startp));
				i.putExtra("EndP", this.getResources().getInteger(R.integer.endp));
				i.putExtra("SetPage", lastpage);
				startActivity(i);
				return true;
			case R.id.share:
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// createChooser shows the app list each time instead of using a default sharing
				// app.
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						"https://play.google.com/store/apps/details?id=" + this.getResources().getString(R.string.applink));

				this.startActivity(Intent.createChooser(sendIntent, "مشاركة عبر"));
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Keeps one fragment per tab, created on first selection and afterwards attached or detached
	 * rather than recreated.
	 */
	class TabListener<T extends Fragment> implements android.app.ActionBar.TabListener {
		private final Activity mActivity;
		private final String mTag;
		private final Class<T> mClass;
		private final Bundle mArgs;
		private Fragment mFragment;

		public TabListener(Activity activity, String tag, Class<T> clz) {
			this(activity, tag, clz, null);
		}

		public TabListener(Activity activity, String tag, Class<T> clz,
						   Bundle args) {
			mActivity = activity;
			mTag = tag;
			mClass = clz;
			mArgs = args;

			// Check to see if we already have a fragment for this tab, probably
			// from a previously saved state. If so, deactivate it, because our
			// initial state is that a tab isn't shown.
			mFragment = mActivity.getFragmentManager().findFragmentByTag(mTag);
			if (mFragment != null && !mFragment.isDetached()) {
				android.app.FragmentTransaction ft = mActivity.getFragmentManager()
						.beginTransaction();
				ft.detach(mFragment);
				ft.commit();
			}
		}

		public void onTabSelected(android.app.ActionBar.Tab tab, android.app.FragmentTransaction ft) {
			if (mFragment == null) {
				mFragment = Fragment.instantiate(mActivity, mClass.getName(),
						mArgs);
				ft.add(R.id.frame1, mFragment, mTag);
			} else {
				ft.attach(mFragment);
			}
		}

		public void onTabUnselected(android.app.ActionBar.Tab tab, android.app.FragmentTransaction ft) {
			if (mFragment != null) {
				ft.detach(mFragment);
			}
		}

		/**
		 * Detaches and re-attaches the same fragment in one transaction; after the first selection
		 * mFragment is set, so no new instance is made.
		 */
		public void onTabReselected(android.app.ActionBar.Tab tab, android.app.FragmentTransaction ft) {
			if (mFragment != null) {
				ft.detach(mFragment);
			}
			if (mFragment == null) {
				mFragment = Fragment.instantiate(mActivity, mClass.getName(),
						mArgs);
				ft.add(R.id.frame1, mFragment, mTag);
			} else {
				ft.attach(mFragment);
			}
		}
	}

}
