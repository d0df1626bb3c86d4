/*
 * Lists favourite pages from the private "favorite" preferences file and opens FragSaveStateBrower
 * at a page when its row is tapped. onCreateView sets up the shared static preferences, list and
 * adapter. RefreshFav then rebuilds the list whenever this tab is visible. The second
 * underscore-separated part of each key is a page number, and its value, "0" to "5", picks the
 * chapter label shown.
 */
package mnf.thecoderx.aljwaaz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

public class Tab2Fragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * These statics are filled in onCreateView, so RefreshFav, being static, must not run before a
	 * view has been created.
	 */
	static ListView lv;
	static getdataadapter gd;
	static ArrayList<fav_class> fav_array;
	static SharedPreferences prefs;

	String getLocation, Urls = null;

	/**
	 * Clears and refills fav_array from every preference entry; values other than "0" to "5" are
	 * skipped. For example, key "fav_12" with value "1" gives the second-chapter label and page
	 * "12".
	 */
	public static void RefreshFav() {
		fav_array.clear();
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			if (entry.getValue().equals("0")) {
				fav_array.add(new fav_class("الفصل الاول", entry.getKey().split("_")[1]));
			} else if (entry.getValue().equals("1")) {
				fav_array.add(new fav_class("الفصل الثاني", entry.getKey().split("_")[1]));
			} else if (entry.getValue().equals("2")) {
				fav_array.add(new fav_class("الفصل الثالث", entry.getKey().split("_")[1]));
			} else if (entry.getValue().equals("3")) {
				fav_array.add(new fav_class("الفصل الرابع", entry.getKey().split("_")[1]));
			} else if (entry.getValue().equals("4")) {
				fav_array.add(new fav_class("الفصل الخامس", entry.getKey().split("_")[1]));
			} else if (entry.getValue().equals("5")) {
				fav_array.add(new fav_class("الفصل السادس", entry.getKey().split("_")[1]));
			}
		}
		gd.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View rootView;
		ContextThemeWrapper themedContext = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
		LayoutInflater themedInflater = inflater.cloneInContext(themedContext);
		rootView = themedInflater.inflate(R.layout.fragment_tab2, container, false);
		// Order matters: the adapter constructor reads prefs and adds to fav_array, so both must
		// exist before it is created.
		prefs = getActivity().getSharedPreferences("favorite", Context.MODE_PRIVATE);
		fav_array = new ArrayList<fav_class>();
		lv = rootView.findViewById(R.id.listView1);
		gd = new getdataadapter(getActivity());
		lv.setAdapter(gd);
		lv.setOnItemClickListener(this);

		// The empty-state view is added beside the list in its parent so setEmptyView can show it
		// while fav_array has no rows.
		View empty = themedInflater.inflate(R.layout.empty_list_item, null);
		((ViewGroup)lv.getParent()).addView(empty);
		lv.setEmptyView(empty);
		if (getUserVisibleHint()) {
			RefreshFav();
		}

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Uses reflection to set the support Fragment's private mChildFragmentManager field to
			// null once detached.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// field not present in this support library version; nothing to reset
		} catch (IllegalAccessException e) {
			// field could not be reset; ignore
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads the favourites each time this tab becomes visible. A tab marked visible before
		// its view exists is reloaded in onCreateView.
		if (isVisibleToUser && getView() != null) {
			RefreshFav();
		} else {
			Log.e("isvi", "isv: " + isVisibleToUser);
		}
	}

	/**
	 * The page comes from the tapped row's textView2, filled from Page_num; non-integer text makes
	 * parseInt throw NumberFormatException. CLEAR_TOP reuses an existing FragSaveStateBrower
	 * rather than stacking another.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
		getLocation = getActivity().getResources().getString(R.string.ProgLocation);
		Intent i = new Intent(getActivity(), FragSaveStateBrower.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("startP", getActivity().getResources().getInteger(R.integer.startp));
		i.putExtra("EndP", getActivity().getResources().getInteger(R.integer.endp));
		int single = Integer.parseInt(((TextView) view.findViewById(R.id.textView2)).getText().toString());
		i.putExtra("SetPage", single);
		startActivity(i);
	}

	class getdataadapter extends BaseAdapter {
		TextView txt_titels, txt_index;
		private Context context;

		Typeface tf;

		@SuppressWarnings("rawtypes")
		getdataadapter(Context c) {
			context = c;

			tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/a-thuluth.ttf");
			int id_num = 1;
			// Pre-fills only entries with value "0", labelled by a running count (two such entries
			// give numbers 1 and 2). A later RefreshFav clears and replaces them.
			for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
				if (entry.getValue().equals("0")) {
					fav_array.add(new fav_class(" مفضلة رقم " + id_num, entry.getKey().split("_")[1]));
					id_num++;
				}
			}

		}

		public int getCount() {
			return fav_array.size();
		}

		public Object getItem(int position) {
			return fav_array.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates singlerow_2 only when no recycled row is given; both text views get the font
		 * loaded once in the constructor.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;

			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.singlerow_2, parent, false);
			}

			txt_titels = row.findViewById(R.id.textView);
			txt_titels.setText(fav_array.get(position).Page_name);
			txt_titels.setTypeface(tf);
			txt_index = row.findViewById(R.id.textView2);
			txt_index.setText(fav_array.get(position).Page_num);
			txt_index.setTypeface(tf);

			return row;
		}
	}

	static class fav_class {
		String Page_name, Page_num;

		fav_class(String name, String num) {
			Page_name = name;
			Page_num = num;
		}
	}

}
