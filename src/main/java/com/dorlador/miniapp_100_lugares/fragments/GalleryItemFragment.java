/*
 * Shows one gallery picture with its caption and a share bar, which displays the item's favourite
 * flag. The item and the picture come in through the newInstance arguments. Listeners for
 * favourites, sharing and touches may be set before or after the view exists, since they are kept
 * in fields and handed on once it does. The caption and share areas can be faded in and out or
 * shown directly, and menuCollapsed tracks their state for isMenuCollapsed.
 */
package com.dorlador.miniapp_100_lugares.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.listeners.FavoriteListener;
import com.dorlador.miniapp_100_lugares.model.GalleryItem;
import com.dorlador.miniapp_100_lugares.model.Item;
import com.dorlador.miniapp_100_lugares.utils.AnimationHelper;
import com.dorlador.miniapp_100_lugares.utils.ShareHelper;
import com.dorlador.miniapp_100_lugares.utils.Utils;
import com.dorlador.miniapp_100_lugares.views.ShareView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GalleryItemFragment extends Fragment {
	Item item;
	GalleryItem galleryItem;
	View root, titleLayout, shareLayout;
	ShareView shareView;
	boolean menuCollapsed = true;
	FavoriteListener favoriteListener = null;
	ShareHelper shareHelper = null;
	View.OnTouchListener onTouchListener = null;
	
	public static GalleryItemFragment newInstance(Item item, GalleryItem galleryItem) {
		GalleryItemFragment f = new GalleryItemFragment();
		Bundle args = new Bundle();
		args.putSerializable("item", item);
		args.putSerializable("galleryItem", galleryItem);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getArguments() != null) {
			item = (Item) getArguments().getSerializable("item");
			galleryItem = (GalleryItem) getArguments().getSerializable("galleryItem");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		root = inflater.inflate(R.layout.fragment_gallery_item, container, false);
		
		ImageView image = (ImageView)root.findViewById(R.id.image);
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage("https://media.example" + Utils.getRetinaUrl(galleryItem.getImage()), image);
		
		TextView title = (TextView)root.findViewById(R.id.description_grid);
		title.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Arial-BoldMT.otf"));
		title.setText(galleryItem.getDescription());
		
		titleLayout = root.findViewById(R.id.title_grid_layout);
		shareLayout = root.findViewById(R.id.share_area);
		shareView = (ShareView)root.findViewById(R.id.share_view);
		shareView.setFavorite(item.isFavorite());
		// Listeners set before the view exists are handed to shareView here; setFavoriteListener
		// and setShareHelper hand on later ones themselves.
		if (favoriteListener != null) {
		    shareView.setFavoriteListener(favoriteListener);
		}
		if (shareHelper != null) {
		    shareView.setShareHelper(shareHelper);
		}
		
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch goes to whatever listener is set when the event arrives, so a later
				// setOnTouchListener takes effect without rebinding. With no listener, false
				// leaves the touch unconsumed.
				return onTouchListener!=null ? onTouchListener.onTouch(v, event) : false;
			}
		});
		
		return root;
	}
	
	public GalleryItem getGalleryItem(){
		return this.galleryItem;
	}
	
	public void setOnTouchListener(View.OnTouchListener listener) {
		onTouchListener = listener;
	}
	
	public void setFavoriteListener(FavoriteListener listener) {
	    favoriteListener = listener;
	    if (shareView != null)
	        shareView.setFavoriteListener(listener);
	}
	
	public void setShareHelper(ShareHelper helper) {
	    shareHelper = helper;
	    if (shareView != null)
	        shareView.setShareHelper(helper);
	}
	
	/**
	 * Needs the view, because shareView is null until onCreateView runs.
	 */
	public void setFavorite(boolean isFavorite) {
	    shareView.setFavorite(isFavorite);
	}
	
	/**
	 * showAnimate and hideAnimate set menuCollapsed before starting the fades, so isMenuCollapsed
	 * already gives the target state while the animation runs.
	 */
	public void showAnimate() {
		menuCollapsed = false;
		AnimationHelper.fadeIn(titleLayout);
		AnimationHelper.fadeIn(shareLayout);
	}
	
	public void hideAnimate() {
		menuCollapsed = true;
		AnimationHelper.fadeOut(titleLayout);
		AnimationHelper.fadeOut(shareLayout);
	}
	
	public void setActionsVisibility(int visibility) {
		// Only GONE counts as collapsed. INVISIBLE hides the areas but leaves menuCollapsed false.
		menuCollapsed = (visibility == View.GONE);
		titleLayout.setVisibility(visibility);
		shareLayout.setVisibility(visibility);
	}
	
	public boolean isMenuCollapsed() {
		return menuCollapsed;
	}
	
}
