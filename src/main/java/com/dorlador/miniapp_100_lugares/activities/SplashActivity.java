/*
 * Shows a sequence of splash screens while app data loads, then leaves for the home screen.
 * Loading starts once, from onCreate or onResume, guarded by taskStarted: it fetches the splash
 * definition in a SplashTask and starts three background threads for data and ads. The first row
 * of the response drives the chain showSecondSplash, showThirdSplash (an image, video or web
 * page), then displayInterstitial; a null, failed or empty response jumps straight to the
 * interstitial. An interstitial ad is requested in parallel, and its listener, the
 * interstitialLoaded and waiting fields and displayInterstitial work together so goHome runs once
 * the ad closes or fails.
 */
package com.dorlador.miniapp_100_lugares.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorlador.miniapp_100_lugares.LocationAwareActivity;
import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.data.AdsHandler;
import com.dorlador.miniapp_100_lugares.data.DataHandler;
import com.dorlador.miniapp_100_lugares.data.WebServiceRequest;
import com.dorlador.miniapp_100_lugares.gcm.GCMUtils;
import com.dorlador.miniapp_100_lugares.gcm.NotificationActivity;
import com.dorlador.miniapp_100_lugares.gcm.RegistrationTask;
import com.dorlador.miniapp_100_lugares.model.Splash;
import com.dorlador.miniapp_100_lugares.model.SplashResponse;
import com.dorlador.miniapp_100_lugares.utils.TemplateManager;
import com.dorlador.miniapp_100_lugares.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends LocationAwareActivity implements
		View.OnClickListener, GooglePlayServicesClient.ConnectionCallbacks {

	private TextView skip;
	private ImageView image;
	private WebView web;
	private View loading;
	private VideoView video;
	/**
	 * Extras from the launching intent; when set, goHome hands them to NotificationActivity after
	 * starting the home screen.
	 */
	Bundle payload = null;

	/**
	 * Ad state: 0 while the request is pending, 1 once loaded, -1 after a load failure.
	 */
	Integer interstitialLoaded = 0;
	/**
	 * Set when displayInterstitial ran before the ad result arrived, so the ad listener shows the
	 * ad or goes home when it does.
	 */
	Boolean waiting = false;
	private InterstitialAd interstitial;
	/**
	 * Milliseconds a loaded splash image stays on screen before the next step.
	 */
	private static int DELAY = 3000;

	/**
	 * Makes loadData run only once across onCreate and onResume.
	 */
	boolean taskStarted = false;
	/**
	 * Pending timer from the third splash image; goHome cancels it.
	 */
	Timer timer = null;

	SplashResponse splash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		payload = getIntent().getBundleExtra("payload");

		image = (ImageView) findViewById(R.id.image);
		web = (WebView) findViewById(R.id.web);
		loading = findViewById(R.id.loading);
		video = (VideoView) findViewById(R.id.video);

		skip = (TextView) findViewById(R.id.skip);
		skip.setOnClickListener(this);

		image.setImageResource(TemplateManager.getBgSplash());

		// check for Google Play services APK
		int status = GCMUtils.checkPlayServices(SplashActivity.this, true);
		// A nonzero status loads data right away, and status 1 also requests location; with 0,
		// loading waits for onResume.
		if (status != 0) {
			if (status == 1) {
				// register for locations
				requestLocation();
			}

			taskStarted = true;
			loadData();
		}

		// Create the interstitial
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();

				goHome();
			}

			@Override
			public void onAdLoaded() {
				interstitialLoaded = 1;

				if (waiting)
					displayInterstitial();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				interstitialLoaded = -1;

				if (waiting)
					goHome();
			}
		});

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	public void displayInterstitial() {

		// The third-splash timer calls this from a timer thread, so the ad checks and any UI work
		// are posted to the main thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (interstitial.isLoaded()) {
					interstitial.show();
				} else {
					// Ad still pending: mark waiting so onAdLoaded or onAdFailedToLoad finishes
					// the hand-off later.
					if (interstitialLoaded == -1)
						goHome();
					else
						waiting = true;
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();

		trackView("/Splash Carga");
	}

	@Override
	public void onResume() {
		super.onResume();

		// Covers the case where onCreate skipped loading; the flag stops a second load on later
		// resumes.
		if (!taskStarted) {
			// check for Google Play services APK
			if (GCMUtils.checkPlayServices(SplashActivity.this, false) == 1) {
				// register for locations
				requestLocation();
			}

			taskStarted = true;
			loadData();
		}
	}

	public void showSecondSplash() {

		// The image path from the response is joined to the service host; an empty path means
		// there is no second splash.
		String hiSplashUrl = "https://miniapps.example"
				+ splash.getRows().get(0).getSecondHiResImage();

		if (splash.getRows().get(0).getSecondHiResImage().length() > 0) {
			trackView("/Portada");
            Utils.trackAd("Splash2");
			ImageLoader.getInstance().displayImage(
					Utils.getRetinaUrl(hiSplashUrl), image,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						// Any failure or cancel moves on to the third step at once instead of
						// stalling.
						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							showThirdSplash();
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Keeps the loaded image visible for DELAY ms (3 s) before the third
							// step.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {

									showThirdSplash();
								}
							}, DELAY);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							showThirdSplash();
						}
					});

		} else
			showThirdSplash();

	}

	public void showThirdSplash() {

		// third splash
		String hiSplashUrl = splash.getRows().get(0).getThirdHiResImage();

		final String newHiSplashUrl = "https://miniapps.example" + hiSplashUrl;

		if (hiSplashUrl.length() > 0) {
			trackView("/Splash pub");
            Utils.trackAd("Splash3");
			ImageLoader.getInstance().displayImage(newHiSplashUrl, image,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							displayInterstitial();
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

							// Kept in a field so goHome can cancel it if the flow reaches home
							// before it fires.
							timer = new Timer();
							timer.schedule(new TimerTask() {

								@Override
								public void run() {

									displayInterstitial();
								}
							}, DELAY);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							displayInterstitial();
						}
					});
		} else if (splash.getRows().get(0).getThirdVideo().length() > 0)
			showVideo();
		else if (splash.getRows().get(0).getThirdUrl().length() > 0)
			showWeb();
		else
			displayInterstitial();

	}

	public void goHome() {
		// stop timer
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		// Either way the home screen is started; with a payload, the payload is processed next and
		// then cleared from this activity's intent, so a later read of that extra gives null.
		if (payload == null) {
			Intent i = new Intent(SplashActivity.this, HomeActivity.class);
			startActivity(i);

			finish();
		} else {
			Intent i = new Intent(SplashActivity.this, HomeActivity.class);
			startActivity(i);

			NotificationActivity.processPayload(this, payload, true);

			getIntent().putExtra("payload", (Bundle) null);

			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Skipping still goes through the interstitial rather than straight home.
		if (v == skip) {
			trackEvent("Splash pub", "Skip");

			displayInterstitial();
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning false keeps every link loading inside this WebView.
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			loading.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			loading.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void showWeb() {
		trackView("/Splash pub");

		// enable javascript
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);

		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setLoadWithOverviewMode(true);

		web.setWebViewClient(new MyWebViewClient());

		// Unlike the image and video paths, the page URL is used as given, without the host
		// prefix.
		web.loadUrl(splash.getRows().get(0).getThirdUrl());

		// A page has no end event here, so the skip button is what moves the flow on.
		image.setVisibility(View.GONE);
		web.setVisibility(View.VISIBLE);
		skip.setVisibility(View.VISIBLE);
	}

	public void showVideo() {
		trackView("/Splash pub");
        Utils.trackAd("Video");
		video.setVideoURI(Uri.parse("https://miniapps.example"
				+ splash.getRows().get(0).getThirdVideo()));
		// The end of the video leads to the interstitial, the same as skip.
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

				displayInterstitial();
			}
		});

		video.start();

		image.setVisibility(View.GONE);
		video.setVisibility(View.VISIBLE);
		skip.setText(getString(R.string.skip_intro));
		skip.setVisibility(View.VISIBLE);
	}

	public void loadData() {
		// The splash fetch runs as an AsyncTask whose result comes back on the main thread; data
		// and ad loading run on plain threads that nothing here waits for.
		new SplashTask().execute();

		Thread t = new Thread() {
			@Override
			public void run() {
				DataHandler.createOrUpdateData(SplashActivity.this);
			}
		};

		t.start();

		t = new Thread() {
			@Override
			public void run() {
				AdsHandler.loadSponsor(getApplicationContext());
			}
		};

		t.start();

		t = new Thread() {
			@Override
			public void run() {
				AdsHandler.loadAds(getApplicationContext());
			}
		};

		t.start();
	}

	private class SplashTask extends AsyncTask<Void, Void, SplashResponse> {

		@Override
		protected SplashResponse doInBackground(Void... arg0) {

			return WebServiceRequest.getSplash();
		}

		@Override
		protected void onPostExecute(SplashResponse result) {
			// Stored in the field because showSecondSplash and the later steps read the first row
			// from it.
			splash = result;

			if (splash == null || !splash.isOk() || splash.getRows() == null
					|| splash.getRows().size() == 0)
				displayInterstitial();
			else
				showSecondSplash();
		}
	}

	@Override
	protected void requestData() {
		// Starts the registration task with the userLocation held by the base class.
		new RegistrationTask(SplashActivity.this).execute(userLocation);
	}
}
