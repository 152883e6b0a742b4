/*
 * A bar with a favourite toggle and share targets forwards each click to a ShareHelper or
 * FavoriteListener that the host sets after construction; clicks made while none is set are
 * ignored. Three targets are hidden when ShareHelper.isPackageInstalled reports their app package
 * missing. setFavorite switches the favourite label and icon to match the current state.
 */
package com.dorlador.miniapp_100_lugares.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.listeners.FavoriteListener;
import com.dorlador.miniapp_100_lugares.utils.ShareHelper;

public class ShareView extends FrameLayout implements View.OnClickListener{

	TextView favorite;
	View facebook;
	View twitter;
	View instagram;
	View pinterest;
	View others;
	View email;

	ShareHelper shareHelper = null;
	FavoriteListener favoriteListener = null;

	public ShareView( Context context, AttributeSet attrs ){
		super( context, attrs );
		LayoutInflater.from( context ).inflate( R.layout.view_share, this, true );

		// Loads the font from the app's assets on each construction and applies it to the
		// favourite and share labels.
		Typeface avenic = Typeface.createFromAsset( getContext().getAssets(), "Avenir.ttc" );

		favorite = (TextView)findViewById( R.id.favorite );
		favorite.setTypeface( avenic );
		favorite.setOnClickListener( this );

		TextView tv = (TextView)findViewById( R.id.share );
		tv.setTypeface( avenic );

		facebook = findViewById( R.id.facebook );
		facebook.setOnClickListener( this );

		twitter = findViewById( R.id.twitter );
		twitter.setOnClickListener( this );
		// The target is only hidden, so its field stays non-null for the comparisons in onClick.
		if( !ShareHelper.isPackageInstalled( "com.twitter.android", getContext() ) ){
			twitter.setVisibility( View.GONE );
		}

		instagram = findViewById( R.id.instagram );
		instagram.setOnClickListener( this );
		if( !ShareHelper.isPackageInstalled( "com.instagram.android", getContext() ) ){
			instagram.setVisibility( View.GONE );
		}

		pinterest = findViewById( R.id.pinterest );
		pinterest.setOnClickListener( this );
		if( !ShareHelper.isPackageInstalled( "com.pinterest", getContext() ) ){
			pinterest.setVisibility( View.GONE );
		}

		others = findViewById( R.id.share_others );
		others.setOnClickListener( this );

		email = findViewById( R.id.email );
		email.setOnClickListener( this );
	}

	@Override
	public void onClick( View v ){
		// Compares by identity with the views found in the constructor; a click from any other
		// view matches no branch and does nothing.
		if( v == favorite ){
			if( favoriteListener != null )
				favoriteListener.onFavoriteClicked();

		}
		else if( v == facebook ){
			if( shareHelper != null )
				shareHelper.shareFacebook();

		}
		else if( v == twitter ){
			if( shareHelper != null )
				shareHelper.shareTwitter();

		}
		else if( v == instagram ){
			if( shareHelper != null )
				shareHelper.shareInstagram();

		}
		else if( v == pinterest ){
			if( shareHelper != null )
				shareHelper.sharePinterest();

		}
		else if( v == others ){
			if( shareHelper != null )
				shareHelper.shareOthers();

		}
		else if( v == email ){
			if( shareHelper != null )
				shareHelper.shareEmail();
		}
	}

	//----------------------------------------------------------------------
	// SHARE HELPER
	//----------------------------------------------------------------------

	public void setShareHelper( ShareHelper shareHelper ){
		// Replaces any earlier helper; passing null makes the share targets do nothing again.
		this.shareHelper = shareHelper;
	}

	//----------------------------------------------------------------------
	// FAVORITES
	//----------------------------------------------------------------------

	public void setFavoriteListener( FavoriteListener favoriteListener ){
		this.favoriteListener = favoriteListener;
	}

	/**
	 * True shows the remove text with the on icon, false the add text with the off icon, both at
	 * intrinsic size in the right slot. Only the false branch sets the text colour to white; the
	 * true branch keeps the label's current colour.
	 */
	public void setFavorite( boolean isFavorite ){
		if( isFavorite ){
			favorite.setText( getContext().getString( R.string.delete_from_favorites ) );
			Drawable fav_on = getContext().getResources().getDrawable( R.drawable.ic_favorite_on );
			favorite.setCompoundDrawablesWithIntrinsicBounds( null, null, fav_on, null );

		}
		else{
			favorite.setText( getContext().getString( R.string.add_to_favorites ) );
			favorite.setTextColor( Color.WHITE );
			favorite.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_favorite_off, 0 );
		}
	}
}
