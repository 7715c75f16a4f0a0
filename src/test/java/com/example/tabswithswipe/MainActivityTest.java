package com.example.tabswithswipe;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import dct.mobiapp.dctwindapp.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.StringJoiner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * MainActivity against a crane feed server on this machine (stubs/hosts). Feed requests are held
 * until the first frame has laid out the quay pages, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final PausedExecutorService requests = new PausedExecutorService();
	private HttpServer server;
	/**
	 * The server reads this at each request; answer sets it before running the held requests.
	 */
	private String answer;
	private MainActivity activity;
	private ActionBar bar;
	private ViewPager pager;

	@Before
	public void launch() throws IOException {
		// If the port is already taken, create throws IOException and launch fails before the
		// activity starts.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/trackshit.php", exchange -> {
			// The length sent is the char count of answer, which equals the byte count only for
			// single-byte text such as the ASCII feeds used here.
			exchange.sendResponseHeaders(200, answer.length());
			exchange.getResponseBody().write(answer.getBytes());
			exchange.close();
		});
		server.start();
		ShadowPausedAsyncTask.overrideExecutor(requests);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper(16, MILLISECONDS);
		bar = activity.getActionBar();
		pager = (ViewPager) activity.findViewById(R.id.pager);
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/**
	 * Looks a page up by the tag FragmentPagerAdapter gives its fragments, android:switcher:<pager
	 * id>:<position>; page(1) is the East Quay page.
	 */
	private View page(int position) {
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	/** Answers the waiting feed requests with the given body and delivers their results. */
	private void answer(String body) {
		answer = body;
		requests.runAll();
		ShadowLooper.idleMainLooper();
	}

	/** A feed whose entry i holds prefix + i, with s, t, u after it for its three values. */
	private static String feed(int entries, String prefix) {
		StringJoiner json = new StringJoiner(",", "[", "]");
		for (int i = 0; i < entries; i++) {
			// For feed(2, "a") this gives
			// [{"currentValue":"a0s","at":"a0t","deviceStatus":"a0u"},{"currentValue":"a1s",...}].
			json.add("{\"currentValue\":\"" + prefix + i + "s\",\"at\":\"" + prefix + i
					+ "t\",\"deviceStatus\":\"" + prefix + i + "u\"}");
		}
		return json.toString();
	}

	/** Asserts that rows from to to (0 is crane 520) hold entries from to to of feed(_, prefix). */
	private void assertRows(int from, int to, String prefix) {
		for (int i = from; i < to; i++) {
			// For example, row 3 with prefix a is expected to read "a3s a3t a3u", the texts of
			// crane 523.
			String expected = prefix + i + "s " + prefix + i + "t " + prefix + i + "u";
			assertEquals(expected, row(520 + i));
		}
	}

	private String row(int crane) {
		StringJoiner row = new StringJoiner(" ");
		// Each id is looked up by name as crane<number><column>, for example crane521LastUpdate.
		for (String column : new String[] { "Speed", "LastUpdate", "Status" }) {
			int id = activity.getResources().getIdentifier("crane" + crane + column, "id",
					activity.getPackageName());
			row.add(((TextView) activity.findViewById(id)).getText());
		}
		return row.toString();
	}

	private void refresh() {
		activity.findViewById(R.id.refresh).performClick();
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
		bar.selectTab(bar.getTabAt(1));
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(0, bar.getSelectedNavigationIndex());
	}

	@Test
	public void launchLoadsAllSixCranes() {
		answer(feed(6, "a"));
		assertRows(0, 6, "a");
	}

	@Test
	public void refreshShowsNewValues() {
		answer(feed(6, "a"));
		refresh();
		answer(feed(6, "b"));
		assertRows(0, 6, "b");
	}

	@Test
	public void shortFeedFillsOnlyItsRows() {
		answer(feed(6, "a"));
		refresh();
		answer(feed(2, "b"));
		assertRows(0, 2, "b");
		// Rows beyond a short feed keep their earlier values rather than being cleared.
		assertRows(2, 6, "a");
	}

	@Test
	public void unreadableOrMissingFeedLoadsNothing() {
		answer("not json");
		// Three empty texts joined by single spaces give two spaces, so nothing was written to
		// crane 520.
		assertEquals("  ", row(520));
		// With the server stopped, the request from the refresh cannot connect, so the body set
		// next is never served.
		server.stop(0);
		refresh();
		answer("");
		assertEquals("  ", row(520));
	}

}
