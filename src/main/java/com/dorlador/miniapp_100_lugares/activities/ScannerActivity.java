/*
 * Photographs a scene with the camera preview, sends the image to a search through CatchoomTask
 * and acts on the best match. A tap on the scan area disables it and asks CameraPreview for a
 * picture, with this activity as both callbacks. onShutter starts a sweeping red line, and
 * onPictureTaken hands the bytes to the task. When the reply arrives, the task opens a URL, opens
 * ScannerResultsActivity or shows a dialog, then stops the sweep, re-enables the button and
 * restarts the preview.
 */
package com.dorlador.miniapp_100_lugares.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.dorlador.miniapp_100_lugares.MiniAppsActivity;
import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.data.WebServiceRequest;
import com.dorlador.miniapp_100_lugares.utils.TemplateManager;
import com.dorlador.miniapp_100_lugares.utils.Utils;
import com.dorlador.miniapp_100_lugares.views.CameraPreview;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScannerActivity extends MiniAppsActivity implements View.OnClickListener,Camera.ShutterCallback,Camera.PictureCallback {

	private View banner,scan;
	private Button back;
	private View scanner;
	CameraPreview mCamera;
	Animation scannerAnimation;

	ProgressDialog loading;
	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_scanner);

		mCamera = (CameraPreview) findViewById(R.id.camera_preview);
		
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
		
		TextView desc = (TextView) findViewById(R.id.description);
		desc.setTypeface(Typeface.createFromAsset(getAssets(), "Avenir.ttc"), Typeface.NORMAL);
		
		scan = findViewById(R.id.tap_to_scan);
		scan.setOnClickListener(this);

		scanner = findViewById(R.id.scanner);
		
		handler = new Handler();
		
		// The line moves only vertically, from 0 to 327 as converted by Utils.getPxSize; INFINITE
		// repeats in REVERSE mode make it sweep down and back up, 750 ms each way, until
		// stopAnimation clears it.
		scannerAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, Utils.getPxSize(ScannerActivity.this, 327f));
		scannerAnimation.setDuration(750);
		scannerAnimation.setRepeatCount(Animation.INFINITE);
		scannerAnimation.setRepeatMode(Animation.REVERSE);
		scannerAnimation.setStartOffset(0l);
		scannerAnimation.setFillAfter(false);
		scannerAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// Visibility follows the animation: the line is shown when a run starts and hidden
				// when it ends, with both changes posted through handler, which was created on the
				// main thread in onCreate.
				handler.post(new Runnable() {
					public void run() {
						scanner.setVisibility(View.VISIBLE);
					}
				});
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				handler.post(new Runnable() {
					public void run() {
						scanner.setVisibility(View.GONE);
					}
				});
			}
			
		});
		
	}

	@Override
	public void onClick(View v) {
		if (v == back || v == banner) {
			onBackPressed();
		} else if (v == scan) {
			// Disabling the scan view blocks a second capture until the search reply, or an empty
			// capture, re-enables it.
			scan.setEnabled(false);
			mCamera.takePicture(this, this);
		}
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, HomeActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);			
		finish();		
	}
	
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// An empty capture never reaches the network; the sweep stops, the button is re-enabled
		// and the preview, which the capture stopped, restarts here.
		if (data!=null && data.length!=0) {
			new CatchoomTask().execute(data);
		} else {
			Utils.showDialog(ScannerActivity.this, null, getString(R.string.scanner_no_image));
			stopAnimation();
			scan.setEnabled(true);
			mCamera.startPreview();
		}
	}

	/**
	 * Takes the photo bytes, runs the search on a background thread and handles its JSON reply on
	 * the main thread.
	 */
	private class CatchoomTask extends AsyncTask<byte[], Void, JSONObject> {
		protected JSONObject doInBackground(byte[]... params) {
			return WebServiceRequest.catchoomSearch(params[0]);
		}

		protected void onPostExecute(JSONObject result) {
			if (result == null) {
				Utils.showDialog(ScannerActivity.this, null, getString(R.string.server_error));
			} else if (result.has("error")) {
				// When the "error" member is an object, its message is shown; otherwise the
				// generic server error text is used.
				String message = getString(R.string.server_error);
				JSONObject error = result.optJSONObject("error");
				if (error!=null) {
					message = error.optString("message");
				}
				Utils.showDialog(ScannerActivity.this, null, message);
			} else {
				JSONArray results = result.optJSONArray("results");
				if (results!=null && results.length()!=0) {
					JSONObject best = null;
					// Picks the result with the highest "score", and a tie keeps the earlier
					// entry; for example, scores 3, 7, 7 choose the second entry.
					for (int i=0; i<results.length(); i++) {
						if (best==null || results.optJSONObject(i).optInt("score") > best.optInt("score")) {
							best = results.optJSONObject(i);
						}
					}
					if (best!=null) {
						try {
							JSONObject it = best.optJSONObject("item");
							// A non-empty "url" on the match wins and opens in the browser;
							// otherwise "custom" must hold the text of a JSON array.
							if (it.has("url") && it.optString("url").length() > 0) {
								Utils.openBrowser(ScannerActivity.this, it.getString("url"));
							} else {
								// Line breaks are dropped and escaped quotes unescaped, so custom
								// text such as [{\"title\":\"A\"}] parses as an array; it travels
								// on as the "items" string, which ScannerResultsActivity parses
								// again.
								String data = it.optString("custom").replace("\n", "").replace("\\\"", "\"");
								JSONArray res = new JSONArray(data);
								Intent i = new Intent(ScannerActivity.this, ScannerResultsActivity.class);
								i.putExtra("items", res.toString());
								startActivity(i);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showDialog(ScannerActivity.this, null, getString(R.string.server_error));
						}
					}
				} else {
					Utils.showDialog(ScannerActivity.this, getString(R.string.warning), getString(R.string.scanner_no_results));
				}
			}
			// Runs after every reply, errors included, so the next scan can start.
			stopAnimation();
			scan.setEnabled(true);
			mCamera.startPreview();
		}

	}

	@Override
	public void onShutter() {
		startAnimation();
	}
	
	public void startAnimation() {
		// The line is coloured opaque red and reset, so each capture starts the sweep from the
		// top.
		scanner.setBackgroundColor(0xFFFF0101);
		scannerAnimation.reset();
		scanner.startAnimation(scannerAnimation);
	}

	public void stopAnimation() {
		scanner.clearAnimation();
	}
}
