/*
 * A horizontal strip of category buttons, one per string, scrolls to keep the chosen button
 * centred and reports each selection to a CategoriesListener. setCategories builds or trims the
 * buttons and selects the first. Clicks on a button or on the left and right arrows go through
 * select, which recolours the buttons, scrolls and notifies the listener. The arrows and
 * getSelectedCategory expect setCategories to have run first.
 */
package com.dorlador.miniapp_100_lugares.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.listeners.CategoriesListener;
import com.dorlador.miniapp_100_lugares.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CategoriesView extends LinearLayout implements View.OnClickListener{

	private LinearLayout content_categories;
	private HorizontalScrollView scroll;
	private View button_left;
	private View button_right;

	private List<String> categories;
	/**
	 * Kept in the same order as categories, so entry i shows category i.
	 */
	private List<Button> buttons = new ArrayList<Button>();
	/**
	 * Index of the highlighted button, changed only by select.
	 */
	private int selected = 0;
	private CategoriesListener listener;
	private Context context;

	public CategoriesView( Context context, AttributeSet attrs ){
		super( context, attrs );
		this.context = context;

		// Inflates the layout into this view itself, so the lookups below find its children.
		LayoutInflater li = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		li.inflate( R.layout.view_categories, this, true );

		content_categories = (LinearLayout)findViewById( R.id.content_categories );
		scroll = (HorizontalScrollView)findViewById( R.id.scroll_categories );
		button_left = findViewById( R.id.horiz_menu_left );
		button_left.setOnClickListener( this );
		button_right = findViewById( R.id.horiz_menu_right );
		button_right.setOnClickListener( this );
	}

	public void setCategoriesListener( CategoriesListener listener ){
		this.listener = listener;
	}

	//----------------------------------------------------------------------
	// DATA SETUP
	//----------------------------------------------------------------------

	public void setCategories( List<String> categories ){
		this.categories = categories;

		// adjust the amount of buttons
		while( buttons.size() > categories.size() ){
			Button b = buttons.remove( buttons.size() - 1 );
			content_categories.removeView( b );
		}
		while( buttons.size() < categories.size() ){
			final Button b = new Button( context );

			LinearLayout.LayoutParams params;
			// With one category the scroll margins are zeroed and the button spans the full
			// display width, so its centred label sits mid-screen.
			if( categories.size() == 1 ){ // if only one, center it
				RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams)scroll.getLayoutParams();
				scrollParams.setMargins( 0, 0, 0, 0 );
				scroll.setLayoutParams( scrollParams );

				WindowManager wm = (WindowManager)context.getSystemService( Context.WINDOW_SERVICE );
				Display display = wm.getDefaultDisplay();
				@SuppressWarnings("deprecation")
				int win_width = display.getWidth();
				params = new LinearLayout.LayoutParams( win_width, LayoutParams.MATCH_PARENT );
			}
			else{

				params = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT );

				// The first new button gets a 20 dp left margin and the last a 20 dp right margin;
				// one button can't be both here, since that needs a single category, handled
				// above.
				if( buttons.size() == 0 ){ // first
					params.setMargins( Utils.getPxSize( context, 20 ), 0, 0, 0 );
				}

				if( buttons.size() == categories.size() - 1 ){ // last
					params.setMargins( 0, 0, Utils.getPxSize( context, 20 ), 0 );
				}
			}

			b.setTextSize( 15 );
			b.setTextColor( Color.GRAY );

			b.setBackgroundColor( Color.TRANSPARENT );
			b.setLayoutParams( params );
			b.setPadding( Utils.getPxSize( context, 10 ), 0, Utils.getPxSize( context, 10 ), 0 );
			b.setGravity( Gravity.CENTER );

			buttons.add( b );
			b.setOnClickListener( this );
			content_categories.addView( b );

			// The arrows are hidden when there is one category and shown otherwise.
			if( categories.size() == 1 ){
				button_left.setVisibility( View.GONE );
				button_right.setVisibility( View.GONE );
			}
			else{
				button_left.setVisibility( View.VISIBLE );
				button_right.setVisibility( View.VISIBLE );
			}
		}

		// setup buttons labels
		for( int i = 0; i < categories.size(); i++ ){
			buttons.get( i ).setText( categories.get( i ) );
		}

		// Always starts at the first category, which also notifies a listener that is already set.
		select( 0 );
	}

	public void setSelectedCategory( String category ){
		if( categories != null ){
			for( int i = 0; i < categories.size(); i++ ){
				// Takes the first equal name; an unknown name, or no categories yet, leaves the
				// selection unchanged.
				if( category.equals( categories.get( i ) ) ){
					select( i );
					return;
				}
			}
		}
	}

	//----------------------------------------------------------------------
	// SELECTION BEHAVIOUR
	//----------------------------------------------------------------------

	private void select( int index ){

		// Indexes past the last button are ignored.
		if( index > buttons.size() - 1 )
			return;

		int scrollTo = 0;
		int selected_width = 0;

		for( int i = 0; i < buttons.size(); i++ ){
			if( i == index ){
				selected_width = buttons.get( i ).getWidth();

				buttons.get( i ).setTextColor( Color.BLACK );
				buttons.get( i ).setBackgroundColor( Color.argb( 100, 225, 225, 225 ) );
			}
			else{
				buttons.get( i ).setTextColor( Color.GRAY );
				buttons.get( i ).setBackgroundColor( Color.TRANSPARENT );
			}

			// Sums the widths of the buttons before the selected one; getWidth is 0 before layout,
			// so an early call scrolls as if they were empty.
			if( i < index ){
				scrollTo += buttons.get( i ).getWidth();
			}
		}

		// Centres the selection in the view width less 60 dp and adds the 20 dp leading margin. At
		// density 1, with view width 360, earlier widths 100 and 80 and selected width 60: 180 -
		// 150 + 30 + 20 = 80.
		scrollTo = scrollTo - ( this.getWidth() - Utils.getPxSize( context, 60 ) ) / 2 + selected_width / 2 + Utils.getPxSize( context, 20 );

		scroll.smoothScrollTo( scrollTo, 0 );
		selected = index;

		if( listener != null )
			listener.onCategoryChange( categories.get( index ) );
	}

	@Override
	public void onClick( View v ){
		// The arrows move one step and stop at either end.
		if( v == button_left ){
			if( selected > 0 )
				select( selected - 1 );

		}
		else if( v == button_right ){
			if( buttons != null && selected < buttons.size() - 1 )
				select( selected + 1 );

		}
		else if( buttons != null ){
			for( int i = 0; i < buttons.size(); i++ ){
				if( v == buttons.get( i ) ){
					select( i );
					return;
				}
			}
		}
	}

	public String getSelectedCategory(){
		return categories.get( selected );
	}
}
