/*
 * Shows one ad image and opens the matching link when it is tapped. newInstance packs the ad and
 * its position into the arguments, onCreate unpacks them, and onCreateView picks image 1 or image
 * 2 from the position and loads it. onClick repeats the same test, so the link matches the
 * picture. The image scaling follows the screen orientation, both when the view is created and on
 * configuration changes.
 */
package com.dorlador.miniapp_100_lugares.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.model.Ad;
import com.dorlador.miniapp_100_lugares.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdFragment extends Fragment implements View.OnClickListener {
	int position;
	Ad ads;
	/**
	 * Stays true until onCreateView picks image 2. isAd1 reports it, so its value only means
	 * something after the view is built.
	 */
	boolean ad1 = true;
	View root;
	ImageView iv = null;
	
	public static AdFragment newInstance(Ad ad, int position) {
		AdFragment f = new AdFragment();
		Bundle args = new Bundle();
		args.putSerializable("ad", ad);
		args.putInt("position", position);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getArguments() != null) {
			ads = (Ad) getArguments().getSerializable("ad");
			position = getArguments().getInt("position");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
				
		root = inflater.inflate(R.layout.fragment_ad, container, false);
		
		iv = (ImageView)root.findViewById(R.id.ad);
		
		if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    	iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		
		// Precedence makes this (even group and image 1 set) or image 2 missing. Positions come in
		// groups of six. Position 3 gives 3/6 = 0, which is even, so image 1. Position 9 gives 1,
		// which is odd, so image 2, unless image 2 is empty.
		if (position/6 % 2 == 0 && ads.getImage1()!=null && ads.getImage1().length()>0 || ads.getImage2()==null || ads.getImage2().length()==0) {
			ImageLoader.getInstance().displayImage("https://media.example" + Utils.getRetinaUrl(ads.getImage1()), iv);
		} else {
			ad1 = false;
			ImageLoader.getInstance().displayImage("https://media.example" + Utils.getRetinaUrl(ads.getImage2()), iv);
		}
		
		iv.setOnClickListener(this);
		
		return root;
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
	    
	    if (iv != null) {
    	    if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
    	    	iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
    		} else {
    			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
    		}
	    }
	    
    }

	@Override
	public void onClick(View v) {
		if (position/6 % 2 == 0 && ads.getImage1()!=null && ads.getImage1().length()>0 || ads.getImage2()==null || ads.getImage2().length()==0) {
			Utils.openBrowser(getActivity(), ads.getUrl1());
		} else {
			Utils.openBrowser(getActivity(), ads.getUrl2());
		}
	}
	
	public boolean isAd1(){
		return ad1;
	}
	
}
