/*
 * Shows a two-tab swipe screen and fills it with crane readings fetched over HTTP. onCreate builds
 * the pager and action-bar tabs and links them, so a swipe selects the matching tab and a tab tap
 * moves the pager. It then starts a CraneFeedTask, which shows the window progress bar and posts
 * to the feed address on a worker thread. The task reads the whole reply and parses it as a JSON
 * array. Back on the UI thread, it writes currentValue, at and deviceStatus from array elements 0
 * to 5 into six groups of text views. CloseDialog starts another fetch with a fresh task.
 */
package com.example.tabswithswipe;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import dct.mobiapp.dctwindapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import transnet.tabsswipe.adapter.TabsPagerAdapter;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)


public class MainActivity extends FragmentActivity implements
		ActionBar.TabListener {

	private ViewPager viewPager;
	private TabsPagerAdapter mAdapter;
	private ActionBar actionBar;
	/**
	 * Tab labels in order; a tab's position is used directly as the pager page index, so this
	 * order must match the adapter's page order.
	 */
	private String[] tabs = { "South Quay", "East Quay" };
	ProgressDialog mProgressDialog;
	String jsonResults;
	/**
	 * Target of the POST request, which is sent with no body.
	 */
	String url = "http://crane-feed.example/trackshit.php";
	private static final String TAG_CURRENTVALUE = "currentValue";
	private static final String TAG_AT = "at";
	private static final String TAG_DEVICESTATUS = "deviceStatus";
	/**
	 * Scratch values overwritten for each crane row, so after a complete run they hold the sixth
	 * element's values.
	 */
	String currentValue;
	String at;
	String deviceStatus;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so these two calls have to stay
		// above it; they enable the progress bar that the task toggles.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_PROGRESS);

		setContentView(R.layout.activity_main);


		// Initialization
		viewPager = (ViewPager) findViewById(R.id.pager);
		actionBar = getActionBar();
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(mAdapter);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Adding Tabs
		for (String tab_name : tabs) {
			// Each tab reports to this activity, whose onTabSelected then moves the pager.
			actionBar.addTab(actionBar.newTab().setText(tab_name)
					.setTabListener(this));
		}

		// Same opaque dark grey in #rrggbb form for both the main bar and the stacked tab bar, so
		// the tabs look continuous with the bar above.
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#3f3f3f")));
		getActionBar().setStackedBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#3f3f3f")));
		
		/**
		 * on swiping the viewpager make respective tab selected
		 * */
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Pairs with onTabSelected: a swipe selects the tab, and a tab tap sets the pager
			// item.
			@Override
			public void onPageSelected(int position) {
				// on changing the page
				// make respected tab selected
				actionBar.setSelectedNavigationItem(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Starts the first load once the views exist; an AsyncTask instance can run only once, so
		// every load creates a new one.
		new CraneFeedTask().execute();

	}

	/**
	 * Every call starts a new request. Each run hands its own array to its onPostExecute.
	 */
	public void CloseDialog(View v) {
System.out.println("clicked");

		new CraneFeedTask().execute();

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		// on tab selected
		// show respective fragment view
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
	}

	
	/**
	 * Inner class, so it reads the activity's url and writes its fields and views directly.
	 */
	private class CraneFeedTask extends AsyncTask<Void, Void, JSONArray> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread before doInBackground, so the bar is visible for
			// the whole request.
			setProgressBarVisibility(true);

		}

		/**
		 * Runs on a worker thread. It only returns the parsed array, and every view update waits
		 * for onPostExecute on the UI thread.
		 */
		@Override
		protected JSONArray doInBackground(Void... params) {
			JSONArray cranes = null;
			StringBuilder sb = new StringBuilder();
			HttpClient hc = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			HttpResponse response;
			
			try {
				// Blocking call, which is why it must stay in doInBackground off the UI thread.
				response = hc.execute(post);
				
				HttpEntity entity = response.getEntity();
				InputStream in = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in));
				String line = null;
				// readLine drops line terminators, so the lines are joined with no newlines; JSON
				// treats them as whitespace, so parsing is unaffected. jsonResults is reassigned
				// on each pass and ends holding the full body.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
					jsonResults = sb.toString();

				}
				reader.close();

				try {
					// If the request or parsing fails, cranes stays null.
					cranes = new JSONArray(sb.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs on success and on IOException alike, so the client's connections are
				// released on every path.
				hc.getConnectionManager().shutdown();
			}
			return cranes;
		}

		@Override
		protected void onPostExecute(JSONArray cranes) {
				
			// Hidden before the null check, so the bar also disappears when nothing loaded.
			setProgressBarVisibility(false);
			// Nothing was loaded (request or parsing failed)
			if (cranes == null) {
				Toast.makeText(MainActivity.this, "Crane feed not loaded", Toast.LENGTH_LONG).show();
				return;
			}
			// Elements 0 to 5 are read in order, and each must be an object with all three keys.
			// Suppose the array has only four elements: rows 520 to 523 are written,
			// getJSONObject(4) throws, and the catch leaves 524 and 525 showing their previous
			// text.
			try {
				
				//crane
				JSONObject c = cranes.getJSONObject(0);
				currentValue = c.getString("currentValue");
				at = c.getString("at");
				deviceStatus = c.getString("deviceStatus");
				// Views are looked up by id in the activity's whole hierarchy on every result, so
				// they are found inside the pager pages rather than held in fields.
				TextView crane520Speed = (TextView) findViewById(R.id.crane520Speed);
				TextView crane520LastUpdate = (TextView) findViewById(R.id.crane520LastUpdate);
				TextView crane520Status = (TextView) findViewById(R.id.crane520Status);
				crane520Speed.setText(currentValue);
				crane520LastUpdate.setText(at);
				crane520Status.setText(deviceStatus);
				
				
				// Same pattern as row 0, with index 1 feeding the crane521 views; the indices must
				// line up with the view id groups.
				JSONObject z = cranes.getJSONObject(1);
				currentValue = z.getString("currentValue");
				at = z.getString("at");
				deviceStatus = z.getString("deviceStatus");
				//crane
				TextView crane521Speed = (TextView) findViewById(R.id.crane521Speed);
				TextView crane521LastUpdate = (TextView) findViewById(R.id.crane521LastUpdate);
				TextView crane521Status = (TextView) findViewById(R.id.crane521Status);
				crane521Speed.setText(currentValue);
				crane521LastUpdate.setText(at);
				crane521Status.setText(deviceStatus);
				
				JSONObject v = cranes.getJSONObject(2);
				currentValue = v.getString("currentValue");
				at = v.getString("at");
				deviceStatus = v.getString("deviceStatus");
				
				//crane
				TextView crane522Speed = (TextView) findViewById(R.id.crane522Speed);
				TextView crane522LastUpdate = (TextView) findViewById(R.id.crane522LastUpdate);
				TextView crane522Status = (TextView) findViewById(R.id.crane522Status);
				crane522Speed.setText(currentValue);
				crane522LastUpdate.setText(at);
				crane522Status.setText(deviceStatus);
				
				JSONObject b = cranes.getJSONObject(3);
				currentValue = b.getString("currentValue");
				at = b.getString("at");
				deviceStatus = b.getString("deviceStatus");
				
				//crane
				TextView crane523Speed = (TextView) findViewById(R.id.crane523Speed);
				TextView crane523LastUpdate = (TextView) findViewById(R.id.crane523LastUpdate);
				TextView crane523Status = (TextView) findViewById(R.id.crane523Status);
				crane523Speed.setText(currentValue);
				crane523LastUpdate.setText(at);
				crane523Status.setText(deviceStatus);
				
				// Index 4 feeds the crane524 group; this and index 5 need at least six elements in
				// the reply.
				JSONObject n = cranes.getJSONObject(4);
				currentValue = n.getString("currentValue");
				at = n.getString("at");
				deviceStatus = n.getString("deviceStatus");
				
				//crane
				TextView crane524Speed = (TextView) findViewById(R.id.crane524Speed);
				TextView crane524LastUpdate = (TextView) findViewById(R.id.crane524LastUpdate);
				TextView crane524Status = (TextView) findViewById(R.id.crane524Status);
				crane524Speed.setText(currentValue);
				crane524LastUpdate.setText(at);
				crane524Status.setText(deviceStatus);
				
				JSONObject m = cranes.getJSONObject(5);
				currentValue = m.getString("currentValue");
				at = m.getString("at");
				deviceStatus = m.getString("deviceStatus");
				
				//crane
				TextView crane525Speed = (TextView) findViewById(R.id.crane525Speed);
				TextView crane525LastUpdate = (TextView) findViewById(R.id.crane525LastUpdate);
				TextView crane525Status = (TextView) findViewById(R.id.crane525Status);
				crane525Speed.setText(currentValue);
				crane525LastUpdate.setText(at);
				crane525Status.setText(deviceStatus);
				
				
			} catch (JSONException e) {
				// Only JSON errors are caught here.
				e.printStackTrace();

			}

		}

	}

}
