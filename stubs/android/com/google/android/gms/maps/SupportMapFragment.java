/*
 * Stand-in for Google Maps (no map renderer here): the fragment that holds the map's view.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout view = new FrameLayout(getActivity());
		map = new GoogleMap(view);
		return view;
	}

	/**
	 * Null until the fragment's view exists.
	 */
	public GoogleMap getMap() {
		return map;
	}
}
