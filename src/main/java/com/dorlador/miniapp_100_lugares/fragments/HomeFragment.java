/*
 * Shows the list of places with ad rows mixed in, and opens an item's detail screen or an ad's
 * link when a row is tapped. items is the one list the list adapter wraps, so setItems refills it
 * in place, insertAds adds null placeholders for ads, and notifyDataSetChanged redraws. Ads come
 * from AdsHandler, which is asked again in onDataLoaded. Each ad row uses thumbnail 1 or 2 by the
 * same position rule in getView and in the click handler. favoriteMode is passed on to the detail
 * screen and also lets an empty result hide the loading view.
 */
package com.dorlador.miniapp_100_lugares.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.activities.ItemDetailActivity;
import com.dorlador.miniapp_100_lugares.data.AdsHandler;
import com.dorlador.miniapp_100_lugares.data.DataHandler;
import com.dorlador.miniapp_100_lugares.listeners.DataListener;
import com.dorlador.miniapp_100_lugares.model.Ad;
import com.dorlador.miniapp_100_lugares.model.Item;
import com.dorlador.miniapp_100_lugares.utils.TemplateManager;
import com.dorlador.miniapp_100_lugares.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements DataListener, AdapterView.OnItemClickListener{
	private ViewGroup root;
	/**
	 * Null entries stand for ad rows, so all code reading this list must handle them.
	 */
	private List<Item> items = new ArrayList<Item>();
	MyGridAdapter gridAdapter = null;
	MyListAdapter listAdapter = null;
	private ListView list;
	private GridView grid;
	private boolean favoriteMode = false;
	private Ad ads;
	
	View loading;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
 
	@Override
	public View onCreateView(LayoutInflater inflater, 
		ViewGroup container, Bundle savedInstanceState) {
		
		root = (ViewGroup) inflater.inflate(R.layout.fragment_home, container, false);

		list = (ListView) root.findViewById(R.id.listview);
		grid = (GridView) root.findViewById(R.id.gridview);
		grid.setVisibility(View.GONE);
		list.setOnItemClickListener(this);
		
		// The adapter wraps items itself, so later changes to that list appear after
		// notifyDataSetChanged.
		listAdapter = new MyListAdapter(getActivity(), R.layout.view_list_home, items);
		list.setAdapter(listAdapter);

		loading = root.findViewById(R.id.loading);
		
		// insertAds skips ads when this is null or holds no ads.
		ads = AdsHandler.getAds(this);
		return root;
	}
	
	public void setItems (List<Item> _items) {
		items.clear();
		// Refills the existing list rather than replacing the reference, which the adapter would
		// not see. A null list leaves it empty.
		if (_items != null)
			items.addAll(_items);
		
		insertAds();
		
		notifyDataSetChanged();
		// The loading view stays up while there are no items, unless loading failed or favourites
		// are shown; in those cases an empty list is a final answer.
		if ((_items != null && _items.size() > 0) || DataHandler.isError() || favoriteMode) {
			loading.setVisibility(View.GONE);
		}
	}
	
	// Inserts an ad placeholder (null) at position 3 and every 6 positions after it
	private void insertAds() {
		if (ads!=null && ads.hasAds() && items.size()>0) {
			int i = 0;
			int index;
			// The size grows with each insert, and the loop tests the new size. With 7 items, a
			// null goes in at 3 (size 8), then 9 is past the end and the loop stops. With 9 items,
			// nulls go in at 3 and then at 9, giving 11.
			do {
				// Which ad a slot shows is decided later from position/6 % 2: 3 gives ad 1, 9
				// gives ad 2, 15 gives ad 1.
				index = 3+(i*6);
				// A slot already holding null is left alone, so running this again after
				// onDataLoaded does not double the placeholders.
				if (index<items.size() && items.get(index)!=null) {
					items.add(index, null);
				} else if (index==items.size()) {
					items.add(null);
				}
				i++;
			} while (index<items.size());
		}
		
	}

	/**
	 * Ads may have arrived since onCreateView, so they are fetched again before placeholders are
	 * added to the current items.
	 */
	@Override
	public void onDataLoaded(boolean error, String errorDescription) {
		// refrescar adapters
		ads = AdsHandler.getAds(this);
		
		insertAds();
		
		notifyDataSetChanged();
	}
	
	/**
	 * Only one adapter is notified, and it is the list adapter whenever that exists.
	 */
	private void notifyDataSetChanged() {
		if (listAdapter!=null) {
			listAdapter.notifyDataSetChanged();
		} else if (gridAdapter!=null) {
			gridAdapter.notifyDataSetChanged();
		}
	}
	
	private void onItemClicked(Item item, int index) {
	
		if (item!=null) {
			Intent i = new Intent(getActivity(), ItemDetailActivity.class);
			i.putExtra("item", item);
			i.putExtra("favorite_mode", favoriteMode);
			startActivity(i);
		} else {
			// Same choice as getView, so the opened link belongs to the thumbnail in that row.
			// Index 15 gives 15/6 = 2, which is even, so ad 1 is used when thumbnail 1 is set.
			if (index/6%2==0 && ads.getThumbnail1()!=null && ads.getThumbnail1().length()>0 || ads.getThumbnail2()==null || ads.getThumbnail2().length()==0) {
				Utils.openBrowser(getActivity(), ads.getUrl1());
			} else {
				Utils.openBrowser(getActivity(), ads.getUrl2());
			}	
		}	
	}
	
	public boolean isFavoriteMode(){
		return favoriteMode;
	}
	
	public void setFavoriteMode(boolean fm){
		favoriteMode=fm;
	}

	private class MyGridAdapter extends ArrayAdapter<Item> {
		private Context ctx;
		ImageLoader imageLoader;

	    public MyGridAdapter(Context context, int resource, List<Item> objects) {
	    	super(context, resource, objects);
	    	ctx = context;
	    	imageLoader = ImageLoader.getInstance();
	    }

	    @Override
		public View getView(int position, View convertView, ViewGroup parent) {
	    	GridHolder holder;
	    	if (convertView == null) {
	    		holder = new GridHolder();
		        convertView = View.inflate(ctx, R.layout.view_grid_home, null);
		        convertView.setBackgroundColor(TemplateManager.getColorArticlesCellBackground());
		        
		        // Imagen
		        holder.image = (ImageView)convertView.findViewById(R.id.grid_image);
		        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getPxSize(ctx, 109));
				holder.image.setLayoutParams(params);
		        
		        convertView.setTag(holder);
		    	} else {
		        holder = (GridHolder) convertView.getTag();
	      	}
	    	
	    	Item item = getItem(position);
	    	
	    	// Image
	    	holder.image.setImageResource(R.drawable.im_placeholder_cell_grid);
	    	// A recycled cell may still hold, or still be loading, a previous row's image. The
	    	// placeholder and the cancel stop that image from landing in this row.
	    	imageLoader.cancelDisplayTask(holder.image);
	    	if (item != null) {
		    	imageLoader.displayImage("https://media.example" + Utils.getRetinaUrl(item.getMainImageThumbnail()), holder.image);
		    	
	    	} else {
	    		
	    		if (position/6%2==0 && ads.getThumbnail1()!=null && ads.getThumbnail1().length()>0 || ads.getThumbnail2()==null || ads.getThumbnail2().length()==0) {
	    			// Tracked each time an ad cell is bound, so scrolling it back into view counts
	    			// again.
	    			Utils.trackAd("Ad1");
	    			imageLoader.displayImage("https://media.example" + Utils.getRetinaUrl(ads.getThumbnail1()), holder.image);
	    		} else {
	    			Utils.trackAd("Ad2");
	    			imageLoader.displayImage("https://media.example" + Utils.getRetinaUrl(ads.getThumbnail2()), holder.image);
	    		}				
			}
	    	
	    	return(convertView);
	    }

		/**
		 * Keeps the cell's views in its tag, so recycled cells skip findViewById.
		 */
		private class GridHolder {
	    	ImageView image;
	    }
	}

	private class MyListAdapter extends ArrayAdapter<Item> {
		private Context ctx;
		ImageLoader imageLoader;

	    public MyListAdapter(Context context, int resource, List<Item> objects) {
	    	super(context, resource, objects);
	    	ctx = context;
	    	imageLoader = ImageLoader.getInstance();
	    }

	    @Override
		public View getView(int position, View convertView, ViewGroup parent) {
	    	ListHolder holder;
	    	
	    	if (convertView == null) {
	    		holder = new ListHolder();
		        convertView = View.inflate(ctx, R.layout.view_list_home, null);
		        convertView.setBackgroundColor(TemplateManager.getColorArticlesCellBackground());
		        
		        LinearLayout list_root = (LinearLayout) convertView.findViewById(R.id.list_root);
		        // The row height of 109 goes through Utils.getPxSize, the same as the grid image
		        // height.
		        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getPxSize(ctx, 109));
		        list_root.setLayoutParams(params);
		        
		        // Texts
		        holder.title = (TextView)convertView.findViewById(R.id.text_title);
		        holder.title.setTypeface(TemplateManager.getFontArticlesCellTitle());
		        holder.title.setTextSize(TemplateManager.getFontSizeArticlesCellTitle());
		        holder.title.setTextColor(TemplateManager.getColorArticlesCellTitle());
		        holder.subtitle = (TextView)convertView.findViewById(R.id.text_subtitle);
		        holder.subtitle.setTypeface(TemplateManager.getFontArticlesCellSubtitle());
		        holder.subtitle.setTextSize(TemplateManager.getFontSizeArticlesCellSubtitle());
		        holder.subtitle.setTextColor(TemplateManager.getColorArticlesCellSubtitle());

		        // Imagen
		        holder.image = (ImageView)convertView.findViewById(R.id.list_image);
		        
		        convertView.setTag(holder);
		    	} else {
		        holder = (ListHolder) convertView.getTag();
	      	}
	    	
	    	Item item = getItem(position);
	    	
	    	holder.image.setImageResource(R.drawable.im_placeholder_cell_list);
	    	imageLoader.cancelDisplayTask(holder.image);
	    	if (item != null) {
	    		imageLoader.displayImage("https://media.example" + Utils.getRetinaUrl(item.getMainImageThumbnail()), holder.image);
	    		holder.title.setText(item.getTitle());
		    	holder.subtitle.setText(item.getSubTitle());
		    	
	    	} else {
	    		if (position/6%2==0 && ads.getThumbnail1()!=null && ads.getThumbnail1().length()>0 || ads.getThumbnail2()==null || ads.getThumbnail2().length()==0) {
	    			Utils.trackAd("Ad1");
	    			imageLoader.displayImage("https://media.example" + Utils.getRetinaUrl(ads.getThumbnail1()), holder.image);
	    			// Ad rows use the title for the ad text and blank the subtitle, which a
	    			// recycled item row would otherwise keep.
	    			holder.title.setText(ads.getText1().trim());
			    	holder.subtitle.setText("");
	    		} else {
	    			Utils.trackAd("Ad2");
	    			imageLoader.displayImage("https://media.example" + Utils.getRetinaUrl(ads.getThumbnail2()), holder.image);
	    			holder.title.setText(ads.getText2().trim());
			    	holder.subtitle.setText("");
	    		}				
			}
	    	
	    	return(convertView);
	    }
	    
	    private class ListHolder {
	    	TextView title, subtitle;
	    	ImageView image;
	    }	
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// onItemClicked also uses the row position to pick the ad.
		onItemClicked((Item)parent.getItemAtPosition(position), position);
	}
}
