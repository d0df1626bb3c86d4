/*
 * Lists other books fetched from books_url. onCreateView starts a GetBooks thread, which checks
 * connectivity, downloads the XML as UTF-8 and hands the text back to the UI thread. There,
 * Readxml adds each book element's name and link attributes to the parallel names and links lists
 * and sets the list's adapter. A tap opens the link at the same position. Failures post
 * NetworkToastRunnableFirst or NetworkToastRunnableSecond instead.
 */
package mnf.thecoderx.aljwaaz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;

/**
 * Tab listing the other books from the list at the books_url setting; a tap opens a book's link.
 */
public class Tab3Fragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Static, so the latest fetch can be reached from outside the fragment; each onCreateView
	 * replaces it.
	 */
	static GetBooks gb;
	Activity activity;
	ListView lv;
	/**
	 * names and links grow in step, so one position indexes both.
	 */
	final ArrayList<String> names = new ArrayList<>();
	final ArrayList<String> links = new ArrayList<>();

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		activity = getActivity();
		lv = new ListView(activity);
		lv.setOnItemClickListener(this);
		gb = new GetBooks(this);
		gb.start();
		return lv;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(position))));
	}

	/**
	 * Fetches the list off the UI thread; Readxml then reads it into the tab on the UI thread.
	 */
	static class GetBooks extends Thread {
		final Tab3Fragment fragment;
		String xml;

		GetBooks(Tab3Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			NetworkInfo network = ((ConnectivityManager) fragment.activity
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			// When no network is active and connected, it reports this and stops without fetching.
			if (network == null || !network.isConnected()) {
				fragment.activity.runOnUiThread(new NetworkToastRunnableFirst(this));
				return;
			}
			try (InputStream in = new URL(fragment.activity.getString(R.string.books_url)).openStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				xml = out.toString("UTF-8");
				// Parsing is posted to the UI thread because Readxml touches the list view.
				fragment.activity.runOnUiThread(new ReadXmlRunnable(this));
			} catch (Exception e) {
				fragment.activity.runOnUiThread(new NetworkToastRunnableSecond(this));
			}
		}

		void Readxml() {
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(xml));
				for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
					if (type == XmlPullParser.START_TAG && parser.getName().equals("book")) {
						// A book missing either attribute adds null, which keeps both lists
						// aligned.
						fragment.names.add(parser.getAttributeValue(null, "name"));
						fragment.links.add(parser.getAttributeValue(null, "link"));
					}
				}
			} catch (Exception e) {
				// Books read before a parse error are still shown; the runnable is called directly
				// because this code already runs on the UI thread.
				new NetworkToastRunnableSecond(this).run();
			}
			fragment.lv.setAdapter(new ArrayAdapter<>(fragment.activity, android.R.layout.simple_list_item_1, fragment.names));
		}
	}
}
