/*
 * Robolectric run that launches MainActivity and parks its AsyncTask work on a paused executor
 * while the main looper advances 16 ms. It then runs that work and delivers the results. Finally
 * it prints each action bar tab, with the selected one in brackets, and the texts of crane rows
 * 520 to 525. It asserts nothing and only reports what the screen shows.
 */
package com.example.tabswithswipe;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.app.ActionBar;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its host does, lets the crane feed request finish after the first frame, and
 * prints what the screen shows: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() {
		PausedExecutorService requests = new PausedExecutorService();
		// AsyncTask work now waits on this executor, so no request runs until runAll is called.
		ShadowPausedAsyncTask.overrideExecutor(requests);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper(16, MILLISECONDS);
		requests.runAll();
		ShadowLooper.idleMainLooper();
		ActionBar bar = activity.getActionBar();
		for (int i = 0; i < bar.getTabCount(); i++) {
			String text = bar.getTabAt(i).getText().toString();
			System.out.println(i == bar.getSelectedNavigationIndex() ? "[" + text + "]" : " " + text);
		}
		for (int crane = 520; crane <= 525; crane++) {
			int id = activity.getResources().getIdentifier("crane" + crane + "Speed", "id",
					activity.getPackageName());
			// A row is the parent of the crane's Speed view; every child of that row is cast to
			// TextView, so any other child type would throw ClassCastException.
			ViewGroup row = (ViewGroup) activity.findViewById(id).getParent();
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < row.getChildCount(); i++) {
				line.append(i == 0 ? "" : " | ").append(((TextView) row.getChildAt(i)).getText());
			}
			System.out.println(line);
		}
	}

}
