/*
 * Builds the app's top banner: a styled title, back, cancel and location buttons, and a header
 * image, with colours, fonts and icons taken from TemplateManager. Button taps go to the
 * BannerListener set through setBannerListener, while a tap anywhere else on the banner returns to
 * HomeActivity. redesign resizes the image strip and the cancel button for the current
 * orientation; it runs once from onCreateView and again from onConfigurationChanged. The
 * visibility setters let the host choose which controls appear. Like redesign, they need the views
 * that onCreateView creates.
 */
package com.dorlador.miniapp_100_lugares.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.activities.HomeActivity;
import com.dorlador.miniapp_100_lugares.listeners.BannerListener;
import com.dorlador.miniapp_100_lugares.utils.TemplateManager;
import com.dorlador.miniapp_100_lugares.utils.Utils;

import java.util.Locale;

public class BannerFragment extends Fragment implements View.OnClickListener{
	ViewGroup root;
	Button back, cancel;
	TextView bannerTitle;
	ImageButton location;
	BannerListener bannerListener;
	/**
	 * Shared by every instance and loaded from assets only the first time any banner view is
	 * created.
	 */
	private static Typeface font = null;
	ImageView image;
	View imageLayout;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	if (font==null) {
    		font = Typeface.createFromAsset(getActivity().getAssets(), "Arial-BoldMT.otf");
    	}
    	root = (ViewGroup) inflater.inflate(R.layout.fragment_banner, container, false);
    	// The root listens too, so taps that miss the buttons reach onClick with v == root.
    	root.setOnClickListener(this);
    	
    	// Banner background
    	root.setBackgroundColor(TemplateManager.getBgColor());
		
    	// Back button
		back = (Button) root.findViewById(R.id.banner_back);
		back.setBackgroundResource(TemplateManager.getBgBackButton());
		back.setTextColor(TemplateManager.getColorButtonText());
		back.setTypeface(font);
		back.setOnClickListener(this);
		
		// Cancel button
		cancel = (Button) root.findViewById(R.id.banner_cancel);
		cancel.setBackgroundResource(TemplateManager.getBgButton()); 
		cancel.setTextColor(TemplateManager.getColorButtonText());
		cancel.setTypeface(font);
		cancel.setOnClickListener(this);
		
		// Location button
		location = (ImageButton) root.findViewById(R.id.banner_location);
		location.setBackgroundResource(TemplateManager.getBgButton());
		location.setImageResource(TemplateManager.getLocationIcon());
		location.setOnClickListener(this);
		
		// Banner title
		bannerTitle = (TextView) root.findViewById(R.id.banner_title);
		bannerTitle.setTypeface(TemplateManager.getFontHeaderTitle());
		bannerTitle.setTextSize(TemplateManager.getFontSizeHeaderTitle());
		bannerTitle.setTextColor(TemplateManager.getColorHeaderText());
		bannerTitle.setBackgroundColor(TemplateManager.getColorHeaderBg());
		// Upper-casing with a Spanish locale keeps the title's case rules independent of the
		// device locale.
		bannerTitle.setText("Los 100 lugares secretos de Vanity Fair".toUpperCase(new Locale("ES")).trim());
				
		imageLayout = root.findViewById(R.id.banner_image_layout);
		image = (ImageView)root.findViewById(R.id.banner_image);
                
		redesign(getActivity().getResources().getConfiguration());
		
		return root;
    }
    
    /**
     * Landscape uses an image strip 34 high and a cancel button 25 high; portrait uses 44 and 30.
     * Each value goes through Utils.getPxSize with the activity. The cancel button keeps a width
     * of 65, a left margin of 5 and vertical centring in both cases, so only the heights and the
     * image differ.
     */
    public void redesign(Configuration conf){
        if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			imageLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getPxSize(getActivity(), 34)));
			image.setImageResource(R.drawable.bg_banner_landscape);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.getPxSize(getActivity(), 65), Utils.getPxSize(getActivity(), 25));
			params.setMargins(Utils.getPxSize(getActivity(), 5), 0, 0, 0);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			cancel.setLayoutParams(params);
		} else {
			imageLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getPxSize(getActivity(), 44)));
			image.setImageResource(R.drawable.bg_banner_portrait);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.getPxSize(getActivity(), 65), Utils.getPxSize(getActivity(), 30));
			params.setMargins(Utils.getPxSize(getActivity(), 5), 0, 0, 0);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			cancel.setLayoutParams(params);
		}
    }

	@Override
	public void onClick(View v) {
		// Buttons are told apart by reference. A click is ignored when no listener is set.
		if (v==back) {
			if (bannerListener!=null) {
				bannerListener.onBannerBack();
			}
		} else if (v==cancel) {
			if (bannerListener!=null) {
				bannerListener.onBannerCancel();
			}
		} else if (v==location) {
			if (bannerListener!=null) {
				bannerListener.onBannerLocation();
			}
		} else if (v==root) {
			Intent i = new Intent(getActivity(), HomeActivity.class);
			// CLEAR_TOP with SINGLE_TOP returns to a HomeActivity already in the task and closes
			// the activities above it, rather than stacking a new one.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
		}
	}
	
	/**
	 * These setters take View visibility constants. They must not be called before onCreateView,
	 * because the views are still null then.
	 */
	public void setBackVisibility(int v){
		back.setVisibility(v);
	}
		
	public void setCancelVisibility(int v){
		cancel.setVisibility(v);
	}
	
	public void setLocationVisibility(int v) {
		location.setVisibility(v);
	}
	
	public void setTitleVisibility(int v){
		bannerTitle.setVisibility(v);
	}
	
    public void setBannerListener(BannerListener bannerListener){
    	this.bannerListener = bannerListener;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        redesign(newConfig);                
    }
	
}
