/*
 * In-app browser that opens the URL from the "url" extra in a WebView with back, forward, refresh
 * and close buttons. MyWebViewClient shows a loading indicator while a page loads and updates the
 * enabled state of the back and forward buttons at each page start and finish, while onClick and
 * onKeyDown move through the WebView history. Close finishes the activity or, when the "appOpen"
 * extra is false, goes to the home screen through Utils.
 */
package com.dorlador.miniapp_100_lugares.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.dorlador.miniapp_100_lugares.MiniAppsActivity;
import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.utils.Utils;

public class WebActivity extends MiniAppsActivity implements View.OnClickListener {

	Button cancel, back, forward, refresh;
	View loading;
	WebView web;
	/**
	 * From the "appOpen" extra, true by default; decides whether cancel only finishes or goes
	 * home.
	 */
	boolean appOpen = true;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		String url = getIntent().getStringExtra("url");

		if (!url.startsWith("http"))
			url = "http://" + url;

		appOpen = getIntent().getBooleanExtra("appOpen", true);

		 back = (Button) findViewById(R.id.web_back);
		 back.setOnClickListener(this);
		
		 forward = (Button) findViewById(R.id.web_foward);
		 forward.setOnClickListener(this);

		refresh = (Button) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);

		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);

		loading = findViewById(R.id.loading);
		web = (WebView) findViewById(R.id.web);

		// enable javascript
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setLoadWithOverviewMode(true);

		web.setWebViewClient(new MyWebViewClient());

		web.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			if (web.canGoBack()) {
				web.goBack();
				
				// Updated after moving, since the new position may have no earlier entry.
				back.setEnabled(web.canGoBack());
			}else {
				back.setEnabled(false);
			}
		} else if (v == forward) {
			if (web.canGoForward()) {
				web.goForward();
				
				forward.setEnabled(web.canGoForward());
			} else {
				forward.setEnabled(false);
			}
		} else if (v == cancel) {
			if (appOpen)
				finish();
			else
				Utils.goHome(this);
		} else if (v == refresh) {
			web.reload();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back walks the page history first and only leaves the activity when there is
		// none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
			web.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Intent i;

			// Links such as "tel:" or "mailto:" go to a chooser, and returning true stops the
			// WebView loading them itself; false lets http and https pages load in place.
			if (!url.startsWith("http")) {
				// non-http links are handed to another app
				i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				Intent chooser = Intent.createChooser(i, null);
				startActivity(chooser);

				return true;
			}

			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			loading.setVisibility(View.GONE);

			// Refreshed at both start and finish so the buttons follow the history as it changes.
			back.setEnabled(web.canGoBack());

			forward.setEnabled(web.canGoForward());
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			loading.setVisibility(View.VISIBLE);

			back.setEnabled(web.canGoBack());

			forward.setEnabled(web.canGoForward());
		}
	}
}
