/*
 * Robolectric tests of the main screen, pageindexes: its tabs, index list, search, favourites, the
 * other-books tab, menu actions and the unpacking of page files. AsyncTasks run inline, and the
 * main looper is idled after each step so queued work finishes before the asserts. The helpers
 * reach lists through the tab fragments' static fields, so each check reads the most recently
 * created list.
 */
package mnf.thecoderx.aljwaaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	pageindexes activity;

	@Before
	public void start() {
		// Runs AsyncTasks on the calling thread, so background work such as unpacking finishes
		// inside setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.setupActivity(pageindexes.class);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	ViewPager tabs() {
		return activity.findViewById(R.id.viewpager);
	}

	ListView list(int tab) {
		tabs().setCurrentItem(tab);
		idle();
		// Any tab other than 0 returns Tab2Fragment's list.
		return tab == 0 ? Tab1Fragment.lv : Tab2Fragment.lv;
	}

	Intent clickRow(ListView list, int row) {
		// performItemClick needs a row view, so a fresh one is built from the adapter; the method
		// returns the intent the click started, or null.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startShowsTabsAndUnpacksPagesOnce() {
		assertEquals(3, tabs().getAdapter().getCount());
		assertEquals("كتب أخرى", tabs().getAdapter().getPageTitle(2));
		assertEquals(6, list(0).getCount());
		File pages = activity.getFilesDir();
		assertTrue(new File(pages, "20.bok").exists());
		assertTrue(new File(pages, "24.bok").exists());
		// Deleting a page file and starting again checks that the archive is not unpacked a second
		// time.
		new File(pages, "1.bok").delete();
		Robolectric.setupActivity(pageindexes.class);
		idle();
		assertFalse(new File(pages, "1.bok").exists());
	}

	@Test
	public void continueOpensLastVisitedPageOrPageZero() {
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_continue));
		// With nothing stored, continue opens page 0.
		assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("SetPage", -1));
		// A stored key 2_11 makes continue open page 11, the number after the underscore.
		activity.getSharedPreferences("lastvisited", Context.MODE_PRIVATE).edit().putString("2_11", "2").commit();
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_continue));
		Intent reader = shadowOf(activity).getNextStartedActivity();
		assertEquals(FragSaveStateBrower.class.getName(), reader.getComponent().getClassName());
		assertEquals(11, reader.getIntExtra("SetPage", -1));
		assertEquals(24, reader.getIntExtra("EndP", -1));
	}

	@Test
	public void shareSendsStoreLink() {
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=mnf.thecoderx.aljwaaz",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void indexRowOpensChapterInReader() {
		Intent reader = clickRow(list(0), 2);
		assertEquals(2, reader.getIntExtra("indexnum", -1));
		assertEquals(9, reader.getIntExtra("SetPage", -1));
		assertEquals(0, reader.getIntExtra("startP", -1));
	}

	@Test
	public void searchFiltersIndexByTitle() throws Exception {
		MenuBuilder menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();
		ListView index = list(0);
		search.setQuery("الخامس", false);
		// Filtering runs on a background thread, so the test polls for the new count.
		waitFor(index, 1);
		// The single match is chapter 4 of the full list, which shows that clicks use the filtered
		// list.
		assertEquals(4, clickRow(index, 0).getIntExtra("indexnum", -1));
		search.setQuery("", false);
		waitFor(index, 6);
		search.setQuery("لا يوجد", false);
		waitFor(index, 0);
	}

	static void waitFor(ListView list, int count) throws InterruptedException {
		// Up to 100 tries 20 ms apart, about two seconds, then asserts anyway so a timeout fails
		// with the real count.
		for (int i = 0; i < 100 && list.getAdapter().getCount() != count; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(count, list.getAdapter().getCount());
	}

	@Test
	public void favouritesTabListsStarredPagesAndOpensThem() {
		ListView favs = list(1);
		assertEquals(View.VISIBLE, favs.getEmptyView().getVisibility());
		activity.getSharedPreferences("favorite", Context.MODE_PRIVATE).edit().putString("3_14", "3").commit();
		// Switches away and back, so the favourites tab is shown again after the preference is
		// written.
		tabs().setCurrentItem(0);
		favs = list(1);
		assertEquals(1, favs.getCount());
		View row = favs.getAdapter().getView(0, null, favs);
		assertEquals("الفصل الرابع", ((TextView) row.findViewById(R.id.textView)).getText().toString());
		assertEquals(14, clickRow(favs, 0).getIntExtra("SetPage", -1));
	}

	@Test
	public void otherBooksTabListsServedBooksAndOpensOne() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		byte[] books = Files.readAllBytes(Paths.get("stubs/bookserver/books.xml"));
		server.createContext("/books.xml", exchange -> {
			exchange.sendResponseHeaders(200, books.length);
			exchange.getResponseBody().write(books);
			exchange.close();
		});
		server.start();
		try {
			ListView list = bookList();
			assertEquals(3, list.getCount());
			assertEquals("الأذكار", list.getAdapter().getItem(1));
			Intent view = clickRow(list, 1);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("https://example.org/books/adhkar", view.getDataString());
		} finally {
			// Stopping in finally frees the port even when an assert fails.
			server.stop(0);
		}
	}

	@Test
	public void otherBooksTabToastsWhenServerIsDown() throws Exception {
		// With no server listening, the fetch fails and the list gets an empty adapter.
		assertEquals(0, bookList().getCount());
		assertEquals("الرجاء التأكد من اتصالك بالانترنت لتحميل قائمة الكتب الاخرى", ShadowToast.getTextOfLatestToast());
	}

	ListView bookList() throws InterruptedException {
		tabs().setCurrentItem(2);
		idle();
		// join waits for the GetBooks thread; the idle that follows runs the UI-thread work it
		// posted.
		Tab3Fragment.gb.join();
		idle();
		// Reads the list through the thread's own fragment, the one its fetch fills.
		return Tab3Fragment.gb.fragment.lv;
	}
}
