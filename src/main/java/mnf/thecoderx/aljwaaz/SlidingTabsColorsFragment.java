/*
 * Builds the main screen's pager: the child fragment manager hosts the tab fragments, and the
 * tab_titles array gives both the page titles and the number of pages.
 */
package mnf.thecoderx.aljwaaz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The main screen's tabs: index, favourites and other books in a pager under a tab strip.
 */
public class SlidingTabsColorsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout's root must itself be a ViewPager, or this cast fails.
		ViewPager pager = (ViewPager) inflater.inflate(R.layout.fragment_tabs, container, false);
		final String[] titles = getResources().getStringArray(R.array.tab_titles);
		// A tab made while it is the current one is marked visible before its view exists.
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Every position past 1 gives Tab3Fragment, so extra titles in the array would all
				// show that tab.
				switch (position) {
					case 0:
						return new Tab1Fragment();
					case 1:
						return new Tab2Fragment();
					default:
						return new Tab3Fragment();
				}
			}

			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		return pager;
	}
}
