/*
 * Builds the East Quay pager page from its crane-row layout; TabsPagerAdapter returns this page
 * for every index other than 0.
 */
package transnet.tabsswipe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dct.mobiapp.dctwindapp.R;

/**
 * The East Quay page: the rows of its cranes.
 */
public class EastQuayFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves it to the pager to attach the returned view.
		return inflater.inflate(R.layout.fragment_east_quay, container, false);
	}

}
