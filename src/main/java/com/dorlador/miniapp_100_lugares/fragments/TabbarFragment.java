/*
 * Draws the bottom tab bar with Home, Favoritos and Mapa tabs, a hidden fourth tab and a sponsor
 * image. The selected tab lives in the static currentTab, shared by every instance, so the bar in
 * the next activity can read it through getCurrentTab; setSelectedItem only highlights a tab and
 * needs the views that onCreateView creates. A tab tap logs an event, records the tab and starts
 * its activity with CLEAR_TOP and SINGLE_TOP so an existing instance is brought forward. The
 * sponsor is requested from AdsHandler with this fragment as listener, shown again in onDataLoaded
 * and unregistered in onDestroy.
 */
package com.dorlador.miniapp_100_lugares.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlador.miniapp_100_lugares.MiniAppsActivity;
import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.activities.FavoritesActivity;
import com.dorlador.miniapp_100_lugares.activities.HomeActivity;
import com.dorlador.miniapp_100_lugares.activities.LocatorActivity;
import com.dorlador.miniapp_100_lugares.activities.ScannerActivity;
import com.dorlador.miniapp_100_lugares.data.AdsHandler;
import com.dorlador.miniapp_100_lugares.listeners.DataListener;
import com.dorlador.miniapp_100_lugares.model.Sponsor;
import com.dorlador.miniapp_100_lugares.utils.TemplateManager;
import com.dorlador.miniapp_100_lugares.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TabbarFragment extends Fragment implements View.OnClickListener, DataListener {

	/**
	 * Tab indices used by setSelectedItem, onClick and getTabName.
	 */
	public static final int HOME = 1;
	public static final int FAVORITES = 2;
	public static final int THIRD = 3;
	public static final int FOURTH = 4;
	
	/**
	 * Static, so it keeps its value across activities and fragment instances until it is changed
	 * again.
	 */
	public static int currentTab = HOME;

	View stripe;
	TextView home, favorites, third, fourth;
	ImageView sponsor;
	
	String sponsorUrl = null;
	boolean sponsorTracked = false;
	
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup)inflater.inflate(R.layout.fragment_tabbar, container, false);

		stripe = root.findViewById(R.id.tabbar_stripe);
		stripe.setBackgroundColor(0xFFFF0101);

		View v = root.findViewById(R.id.tabbar_layout);
		v.setBackgroundResource(TemplateManager.getBgTabbar());
		
		//Home
		home = (TextView)root.findViewById(R.id.menu_home);
		home.setOnClickListener(this);
		home.setText("Home");
		home.setTextColor(TemplateManager.getColorTabBarItemsNormal());
		home.setBackgroundResource(TemplateManager.getBgTabbarItem());
		home.setTypeface(TemplateManager.getFontTabBarItems());
		home.setTextSize(TemplateManager.getFontSizeTabBarItems());
		ImageView iv = (ImageView)root.findViewById(R.id.separator1);
		iv.setImageResource(TemplateManager.getBgTabbarSeparator());
		
		//Favorites
		favorites = (TextView)root.findViewById(R.id.menu_favorites);
		favorites.setOnClickListener(this);
		favorites.setText("Favoritos");
		favorites.setTextColor(TemplateManager.getColorTabBarItemsNormal());
		favorites.setBackgroundResource(TemplateManager.getBgTabbarItem());
		favorites.setTypeface(TemplateManager.getFontTabBarItems());
		favorites.setTextSize(TemplateManager.getFontSizeTabBarItems());
		ImageView iv1 = (ImageView)root.findViewById(R.id.separator2);
		iv1.setImageResource(TemplateManager.getBgTabbarSeparator());
		
		//Third
		third = (TextView)root.findViewById(R.id.menu_third);
		third.setOnClickListener(this);
		third.setText("Mapa");
		third.setTextColor(TemplateManager.getColorTabBarItemsNormal());
		third.setBackgroundResource(TemplateManager.getBgTabbarItem());
		third.setTypeface(TemplateManager.getFontTabBarItems());
		third.setTextSize(TemplateManager.getFontSizeTabBarItems());
		ImageView iv2 = (ImageView)root.findViewById(R.id.separator3);
		iv2.setImageResource(TemplateManager.getBgTabbarSeparator());
		// Only the map tab gets an icon here; home and favorites get one only when setSelectedItem
		// selects them.
		third.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_locator_off, 0, 0);
		
		//Fourth
		fourth = (TextView)root.findViewById(R.id.menu_fourth);
		fourth.setOnClickListener(this);
		fourth.setText("");
		fourth.setTextColor(TemplateManager.getColorTabBarItemsNormal());
		fourth.setBackgroundResource(TemplateManager.getBgTabbarItem());
		fourth.setTypeface(TemplateManager.getFontTabBarItems());
		fourth.setTextSize(TemplateManager.getFontSizeTabBarItems());
		ImageView iv3 = (ImageView)root.findViewById(R.id.separator4);
		iv3.setImageResource(TemplateManager.getBgTabbarSeparator());
		// The fourth tab has no label and is hidden together with its separator, so it can't be
		// tapped.
		fourth.setVisibility(View.GONE);
		iv3.setVisibility(View.GONE);
		
		//Sponsored Icon
		sponsor = (ImageView)root.findViewById(R.id.menu_sponsor);
		sponsor.setOnClickListener(this);
		// The sponsor image stays empty until showSponsor loads one.
		sponsor.setImageDrawable(null);
		// The result may be null when no sponsor is available yet; showSponsor ignores null and
		// onDataLoaded asks again later.
		Sponsor sp = AdsHandler.getSponsor(this);
		showSponsor(sp);
		
		return root;
	}
	
	
	/**
	 * Set the selected icon
	 */
	public void setSelectedItem(int index) {
		// Only applies the selected style to the chosen tab and never resets the others, so it
		// relies on freshly created views that all start in the normal style; FOURTH gets no icon.
		currentTab = index;
		
		if (currentTab == HOME) {
			home.setBackgroundResource(TemplateManager.getBgTabbarItemPressed());
			home.setTextColor(TemplateManager.getColorTabBarItemsSelected());
			home.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_home_on, 0, 0);
		} else if (currentTab == FAVORITES) {
			favorites.setBackgroundResource(TemplateManager.getBgTabbarItemPressed());
			favorites.setTextColor(TemplateManager.getColorTabBarItemsSelected());
			favorites.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_favorites_on, 0, 0);
		} else if (currentTab == THIRD) {
			third.setBackgroundResource(TemplateManager.getBgTabbarItemPressed());
			third.setTextColor(TemplateManager.getColorTabBarItemsSelected());
			third.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_locator_on, 0, 0);
		} else if (currentTab == FOURTH) {
			fourth.setBackgroundResource(TemplateManager.getBgTabbarItemPressed());
			fourth.setTextColor(TemplateManager.getColorTabBarItemsSelected());
		}
	}
	
	@Override
	public void onClick(View v) {
		
		if (v == home) {
			((MiniAppsActivity)getActivity()).trackEvent("TabBar", "Home");
			currentTab = HOME;
			Intent i = new Intent(getActivity(), HomeActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
		} else if (v == favorites) {
			((MiniAppsActivity)getActivity()).trackEvent("TabBar", "Favoritos");
			currentTab = FAVORITES;
			Intent i = new Intent(getActivity(), FavoritesActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
		} else if (v == third) {
			((MiniAppsActivity)getActivity()).trackEvent("TabBar", "Mapa");
			currentTab = THIRD;
			goType(1);
			
		} else if (v == fourth) {
			((MiniAppsActivity)getActivity()).trackEvent("TabBar", "");
			currentTab = FOURTH;
			// goType(0) matches neither branch in goType, so only the event and currentTab change.
			goType(0);
		} else if (v == sponsor && sponsorUrl != null && sponsorUrl.length() > 0) {
			Utils.openBrowser(getActivity(), sponsorUrl);
		}
	}
	
	
	/**
	 * Launch the type 
	 */
	public void goType(int type) {
		
		//Locator
		if (type == 1) {
			
			Intent i = new Intent(getActivity(), LocatorActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
			
		}
		//Scanner
		else if (type == 2) {

			Intent i = new Intent(getActivity(), ScannerActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
		}
		
	}
	
	
	/**
	 * @return the current selected tab
	 */
	public static int getCurrentTab() {
		return currentTab;
	}
	
	
	/**
	 * Show Sponsor Image
	 */
	public synchronized void showSponsor(final Sponsor sp) {
		if (sp != null) {
			sponsorUrl = sp.getUrl();
			final String sponsorImage = sp.getImage();
			if (sponsorImage != null && sponsorImage.length() > 0) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (!sponsorTracked) {
							sponsorTracked = true;
							Utils.trackAd("Sponsor");
						}
						ImageLoader imageLoader = ImageLoader.getInstance();
						imageLoader.displayImage("https://content.example" + Utils.getRetinaUrl(sponsorImage), sponsor);
					} 
				});
			}
		}
	}
	

	@Override
	public void onDataLoaded(boolean error, String errorDescription) {
		showSponsor(AdsHandler.getSponsor(this));
	}
	
	@Override
	public void onDestroy() {
		// Unregisters this fragment so AdsHandler no longer calls it after it is destroyed.
		AdsHandler.removeSponsorListener(this);
		super.onDestroy();
	}


	/**
	 * Maps a tab index to the label shown on its view; unknown indices fall back to "Home".
	 */
	public static String getTabName(int index) {
		switch(index) {
		case HOME:
			return "Home";
		case FAVORITES:
			return "Favoritos";
		case THIRD:
			return "Mapa";
		case FOURTH:
			return "";
		default:
			return "Home";
		}
	}
	
}
