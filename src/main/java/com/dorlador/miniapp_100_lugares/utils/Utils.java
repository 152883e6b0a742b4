/*
 * Static helpers shared by the app's screens: themed alert, progress and rating dialogs,
 * dp-to-pixel conversion, starting the in-app browser or the home screen, @2x image URLs and
 * background ad tracking. Each dialog builder first wraps the caller's context in a theme chosen
 * by API level. The rating dialog turns each choice into a SettingsManager call that stores
 * whether and when to remind again.
 */
package com.dorlador.miniapp_100_lugares.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.activities.HomeActivity;
import com.dorlador.miniapp_100_lugares.activities.WebActivity;
import com.dorlador.miniapp_100_lugares.data.WebServiceRequest;

import java.util.Date;

public class Utils {

	//----------------------------------------------------------------------
	// DIALOGS
	//----------------------------------------------------------------------
  
	public static AlertDialog showDialog( Context ctx, String title, String text ){
		// One button labelled with the ok string, no listeners, no negative button, and a dialog
		// the user can dismiss.
		return showDialog( ctx, title, text, ctx.getString( R.string.ok ), null, null, null, true );
	}

	/**
	 * The negative button is added only when its label is non-null, so null gives a one-button
	 * dialog. Any exception from show() is printed and the created dialog is still returned, so
	 * the caller may hold one that never appeared.
	 */
	@SuppressLint("InlinedApi")
	public static AlertDialog showDialog( Context ctx, String title, String text, String positiveButton, DialogInterface.OnClickListener positiveListener, String negativeButton, DialogInterface.OnClickListener negativeListener, boolean cancelable ){

		Context themedContext = null;
		// From Honeycomb on the Holo light dialog theme is used, and older devices get the light
		// no-title theme; the builder takes its styling from this wrapper, not from the caller's
		// context.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
			themedContext = new ContextThemeWrapper( ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		}
		else{
			themedContext = new ContextThemeWrapper( ctx, android.R.style.Theme_Light_NoTitleBar );
		}

		final AlertDialog.Builder b = new AlertDialog.Builder( themedContext );
		b.setTitle( title );
		b.setMessage( text );
		b.setCancelable( cancelable );
		b.setPositiveButton( positiveButton, positiveListener );
		if( negativeButton != null )
			b.setNegativeButton( negativeButton, negativeListener );

		final AlertDialog adialog = b.create();
		try{
			adialog.show();
		}catch( Exception e ){
			e.printStackTrace();
		}

		return adialog;
	}

	/**
	 * Shows a loading message that back presses cannot dismiss; the caller keeps the returned
	 * dialog and must dismiss it itself.
	 */
	@SuppressLint("InlinedApi")
	public static ProgressDialog showProgressDialog( Context context ){

		Context themedContext = null;
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
			themedContext = new ContextThemeWrapper( context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar );
		}
		else{
			themedContext = new ContextThemeWrapper( context, android.R.style.Theme_Light_NoTitleBar );
		}

		ProgressDialog prog = new ProgressDialog( themedContext );
		prog.setMessage( context.getString( R.string.loading ) );
		prog.setCancelable( false );
		prog.show();
		return prog;
	}

	//----------------------------------------------------------------------
	// POSITIONING
	//----------------------------------------------------------------------

	public static int getPxSize( Context ctx, float dpi ){
		// Scales by the display density and truncates toward zero: 20 at density 1.5 gives 30, and
		// 10.5 at density 1.5 gives 15.75, which becomes 15.
		return (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dpi, ctx.getResources().getDisplayMetrics() );
	}

	//----------------------------------------------------------------------
	// RATE REMINDER
	//----------------------------------------------------------------------

	@SuppressLint("InlinedApi")
	public static AlertDialog showRateReminder( final Context ctx ){

		Context themedContext = null;
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
			themedContext = new ContextThemeWrapper( ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar );
		}
		else{
			themedContext = new ContextThemeWrapper( ctx, android.R.style.Theme_Light_NoTitleBar );
		}

		final AlertDialog.Builder b = new AlertDialog.Builder( themedContext );
		b.setTitle( String.format( ctx.getString( R.string.rate_title ), ctx.getString( R.string.app_name ) ) );
		b.setCancelable( false );
		// The switch below relies on this order: position 0 is rate now, 1 is later, 2 is never.
		b.setItems( new String[]{ ctx.getString( R.string.rate_yes ), ctx.getString( R.string.rate_later ), ctx.getString( R.string.rate_no ) }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick( DialogInterface dialog, int which ){
				switch( which ){
					case 0:
						final String appPackageName = ctx.getPackageName();
						// Opens the store page for this app's own package name, then records the
						// reminder as discarded, the same as choosing never.
						ctx.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "http://play.google.com/store/apps/details?id=" + appPackageName ) ) );
						SettingsManager.setReminderDiscard( ctx );
						break;

					case 1:
						// Later stores the current time in milliseconds as the last reminder time.
						SettingsManager.setLastReminder( ctx, new Date().getTime() );
						break;

					case 2:
						SettingsManager.setReminderDiscard( ctx );
						break;

					default:
						break;
				}
			}
		} );
		// A cancel is handled like later; with setCancelable(false) back presses do not reach it,
		// only an explicit cancel() does.
		b.setOnCancelListener( new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel( DialogInterface arg0 ){
				SettingsManager.setLastReminder( ctx, new Date().getTime() );
			}
		} );

		final AlertDialog adialog = b.create();
		try{
			adialog.show();
		}catch( Exception e ){
			e.printStackTrace();
		}

		return adialog;
	}

	//----------------------------------------------------------------------
	// APP NAVIGATION UTILS
	//----------------------------------------------------------------------

	public static void openBrowser( Context act, String url ){
		openBrowser( act, url, true );
	}

	public static void openBrowser( Context act, String url, boolean appOpen ){
		// The URL and the flag, which defaults to true in the two-argument overload, travel as
		// extras under the keys url and appOpen.
		Intent i = new Intent( act, WebActivity.class );
		i.putExtra( "url", url );
		i.putExtra( "appOpen", appOpen );
		act.startActivity( i );
	}

	public static void goHome( Context ctx ){
		Intent i = new Intent( ctx, HomeActivity.class );
		// With both flags, a home screen already in the task has the activities above it closed
		// and receives the intent through onNewIntent instead of being created again.
		i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		i.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
		ctx.startActivity( i );
	}

	//----------------------------------------------------------------------
	// IMAGE UTILS
	//----------------------------------------------------------------------

	public static String getRetinaUrl( String url ){
		// Null or empty input is returned unchanged, and a URL with no dot returns null.
		if( url == null || url.length() == 0 )
			return url;

		try{
			int index = url.lastIndexOf( "." );
			if( index > -1 ){
				url = url.substring( 0, index ) + "@2x" + url.substring( index );
				return url;
			}
		}catch( Exception e ){
			e.printStackTrace();
		}

		return null;
	}

	//----------------------------------------------------------------------
	// ADS UTILS
	//----------------------------------------------------------------------

	public static void trackAd( final String ad ){
		// The request runs on a fresh thread, so the caller never waits; a failure is printed and
		// otherwise dropped.
		new Thread(){
			@Override
			public void run(){
				try{
					WebServiceRequest.track( ad );
				}catch( Exception e ){
					e.printStackTrace();
				}
			}
		}.start();
	}
}
