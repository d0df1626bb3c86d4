/*
 * Robolectric tests of the reader, FragSaveStateBrower, with native graphics so decoded pixels can
 * be checked. Before each test, solid-colour PNG pages 6 and 7 are written to the files folder and
 * chapter 1 is opened at page 7 of a book running 0 to 24. AsyncTasks run inline. nightread is
 * reset first because it is static and would otherwise carry over between tests.
 */
package mnf.thecoderx.aljwaaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {
	/**
	 * Indexed by page number; only pages 6 (red) and 7 (a blue shade) are used.
	 */
	static final int[] COLOURS = {0, 0, 0, 0, 0, 0, Color.RED, Color.rgb(0, 128, 255)};
	ActivityController<FragSaveStateBrower> controller;
	FragSaveStateBrower reader;

	@Before
	public void openAtPageSeven() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		FragSaveStateBrower.nightread = false;
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// pages 6 and 7 exist, page 8 is missing
		for (int page = 6; page <= 7; page++) {
			Bitmap image = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
			image.eraseColor(COLOURS[page]);
			try (FileOutputStream out = new FileOutputStream(new File(files, page + ".bok"))) {
				image.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		Intent open = new Intent(RuntimeEnvironment.getApplication(), FragSaveStateBrower.class)
				.putExtra("indexnum", 1).putExtra("startP", 0).putExtra("EndP", 24).putExtra("SetPage", 7);
		controller = Robolectric.buildActivity(FragSaveStateBrower.class, open).setup();
		reader = controller.get();
		MainScreenTest.idle();
	}

	Drawable page(int page) {
		// Page views are found by a tag equal to their page number.
		return ((ImageView) FragSaveStateBrower.mPager.findViewWithTag(page)).getDrawable();
	}

	int centre(int page) {
		Bitmap shown = ((BitmapDrawable) page(page)).getBitmap();
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}

	@Test
	public void showsPagesInReverseOrderAndKeepsPlaceholderForMissingPage() {
		// Pages run in reverse: with EndP 24, page 7 sits at item 24 − 7 = 17 and page 6 at item
		// 18.
		assertEquals(17, FragSaveStateBrower.mPager.getCurrentItem());
		assertEquals(COLOURS[7], centre(7));
		// Page 8 has no file, so decoding gives null and its placeholder stays.
		assertTrue(page(8) instanceof AsyncDrawable);
		FragSaveStateBrower.mPager.setCurrentItem(18);
		MainScreenTest.idle();
		assertEquals(COLOURS[6], centre(6));
	}

	@Test
	public void leavingStoresTheShownPage() {
		FragSaveStateBrower.mPager.setCurrentItem(18);
		controller.pause().stop().destroy();
		// Leaving while on page 6 stores key 1_6 with the chapter index 1 as its value.
		assertEquals("1", reader.getSharedPreferences("lastvisited", Context.MODE_PRIVATE).getString("1_6", null));
		// a page past the book's start opens, and is stored as, its first page
		Robolectric.buildActivity(FragSaveStateBrower.class, reader.getIntent().putExtra("SetPage", 0))
				.setup().pause().stop().destroy();
		assertEquals("1", reader.getSharedPreferences("lastvisited", Context.MODE_PRIVATE).getString("1_1", null));
	}

	@Test
	public void guideDialogsStayAwayOnceTickedAndConfirmed() {
		// Two guide dialogs appear on the first open.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			((CheckBox) dialog.findViewById(R.id.dialogcheckBox)).setChecked(true);
			dialog.findViewById(R.id.dialogButtonOK).performClick();
			assertFalse(dialog.isShowing());
		}
		MainScreenTest.idle();
		// Clears the record of shown dialogs, so only dialogs from the reopened reader are
		// counted.
		ShadowDialog.reset();
		controller.pause().stop().destroy();
		Robolectric.buildActivity(FragSaveStateBrower.class, reader.getIntent()).setup();
		assertEquals(0, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void starTogglesFavouriteAndIcon() {
		// The star toggles the favourite entry for the current page, key 1_7, and swaps the icon
		// each time.
		reader.onOptionsItemSelected(FragSaveStateBrower.item);
		assertEquals("1", reader.getSharedPreferences("favorite", Context.MODE_PRIVATE).getString("1_7", null));
		assertEquals(R.drawable.ic_action_important, shadowOf(FragSaveStateBrower.item.getIcon()).getCreatedFromResId());
		reader.onOptionsItemSelected(FragSaveStateBrower.item);
		assertFalse(reader.getSharedPreferences("favorite", Context.MODE_PRIVATE).contains("1_7"));
		assertEquals(R.drawable.ic_action_not_important, shadowOf(FragSaveStateBrower.item.getIcon()).getCreatedFromResId());
	}

	@Test
	public void shareOffersPageImageThroughFileProvider() {
		reader.onOptionsItemSelected(new RoboMenuItem(R.id.share));
		// The page is written as a PNG in the cache's documents folder and offered by content URI,
		// not by file path.
		assertTrue(new File(reader.getCacheDir(), "documents/7.png").length() > 0);
		Intent send = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.mydomain.fileprovider/documents/7.png", stream.toString());
	}

	@Test
	public void nightReadingInvertsShownPages() {
		reader.onOptionsItemSelected(new RoboMenuItem(R.id.nightread));
		// Idling lets the visible pages decode again with inversion on.
		MainScreenTest.idle();
		assertTrue(FragSaveStateBrower.nightread);
		// Page 7's colour 0,128,255 XOR 255 on each channel gives 255,127,0; page 6's red 255,0,0
		// gives 0,255,255, which is cyan.
		assertEquals(Color.rgb(255, 127, 0), centre(7));
		assertEquals(Color.CYAN, centre(6));
	}
}
