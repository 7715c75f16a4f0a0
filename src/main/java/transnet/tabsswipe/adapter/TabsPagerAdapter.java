/*
 * Feeds the two quay pages to a pager: getCount fixes the page count at two, and getItem builds a
 * new fragment for the requested index.
 */
package transnet.tabsswipe.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import transnet.tabsswipe.EastQuayFragment;
import transnet.tabsswipe.SouthQuayFragment;

/**
 * The quay pages, in the order of MainActivity's tabs: page i is tab i.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

	public TabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		// Any index other than 0 gives the East Quay page, including indexes outside 0 to 1.
		return index == 0 ? new SouthQuayFragment() : new EastQuayFragment();
	}

	@Override
	public int getCount() {
		return 2;
	}

}
