/*
 * Shows one range of book pages in a swipeable pager. Each page is an image file named by its page
 * number in the app's files directory, and pager position i shows page EndsP - i. onCreate reads
 * the range from the launching intent and fills static fields that the static helpers, the page
 * listener and the page fragments all read, so it must run before any page view is built. Each
 * fragment loads its image in the background and tags its views with the page number, which lets
 * the menu find them again. The menu toggles a per-page favorite, shares a copy of the current
 * page and switches night reading, and onDestroy saves the last page seen.
 */
package mnf.thecoderx.aljwaaz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class FragSaveStateBrower extends AppCompatActivity {
	/**
	 * Static so the zoom listener in PhotoViewIniz can lock paging without holding a reference to
	 * the activity.
	 */
	public static myCustomPager mPager;
	MyAdapter mAdapter;
	static int mNum;
	static String loc;
	static Bitmap largeIcon;
	static Resources resources;
	static ActionBar actionbar;
	static Window window;
	static boolean nightread;
	static int height;
	static int width;
	static int StartP;
	static int EndsP;
	/**
	 * Pager size, set in onCreate to EndsP - StartP.
	 */
	static int NUM_ITEMS;
	static int indexnum;
	static MenuItem item;
	AdView adView;
	AdRequest adRequest;
	static SharedPreferences favorites;
	static int SetPages;
	/**
	 * Page number on screen. Page selection and menu creation write it; favorite, share, night
	 * reading and onDestroy read it.
	 */
	static int CurrentpageNumberTemp;
	/**
	 * Holds only the most recently inflated page view, because every fragment overwrites it.
	 */
	static PhotoView imageView;


	/**
	 * Sets three zoom levels from 1x to 3x and links zoom to paging: above 1x the pager and the
	 * scroll view are locked, so drags pan the image instead of turning the page. A tap shows or
	 * hides the action bar and fullscreen together, so the two always switch as a pair.
	 */
	public static void PhotoViewIniz(final PhotoView photoView, final LockableScrollView scro) {
		if (photoView != null) {
			try {
				photoView.setMaximumScale(3f);
				photoView.setMediumScale(1.75f);
				photoView.setMinimumScale(1.0f);
				photoView.setScale(1.0f);
				photoView.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
					@Override
					public void onMatrixChanged(RectF rect) {
						//lock paging and scrolling while the page is zoomed in
						if (photoView.getScale() > 1.0) {
							mPager.setLocked(true);
							scro.setScrollingEnabled(false);
						} else {
							mPager.setLocked(false);
							scro.setScrollingEnabled(true);
						}
					}
				});
				photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
					@Override
					public void onPhotoTap(View view, float x, float y) {
						Log.d("OnPhotoTapListener", "OnPhotoTapListener");

						if (actionbar.isShowing()) {
							actionbar.hide();
							window.setFlags(
									WindowManager.LayoutParams.FLAG_FULLSCREEN,
									WindowManager.LayoutParams.FLAG_FULLSCREEN
							);
						} else {
							actionbar.show();
							window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

						}

					}

					public void onOutsidePhotoTap() {
					}
				});
			} catch (NullPointerException ignored) {
			}
		}
	}


	//load the page image in the background
	public static void loadBitmap(File f, PhotoView pv, LockableScrollView scroller) {
		// A load starts only when cancelPotentialWork returns true for this file and view.
		// Otherwise the view is left as it is.
		if (BitmapWorkerTask.cancelPotentialWork(f, pv)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(pv);
			final AsyncDrawable asyncDrawable =
					new AsyncDrawable(resources, largeIcon, task);
			pv.setImageDrawable(asyncDrawable);
			PhotoViewIniz(pv, scroller);
			task.execute(f);
		}
	}


	/**
	 * Builds the key from indexnum and the page, so indexnum 3 and page 45 give "3_45", stored
	 * with value "3". With create 0 the favorite is toggled: a missing key is written and the icon
	 * filled, an existing key is removed and the icon emptied. With create 1 only the icon is set
	 * to match what is stored. Other values do nothing.
	 */
	private static void favorite(MenuItem menuItem, int create, int CurrentpageNumber) {


		String indexnumber = String.valueOf(indexnum);
		String pagenumber = String.valueOf(CurrentpageNumber);
		String key = indexnumber + "_" + pagenumber;
		if (create == 0) {
			SharedPreferences.Editor spe = favorites.edit();
			if (favorites.getString(key, null) == null) {
				//write data
				spe.putString(key, indexnumber);
				menuItem.setIcon(R.drawable.ic_action_important);
				spe.apply();
			} else {
				//delete the data
				spe.remove(key);
				menuItem.setIcon(R.drawable.ic_action_not_important);
				spe.apply();
			}
		} else if (create == 1) {
			if (favorites.getString(key, null) == null) {
				menuItem.setIcon(R.drawable.ic_action_not_important);
			} else {
				menuItem.setIcon(R.drawable.ic_action_important);
			}
		}
	}


	/**
	 * Page 12 maps to loc + "/12.bok". The file's existence is not checked here.
	 */
	private static File getPhoto(int pageNumber, String loc) {
		return new File(loc + "/" + pageNumber + ".bok");
	}

	private void ColorDialogBar(int color) {
		ColorDrawable colorDrawable = new ColorDrawable(color);
		// Alpha 100 of 255 makes the bar translucent over the page.
		colorDrawable.setAlpha(100);
		actionbar.setBackgroundDrawable(colorDrawable);
		actionbar.setStackedBackgroundDrawable(colorDrawable);
	}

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


	//for Analytics
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//Analytics code
		Tracker t = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		// Session timeout is given in seconds, so this is five minutes.
		t.setSessionTimeout(300);
		t.enableAutoActivityTracking(true);
		// Set screen name.
		t.setScreenName(getClass().getSimpleName());
		t.enableAdvertisingIdCollection(true);

		//keep the screen on and go fullscreen
		window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		window.requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);


		// Kept static for the tap listener, auto-hide and the menu key handler.
		actionbar = getSupportActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		actionbar.setIcon(R.drawable.ic_launcher);
		actionbar.setLogo(R.drawable.ic_launcher);


		// loading placeholder, resources and the pages folder
		largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
		resources = getResources();
		loc = getFilesDir().getAbsolutePath();


		// getting the screen size

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		width = dm.widthPixels;


		// nightread is static, so it keeps its value across new instances of this activity in the
		// same process. It starts false, which gives the dark bar.
		if (nightread) {
			ColorDialogBar(Color.WHITE);
		} else {
			ColorDialogBar(Color.parseColor("#222222"));
		}

		setContentView(R.layout.fragment_pager);


		//get data bundle

		Bundle extras = getIntent().getExtras();
		indexnum = extras.getInt("indexnum");
		StartP = extras.getInt("startP");
		EndsP = extras.getInt("EndP");
		SetPages = extras.getInt("SetPage");
		// StartP 10 and EndsP 20 give 10 positions, 0 to 9, showing pages 20 down to 11.
		NUM_ITEMS = EndsP - StartP;
		mAdapter = new MyAdapter(getSupportFragmentManager());

		mPager = findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// With EndsP 20 and SetPages 15 the pager opens at position 5, which is page 15. ViewPager
		// clamps positions outside 0 to count-1.
		mPager.setCurrentItem(EndsP - SetPages);

		//FOR SAVE STATE
		favorites = getSharedPreferences("favorite", Context.MODE_PRIVATE);
		//--------------------

		//for AutoHide Actionbar
		AutoHideActionBar(3000);


		org_help_gaza.showGuide(this);

		org_guidlines.showGuide(this);


		adView = this.findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		InterstitialAd interstitialAd = AdManager.getAd();
		// An interstitial is shown only when AdManager returns one.
		if (interstitialAd != null) {
			interstitialAd.show();
		}


		// The listener is added after the first setCurrentItem, so the starting page number is
		// recorded in onCreateOptionsMenu instead.
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {

				//here setup the favorite button statue
				int CurrentpageNumber = EndsP - i;
				CurrentpageNumberTemp = CurrentpageNumber;
				// item stays null until the menu is inflated, so earlier page changes skip the
				// icon update.
				if (item != null) {
					favorite(item, 1, CurrentpageNumber);
				}
			}

			@Override
			public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int i) {}
		});




	}


	@Override
	public void onResume() {
		super.onResume();
		// Ad loading follows the activity's pause and resume.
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
	protected void onDestroy() {
		//remember the last location
		try {


			// Last-visited data uses the same "index_page" key form as favorites.
			String indexnumber = String.valueOf(indexnum);
			String pagenumber = String.valueOf(CurrentpageNumberTemp);
			String key = indexnumber + "_" + pagenumber;

			SharedPreferences lastvisited = getSharedPreferences("lastvisited", Context.MODE_PRIVATE);
			SharedPreferences.Editor spe = lastvisited.edit();
			// clear() leaves only one entry in lastvisited, the latest position.
			spe.clear();

			spe.putString(key, indexnumber);
			spe.apply();
			Toast.makeText(this, "تم حفظ موضع اخر صفحة", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		}



		super.onDestroy();
	}

	/**
	 * Posts a single delayed task to a main-thread Handler. It hides the bar only if it is still
	 * showing, so a bar the user already hid is left alone.
	 */
	private void AutoHideActionBar(int milliseconds) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if (actionbar.isShowing()) {
					actionbar.hide();
					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN
					);
				}
			}
		}, milliseconds);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_b, menu);
		// Stored so the page-change listener can update the icon later.
		item = menu.findItem(R.id.favorite);
		//for statue: the page the pager shows, SetPages clamped to the pages it holds
		CurrentpageNumberTemp = EndsP - mPager.getCurrentItem();
		if (item != null) {
			favorite(item, 1, CurrentpageNumberTemp);
		}


		return true;
	}


	@Override
	public boolean onOptionsItemSelected(final MenuItem menuItem) {

		int id = menuItem.getItemId();
		int currantpagenumber;

		switch (id) {
			case R.id.favorite:
				favorite(menuItem, 0, CurrentpageNumberTemp);
				return true;
			case R.id.share:
				// mkdir creates only the last folder, under the cache directory, which already
				// exists.
				File documents = new File(getCacheDir().getAbsolutePath() + "/documents/");
				if(!documents.exists()){
					documents.mkdir();
				}
				// Page 45 is copied to cache/documents/45.png and any earlier copy there is
				// overwritten.
				File pageCopy = new File(getCacheDir().getAbsolutePath() + "/documents/" + CurrentpageNumberTemp +".png");

				try {

					// If the copy fails, nothing is shared and the user is told.
					copy(getPhoto(CurrentpageNumberTemp, loc),pageCopy);

				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "تعذرت مشاركة الصفحة", Toast.LENGTH_SHORT).show();
					return true;
				}



				// The authority string has to match a FileProvider declared in the app manifest,
				// or getUriForFile throws.
				Uri sharedFile = FileProvider.getUriForFile(this, "com.mydomain.fileprovider", pageCopy);
				// FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the content URI without
				// storage permission.
				startActivity(ShareCompat.IntentBuilder.from(this)
						.setType("image/*")
						.setStream(sharedFile)
						.setChooserTitle("مشاركة عبر")
						.createChooserIntent()
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
						.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));


				return true;



			case R.id.nightread:


				// The flag flips before the reloads start, so they render the new mode.
				if (nightread) {
					ColorDialogBar(Color.BLACK);
					nightread = false;

				} else {
					ColorDialogBar(Color.WHITE);
					nightread = true;
				}

				currantpagenumber = CurrentpageNumberTemp;
				// Fragments tag image views with an Integer page number and scroll views with page
				// + "l". findViewWithTag compares by equals, so these lookups must use the same
				// forms.
				PhotoView imageView = mPager.findViewWithTag(currantpagenumber);
				LockableScrollView scroll = mPager.findViewWithTag(currantpagenumber + "l");

				if (imageView != null) {
					loadBitmap(getPhoto(currantpagenumber, loc), imageView, scroll);
				}

				// The neighbouring pages are reloaded too, because the pager may keep their views
				// alive. Any view not found is skipped.
				int currantpagenumber1 = currantpagenumber + 1;

				PhotoView imageView2 = mPager.findViewWithTag(currantpagenumber1);
				LockableScrollView scroll2 = mPager.findViewWithTag(currantpagenumber1 + "l");

				if (imageView2 != null) {

					loadBitmap(getPhoto(currantpagenumber1, loc), imageView2, scroll2);
				}

				int currantpagenumber2 = currantpagenumber - 1;

				PhotoView imageView3 = mPager.findViewWithTag(currantpagenumber2);
				LockableScrollView scroll3 = mPager.findViewWithTag(currantpagenumber2 + "l");


				if (imageView3 != null) {
					loadBitmap(getPhoto(currantpagenumber2, loc), imageView3, scroll3);
				}



				return true;
			case android.R.id.home:


				this.finish();
				return true;


			default:
				return super.onOptionsItemSelected(menuItem);
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, overwriting dst.
	 */
	public void copy(File src, File dst) throws IOException {
		// Both streams are closed also when opening the output, a read or a write fails.
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}
	}

	/**
	 * Builds one fresh fragment per position. The fragment carries only its position, and
	 * FragmentStatePagerAdapter saves the state of pages that move off screen.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		@Override
		public Fragment getItem(int position) {
			return ArrayListFragment.newInstance(position);
		}
	}

	public static class ArrayListFragment extends Fragment {


		/**
		 * The position goes in the arguments Bundle so it survives when the framework recreates
		 * the fragment.
		 */
		static ArrayListFragment newInstance(int num) {
			ArrayListFragment f = new ArrayListFragment();

			// Supply num input as an argument.
			Bundle args = new Bundle();
			args.putInt("num", num);
			f.setArguments(args);


			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
		                         Bundle savedInstanceState) {
			// mNum is static and shared, and the pager may create several fragments before their
			// views, so each view reads its own fragment's argument.
			mNum = getArguments() != null ? getArguments().getInt("num") : 1;
			// Page number is EndsP - mNum, so position 5 with EndsP 20 loads 20 - 5 = 15.bok.
			View v = inflater.inflate(R.layout.fragment_pager_list, container, false);
			final LockableScrollView scroll = v.findViewById(R.id.LockableScrollView);
			imageView = v.findViewById(R.id.imageView_browser);
			//loading it in background
			//find the correct image depending on the current page
			loadBitmap(getPhoto(EndsP - mNum, loc), imageView, scroll);
			// Autoboxed to Integer, matching the Integer lookups in onOptionsItemSelected.
			imageView.setTag(EndsP - mNum);
			//append l so the scroll view tag differs from the image view tag
			scroll.setTag(EndsP - mNum + "l");

			return v;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}
	}

	/**
	 * The hardware menu key shows or hides the bar and fullscreen together and consumes the event.
	 * Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			if (actionbar.isShowing()) {
				actionbar.hide();
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN
				);
			} else {
				actionbar.show();
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN
				);
			}


			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
}
