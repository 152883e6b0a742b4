/*
 * Shows one Item as a scrolling detail page. newInstance packs the item and a category flag into
 * the argument bundle, onCreate unpacks them, and onCreateView builds and styles every view from
 * them, so onCreateView depends on onCreate having set item first. The header image loads
 * asynchronously and its box is resized when the bitmap arrives. Touch, scroll and link events
 * from the views are passed on to listeners that a host sets with setOnTouchListener and
 * setScrollListener; they are read at event time, so they can be set before or after the views
 * exist. Taps on the location row, web address, phone number and gallery button open a map screen,
 * the browser, the dialer or the gallery.
 */
package com.dorlador.miniapp_100_lugares.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.miniapp_100_lugares.MiniAppsActivity;
import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.activities.GalleryActivity;
import com.dorlador.miniapp_100_lugares.activities.ItemDetailMapActivity;
import com.dorlador.miniapp_100_lugares.data.DataHandler;
import com.dorlador.miniapp_100_lugares.listeners.OnScrollChangedListener;
import com.dorlador.miniapp_100_lugares.model.Item;
import com.dorlador.miniapp_100_lugares.utils.LinkMovementMethodExt;
import com.dorlador.miniapp_100_lugares.utils.TemplateManager;
import com.dorlador.miniapp_100_lugares.utils.Utils;
import com.dorlador.miniapp_100_lugares.views.ScrollableScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ItemDetailFragment extends Fragment implements View.OnClickListener  {

	//Static
	private static int screenHeight = 0;
	private static int screenWidth = 0;
	/**
	 * Margin of 2dp in pixels; it holds the raw value 2 until the first onCreateView converts it.
	 */
	private static int dp2 = 2;
	
	/**
	 * dateFrom parses the item's stored date and dateTo formats it for display, e.g. "2014/05/03"
	 * is shown as "03-05-2014".
	 */
	private static SimpleDateFormat dateFrom = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
	private static SimpleDateFormat dateTo = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
		
	//Data
	Item item;
	View root, subtitleLayout, gallery;
	ImageView location;
	TextView text = null, url, phone;
	ScrollableScrollView scroll;
	OnScrollChangedListener scrollListener = null;
	View.OnTouchListener onTouchListener = null;
	View content;
	
	/**
	 * Stays true when the fragment has no arguments; it picks the category or "home" in the
	 * gallery tracking path.
	 */
	boolean hasCategories = true;
	
	/**
	 * Creates a new fragment
	 *
	 */
	public static ItemDetailFragment newInstance(Item item, boolean hasCategories) {
		ItemDetailFragment f = new ItemDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("item", item);
		args.putBoolean("hasCategories", hasCategories);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			item = (Item)getArguments().getSerializable("item");
			hasCategories = getArguments().getBoolean("hasCategories");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (screenHeight == 0) {
			DisplayMetrics displaymetrics = getActivity().getResources().getDisplayMetrics();
		    // Usable height leaves out 76dp from the full display height.
		    screenHeight = displaymetrics.heightPixels - Utils.getPxSize(getActivity(), 76.0F);
		    screenWidth = displaymetrics.widthPixels;
		    dp2 = Utils.getPxSize(getActivity(), 2.0F);
		}
		root = inflater.inflate(R.layout.fragment_item_detail, container, false);
		ImageView image = (ImageView)root.findViewById(R.id.image);
		Drawable d = getActivity().getResources().getDrawable(R.drawable.im_placeholder_article_list);
		// The image box starts at the placeholder's aspect ratio across the full width, e.g. width
		// 1080 and a 320x180 placeholder give 1080*180/320 = 607 after integer division.
		int height = (screenWidth * d.getIntrinsicHeight()) / d.getIntrinsicWidth();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, height);
		params.setMargins(dp2, dp2, dp2, dp2);
		image.setLayoutParams(params);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The address is a fixed host prefix plus the path that Utils.getRetinaUrl returns for the
		// main image.
		imageLoader.displayImage("https://content.example" + Utils.getRetinaUrl(item.getMainImage()), image, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) { }
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) { }
			
			@Override
			public void onLoadingComplete(String imageUri, View v, Bitmap bmp) {

				// When the real bitmap arrives, the box is resized to its aspect ratio at the
				// current width, e.g. 1080 wide and an 800x600 bitmap give 810. A bitmap from the
				// memory cache arrives before the first layout, at the box's set width.
				int width = image.getWidth() > 0 ? image.getWidth() : screenWidth;
				int height = (width * bmp.getHeight()) / bmp.getWidth();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
				params.setMargins(dp2, dp2, dp2, dp2);
				image.setLayoutParams(params);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) { }
		});
		TextView tv = (TextView)root.findViewById(R.id.author);
		tv.setTextSize(TemplateManager.getFontSizeFullArticleAuthor());
		tv.setTextColor(TemplateManager.getColorFullArticleAuthor());
		tv.setTypeface(TemplateManager.getFontFullArticleAuthor());
		// date stays empty when the item has no date; if parsing fails, the raw string is shown
		// unchanged.
		String date = "";
		if (item.getDate() != null && item.getDate().length() > 0) {
			try {
				Date parsedDate = dateFrom.parse(item.getDate());
				date = dateTo.format(parsedDate);
			} catch(Exception e) {
				e.printStackTrace();
				date = item.getDate();
			}
		}
		// With both values the label reads "author | date"; with only an author it shows the
		// author; otherwise it shows the date, which may be the empty string.
		if (item.getAuthor() != null && !item.getAuthor().equals("") && date != null && !date.equals("")) {
			tv.setText(item.getAuthor() + " | " + date);
		} else if (item.getAuthor() != null && !item.getAuthor().equals("")){
			tv.setText(item.getAuthor());
		} else if (date != null) {
			tv.setText(date);
		} else {
			tv.setText("");
		}
		TextView tv1 = (TextView)root.findViewById(R.id.title);
		tv1.setTextSize(TemplateManager.getFontSizeFullArticleTitle());
		tv1.setTextColor(TemplateManager.getColorArticlesCellTitle());
		tv1.setTypeface(TemplateManager.getFontFullArticleTitle());
		tv1.setText(item.getTitle());
		
		subtitleLayout = root.findViewById(R.id.subtitle_layout);
		location = (ImageView)root.findViewById(R.id.location);
		// Tints the pin icon red by multiplying its colours.
		location.getDrawable().setColorFilter(new PorterDuffColorFilter(0xFFFF0101, PorterDuff.Mode.MULTIPLY));
		// The location row is tappable only when both coordinates are non-null and non-zero;
		// otherwise the pin is hidden and subtitleLayout gets no click listener, so onClick never
		// receives it.
		if (item.getPoiLat() != null && item.getPoiLat() != 0 && item.getPoiLong() != null && item.getPoiLong() != 0) {
			location.setVisibility(View.VISIBLE);
			subtitleLayout.setOnClickListener(this);
		} else {
			location.setVisibility(View.GONE);
		}
		tv = (TextView)root.findViewById(R.id.subtitle);
		tv.setTextSize(TemplateManager.getFontSizeFullArticleSubtitle());
		tv.setTextColor(TemplateManager.getColorArticlesCellSubtitle());
		tv.setTypeface(TemplateManager.getFontFullArticleSubtitle());
		tv.setText(item.getSubTitle());

		text = (TextView)root.findViewById(R.id.text);
		text.setTextSize(TemplateManager.getFontSizeFullArticleDescription());
		text.setTextColor(TemplateManager.getColorArticlesCellSubtitle());
		text.setTypeface(TemplateManager.getFontFullArticleDescription());
		if (item.getDescription() != null) {
			// The description is rendered as HTML; when it is null the view keeps its layout text.
			text.setText(Html.fromHtml(item.getDescription()));
		}
		text.setLinkTextColor(TemplateManager.getColorArticlesCellSubtitle());
		// Link taps go through LinkMovementMethodExt to the handler below, which receives either a
		// MotionEvent or an array of spans.
		text.setMovementMethod(LinkMovementMethodExt.getInstance(handler, URLSpan.class));
		
		url = (TextView)root.findViewById(R.id.url);
		url.setTextSize(TemplateManager.getFontSizeFullArticleDescription());
		url.setTextColor(TemplateManager.getColorArticlesCellTitle());
		url.setTypeface(TemplateManager.getFontFullArticleDescription(), Typeface.BOLD);
		url.setText(item.getUrl());
		url.setOnClickListener(this);
		// The web and phone rows are hidden when their value is null or empty, so onClick only
		// sees them when there is something to open.
		url.setVisibility(item.getUrl() != null && item.getUrl().length() > 0 ? View.VISIBLE : View.GONE);
		phone = (TextView)root.findViewById(R.id.phone);
		phone.setTextSize(TemplateManager.getFontSizeFullArticleDescription());
		phone.setTextColor(TemplateManager.getColorArticlesCellTitle());
		phone.setTypeface(TemplateManager.getFontFullArticleDescription(), Typeface.BOLD);
		phone.setText(item.getPhone());
		phone.setOnClickListener(this);
		phone.setVisibility(item.getPhone() != null && item.getPhone().length() > 0 ? View.VISIBLE : View.GONE);
		gallery = root.findViewById(R.id.item_gallery);
		gallery.setOnClickListener(this);
		// Hidden when DataHandler has no gallery entries for this item's id.
		if (DataHandler.getGalleryItems(item.get_id()).size() == 0) {
			gallery.setVisibility(View.GONE);
		}

		scroll = (ScrollableScrollView)root.findViewById(R.id.scrollview);
		scroll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (onTouchListener != null) {
					onTouchListener.onTouch(v, event);
				}
				// Returning false lets the scroll view still handle the touch after the host
				// listener has seen it.
				return false;
			}
		});
		scroll.setScrollViewListener(new OnScrollChangedListener() {
			
			@Override
			public void onScroll(Fragment f, int l, int t, int oldl, int oldt) {
				if (scrollListener != null) {
					scrollListener.onScroll(f, l, t, oldl, oldt);
				}
			}
		});
		
		content = root.findViewById(R.id.content);
		
		return root;
	}
		
	
	/**
	 * @return the item
	 */
	public Item getItem() {
		return item;
	}


	/**
	 * Receives messages from the link movement method: a MotionEvent is passed to the host touch
	 * listener as if it came from the description text, and an array of spans opens each URLSpan's
	 * address in the browser. Any exception, such as msg.obj being neither type, is printed and
	 * dropped.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) { 
			try {
				if (msg.obj instanceof MotionEvent) {
					if (onTouchListener != null && text != null) {
						onTouchListener.onTouch(text, (MotionEvent)msg.obj);
					}
				} else {
					Object[] spans = (Object[])msg.obj;
					for (Object span : spans) {
						if (span instanceof URLSpan) {
							String url = ((URLSpan)span).getURL();
							Utils.openBrowser(getActivity(), url);
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	};
	

	/**
	 * Sets the listener to the fragment scroll
	 */
	public void setScrollListener(OnScrollChangedListener listener) {
		this.scrollListener = listener;
	}
	
	
	/**
	 * Sets the listener for touch events
	 * @param listener
	 */
	public void setOnTouchListener(View.OnTouchListener listener) {
		this.onTouchListener = listener;
	}

	
	/**
	 * Scrolls to top
	 */
	public void scrollToTop() {
		if (scroll != null) {
			scroll.scrollTo(0, 0);
		}
	}

	/**
	 * Returns if it has enough content to be scrollable
	 */
	public boolean canScroll() {
		// Before onCreateView has run this reports true; afterwards it compares the viewport
		// height with the content height, and content is set in the same call as scroll.
		return scroll == null || scroll.getHeight() < content.getHeight();
	}
	
	@Override
	public void onClick(View v) {
		if (v == subtitleLayout) {
			Intent i = new Intent(getActivity(), ItemDetailMapActivity.class);
			i.putExtra("item", item);
			getActivity().startActivity(i);
		} else if (v == url) {
			String web = item.getUrl();
			if (!web.startsWith("http")) {
				web = "http://" + web;
			}
			Utils.openBrowser(getActivity(), web);
		} else if (v == phone) {
			Uri number = Uri.parse("tel:" + item.getPhone());
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
			startActivity(callIntent);
		} else if (v == gallery) {
			((MiniAppsActivity)getActivity()).trackEvent("/" + (hasCategories ? item.getCategory() : "home") + "/" + item.getTitle(), "Galeria");
			Intent i = new Intent(getActivity(), GalleryActivity.class);
			i.putExtra("item", item);
			startActivity(i);
		}
	}
}
