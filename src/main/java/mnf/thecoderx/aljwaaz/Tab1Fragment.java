/*
 * Builds the chapter rows from the index_titles and index_pages arrays and opens the reader at a
 * tapped chapter's page. The list view and the adapter are static, so they always point to the
 * most recently created tab's views. Filtering swaps the list the adapter shows, and getItem and
 * clicks read from that list, so a position always maps to the chapter on screen.
 */
package mnf.thecoderx.aljwaaz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Tab listing the book's chapters from the index arrays; the action bar's search box filters
 * the rows by title through the static adapter.
 */
public class Tab1Fragment extends Fragment implements AdapterView.OnItemClickListener {
	static ListView lv;
	static getdataadapter gd;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tab2, container, false);
		lv = rootView.findViewById(R.id.listView1);
		gd = new getdataadapter(getActivity());
		lv.setAdapter(gd);
		lv.setOnItemClickListener(this);
		return rootView;
	}

	/**
	 * Opens the reader at the chapter's first page, with the chapter's own index.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads from the shown list, so after a search the position still finds the right chapter;
		// index is the chapter's place in the full array.
		index_class chapter = (index_class) gd.getItem(position);
		Intent i = new Intent(getActivity(), FragSaveStateBrower.class);
		i.putExtra("indexnum", chapter.index);
		// startP and EndP come from resources and are the same for every chapter.
		i.putExtra("startP", getResources().getInteger(R.integer.startp));
		i.putExtra("EndP", getResources().getInteger(R.integer.endp));
		i.putExtra("SetPage", chapter.page);
		startActivity(i);
	}

	class getdataadapter extends BaseAdapter implements Filterable {
		private final ArrayList<index_class> index_array = new ArrayList<>();
		/**
		 * Starts as the full list itself and is replaced by each filter result; index_array is
		 * never changed after construction.
		 */
		private ArrayList<index_class> shown = index_array;
		private Context context;

		Typeface tf;

		getdataadapter(Context c) {
			context = c;
			// The font is loaded once per adapter and reused for every row.
			tf = Typeface.createFromAsset(c.getAssets(), "fonts/a-thuluth.ttf");
			String[] titles = c.getResources().getStringArray(R.array.index_titles);
			int[] pages = c.getResources().getIntArray(R.array.index_pages);
			// pages needs at least as many entries as titles or this loop throws; n becomes the
			// chapter's index.
			for (int n = 0; n < titles.length; n++) {
				index_array.add(new index_class(n, titles[n], pages[n]));
			}
		}

		public int getCount() {
			return shown.size();
		}

		public Object getItem(int position) {
			return shown.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when given one and inflates a new row only otherwise.
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.singlerow_2, parent, false);
			}
			TextView txt_titels = row.findViewById(R.id.textView);
			txt_titels.setText(shown.get(position).title);
			txt_titels.setTypeface(tf);
			TextView txt_index = row.findViewById(R.id.textView2);
			txt_index.setText(String.valueOf(shown.get(position).page));
			txt_index.setTypeface(tf);
			return row;
		}

		/**
		 * Keeps the chapters whose title holds the query; an empty query keeps them all.
		 */
		public Filter getFilter() {
			return new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence query) {
					// Runs on a background thread and reads only index_array, which is never
					// changed after construction; contains is an exact substring match.
					ArrayList<index_class> found = new ArrayList<>();
					for (index_class chapter : index_array) {
						if (chapter.title.contains(query)) {
							found.add(chapter);
						}
					}
					FilterResults results = new FilterResults();
					results.values = found;
					results.count = found.size();
					return results;
				}

				@Override
				@SuppressWarnings("unchecked")
				protected void publishResults(CharSequence query, FilterResults results) {
					// Runs on the UI thread; the list is swapped first, then the notify call
					// redraws the rows from it.
					shown = (ArrayList<index_class>) results.values;
					notifyDataSetChanged();
				}
			};
		}
	}

	/**
	 * index is the position in the full list; page is shown in the row and opened on tap.
	 */
	static class index_class {
		final int index, page;
		final String title;

		index_class(int index, String title, int page) {
			this.index = index;
			this.title = title;
			this.page = page;
		}
	}
}
