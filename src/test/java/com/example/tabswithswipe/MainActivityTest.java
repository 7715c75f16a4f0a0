package com.example.tabswithswipe;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;
import android.view.View;

import dct.mobiapp.dctwindapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	private final ActionBar bar = activity.getActionBar();
	private final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

	private View page(int position) {
		ShadowLooper.idleMainLooper(16, MILLISECONDS);
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	@Test
	public void launchShowsQuayTabsOverTheirPages() {
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
		assertEquals(2, bar.getTabCount());
		assertEquals("South Quay", bar.getTabAt(0).getText());
		assertEquals("East Quay", bar.getTabAt(1).getText());
		assertEquals(0, bar.getSelectedNavigationIndex());
		assertEquals(0, pager.getCurrentItem());
		assertNotNull(page(0).findViewById(R.id.crane520Speed));
		assertNotNull(page(1).findViewById(R.id.crane523Speed));
	}

	@Test
	public void tabsAndPagerFollowEachOther() {
		page(0);
		bar.selectTab(bar.getTabAt(1));
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(0, bar.getSelectedNavigationIndex());
	}

}
