package com.dorlador.miniapp_100_lugares.data;

import android.content.Context;
import android.os.Bundle;

import com.dorlador.miniapp_100_lugares.listeners.DataListener;
import com.dorlador.miniapp_100_lugares.model.Ad;
import com.dorlador.miniapp_100_lugares.model.AdsResponse;
import com.dorlador.miniapp_100_lugares.model.Sponsor;
import com.dorlador.miniapp_100_lugares.model.SponsorResponse;
import com.dorlador.miniapp_100_lugares.utils.SettingsManager;

import java.util.ArrayList;

public class AdsHandler {

	/**
	 * These fields are static, so one loaded state is shared by every caller in the process.
	 * Listeners wait on the loaded flags, not on the values being null.
	 */
	private static Ad ads = null;
	private static Sponsor sponsor = null;
	private static boolean adsLoaded = false;
	private static boolean sponsorLoaded = false;

	private static ArrayList<DataListener> adsListeners = new ArrayList<DataListener>();
	private static ArrayList<DataListener> sponsorListeners = new ArrayList<DataListener>();

	public static void addAdsListener(DataListener listener) {
		adsListeners.add(listener);
	}

	public static void removeAdsListener(DataListener listener) {
		adsListeners.remove(listener);
	}

	private static void addSponsorListener(DataListener listener) {
		sponsorListeners.add(listener);
	}

	public static void removeSponsorListener(DataListener listener) {
		sponsorListeners.remove(listener);
	}

	public static void loadSponsor(Context ctx) {
		sponsorLoaded = false;

		String link = SettingsManager.getSponsorLink(ctx);
		String image = SettingsManager.getSponsorImageLink(ctx);
		// The stored sponsor is used only when both link and image are non-empty. Otherwise the
		// previous value stays until the request answers.
		if(link!=null && link.length()>0 && image!=null && image.length()>0){
			Sponsor sp = new Sponsor();
			sp.setImage(image);
			sp.setUrl(link);
			sponsor = sp;
		}
		SponsorResponse response = WebServiceRequest.getSponsor();
		// Only the first row is used. It is persisted so the next load can start from it.
		boolean error = true;
		if (response != null && response.getRows() != null && response.getRows().size()!=0) {
			Sponsor sp = response.getRows().get(0);
			SettingsManager.setSponsorImageLink(ctx, sp.getImage());
			SettingsManager.setSponsorLink(ctx, sp.getUrl());
			sponsor = sp;
			error = false;
		}
		// With no rows the flag still turns true, and the waiting listeners hear it with the error
		// flag set; asking again gives them the stored sponsor, if any.
		sponsorLoaded = true;
		// A copy, since a listener that asks for the sponsor again takes itself off the list.
		for (DataListener listener : new ArrayList<DataListener>(sponsorListeners)) {
			// Exceptions from a listener are swallowed so the remaining listeners are still
			// called.
			try {
				listener.onDataLoaded(error, null);
			} catch (Exception e) {
			}
		}
	}

	public static Sponsor getSponsor(DataListener listener) {
		// Before loading finishes the caller is queued for a callback. Afterwards it is removed
		// instead. The returned value may be stored, fetched or null.
		if (!sponsorLoaded) {
			addSponsorListener(listener);
		} else {
			removeSponsorListener(listener);
		}
		return sponsor;
	}

	public static void loadAds(Context ctx) {
		adsLoaded = false;
		ads = SettingsManager.getAds(ctx);
		
		AdsResponse response = WebServiceRequest.getAds();
		boolean error = true;
		if (response != null && response.getRows() != null && response.getRows().size()!=0) {
			ads = response.getRows().get(0);
			SettingsManager.setAds(ctx, ads);
			error = false;
		}
		// As for the sponsor: the waiting listeners hear of a failure too, and keep the stored ads.
		adsLoaded = true;
		for (DataListener listener : new ArrayList<DataListener>(adsListeners)) {
			try {
				listener.onDataLoaded(error, null);
			} catch (Exception e) {
			}
		}
	}

	public static Ad getAds(DataListener listener) {
		if (!adsLoaded) {
			addAdsListener(listener);
		} else {
			removeAdsListener(listener);
		}
		return ads;
	}
	
	public static void saveState(Bundle savedInstanceState) {
		savedInstanceState.putBoolean("adsLoaded", adsLoaded);
		savedInstanceState.putBoolean("sponsorLoaded", sponsorLoaded);
		// Ad and Sponsor are stored as Serializable values. Listeners are not saved.
		savedInstanceState.putSerializable("ads", ads);
		savedInstanceState.putSerializable("sponsor", sponsor);
	}
	
	public static void restoreState(Bundle savedInstanceState) {
		if(savedInstanceState!=null) {
			// Keys absent from the bundle read back as false and null.
			adsLoaded = savedInstanceState.getBoolean("adsLoaded");
			sponsorLoaded = savedInstanceState.getBoolean("sponsorLoaded");
			ads = (Ad)savedInstanceState.getSerializable("ads");
			sponsor = (Sponsor)savedInstanceState.getSerializable("sponsor");
		}
	}
}
