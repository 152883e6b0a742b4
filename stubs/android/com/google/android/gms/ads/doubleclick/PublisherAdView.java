/*
 * Stand-in for Google Play services ads (no ad service here): a banner, a blank view of the
 * banner's size that loads as AdRequest says.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View {

	private AdListener listener;
	private AdSize size = AdSize.BANNER;

	public PublisherAdView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}

	/**
	 * Keeps only the first size, unlike the SDK, which may serve an ad of any size given.
	 */
	public void setAdSizes(AdSize... sizes) {
		size = sizes[0];
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(PublisherAdRequest request) {
		AdRequest.deliver(listener, new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(px(size.getWidth()), px(size.getHeight()));
	}

	private int px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
