/*
 * Lists the results of a scan: onCreate parses the "items" string extra into JSON objects and
 * hands them to ItemAdapter on a staggered grid. Each cell shows an upper-cased title and a
 * thumbnail that loads asynchronously, and a tap opens the item's "hyperlink_url" in the browser.
 * The back button returns to the previous screen, while the banner goes to HomeActivity.
 */
package com.dorlador.miniapp_100_lugares.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlador.miniapp_100_lugares.MiniAppsActivity;
import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.utils.TemplateManager;
import com.dorlador.miniapp_100_lugares.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.selretro.library.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScannerResultsActivity extends MiniAppsActivity implements View.OnClickListener {

	View banner;
	Button back;
	Typeface typo;
	LayoutInflater inflater;
	ItemAdapter adapter;
	
	/**
	 * Screen metrics are read in onCreate; the adapter uses half the screen width as the minimum
	 * thumbnail width.
	 */
	DisplayMetrics dm;

	ArrayList<JSONObject> items;
	
	StaggeredGridView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_scanner_results);
		
		findViewById(R.id.main).setBackgroundColor(TemplateManager.getBgColor());

		String data = getIntent().getStringExtra("items");
		// Missing or unparsable data leaves an empty list, so the grid shows no cells instead of
		// failing.
		try {
			JSONArray array = new JSONArray(data);
			items = new ArrayList<JSONObject>();
			for (int i=0; i<array.length(); i++) {
				// Elements that are not objects are left out.
				if (array.optJSONObject(i) != null)
					items.add(array.optJSONObject(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
			items = new ArrayList<JSONObject>();
		}
	
		banner = findViewById(R.id.banner);
		banner.setOnClickListener(this);
		
		Typeface font = Typeface.createFromAsset(getAssets(), "Arial-BoldMT.otf");
		
		back = (Button) findViewById(R.id.banner_back);
		back.setBackgroundResource(TemplateManager.getBgBackButton());
		back.setTextColor(TemplateManager.getColorButtonText());
		back.setTypeface(font);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		
		TextView title = (TextView) findViewById(R.id.banner_title);
		title.setVisibility(View.GONE);
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		typo = Typeface.createFromAsset(getAssets(), "georgia.ttf");

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		dm = new DisplayMetrics();
		display.getMetrics(dm);

		list = (StaggeredGridView) findViewById(R.id.list);
		adapter = new ItemAdapter(this, R.layout.item_scanner_result, items);
		list.setAdapter(adapter);
		list.setOnItemClickListener(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == banner) {
			Intent i = new Intent(this, HomeActivity.class);
			// As on the other screens, these flags reuse an existing HomeActivity and drop the
			// activities above it.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);	
		}
	}

	/**
	 * Backs the grid with the parsed objects and also serves as its click listener, so a clicked
	 * position maps straight to the object the cell shows.
	 */
	class ItemAdapter extends ArrayAdapter<JSONObject> implements StaggeredGridView.OnItemClickListener {

		public ItemAdapter(Context context, int resource, List<JSONObject> objects) {
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final JSONObject item = getItem(position);

			// Cells are recycled and only new ones are inflated, so every field set below has to
			// be reset on each call, as the image is.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_scanner_result, null);
			}
			
			convertView.setBackgroundColor(TemplateManager.getBgColor());

			final ImageView iv = (ImageView) convertView.findViewById(R.id.image);

			TextView tv = (TextView) convertView.findViewById(R.id.name);
			tv.setTypeface(typo);
			String name = item.optString("title");
			// The Spanish locale sets the case rules, so "ñandú" becomes "ÑANDÚ"; the later
			// setTypeface call replaces the georgia font set just above.
			tv.setText(name.toUpperCase(new Locale("ES")));
            tv.setTypeface(TemplateManager.getFontArticlesCellTitle());
            tv.setTextColor(TemplateManager.getColorArticlesCellTitle());
            tv.setTextSize(TemplateManager.getFontSizeArticlesCellTitle());

            // Clearing the image first keeps a recycled cell from showing the previous item's
            // picture while the new one loads.
            iv.setImageDrawable(null);
            
            final String thumbnailUrl = item.optString("thumbnail_url");
            // The cell remembers the thumbnail it now waits for, so a late load for the position it
            // showed before is dropped.
            iv.setTag(thumbnailUrl);
            if (thumbnailUrl != null) {
	            ImageLoader.getInstance().loadImage(thumbnailUrl, new SimpleImageLoadingListener() {
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (!thumbnailUrl.equals(iv.getTag()))
							return;
						// Images narrower than half the screen are scaled up, keeping their aspect ratio
						if (loadedImage.getWidth() > dm.widthPixels/2) {
							iv.setImageBitmap(loadedImage);
						} else {
							// For example, on a screen 1080 pixels wide, a 300 by 200 image
							// becomes 540 by 360, since 540/300 is 1.8 and 200 times 1.8 is 360.
							iv.setImageBitmap(Bitmap.createScaledBitmap(loadedImage, dm.widthPixels/2, (int)((dm.widthPixels/2)/(1d*loadedImage.getWidth()) * loadedImage.getHeight()), false));
						}
					}
		        });
	        }
            
			return convertView;
		}

		@Override
		public void onItemClick(StaggeredGridView parent, View view, int position, long id) {
			// The position indexes the same list that getView reads; a missing link yields an
			// empty string from optString, which is passed to Utils.openBrowser as it is.
			String url = getItem(position).optString("hyperlink_url");
			Utils.openBrowser(ScannerResultsActivity.this, url);
		}
	}

}
