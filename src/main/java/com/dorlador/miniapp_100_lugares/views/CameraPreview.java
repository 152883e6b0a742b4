/*
 * Shows the device camera's live preview on a SurfaceView and takes pictures from it. The camera
 * is opened in the constructor, and again in surfaceCreated if it was released. It is attached to
 * the surface there and previewed, then released in surfaceDestroyed, so it is held only while a
 * surface exists. A failed open leaves camera null; every method then does nothing, or, in
 * takePicture, reports null data.
 */
package com.dorlador.miniapp_100_lugares.views;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.utils.Utils;

/**
 * The camera's live preview. Without a camera it says so, and a picture then comes back empty.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private Camera camera;

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		openCamera();
		if (camera == null)
			Utils.showDialog(context, null, context.getString(R.string.scanner_no_camera));
		// Registers this view for surface callbacks; the preview starts only when surfaceCreated
		// supplies a surface.
		getHolder().addCallback(this);
	}

	private void openCamera() {
		try {
			camera = Camera.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// After surfaceDestroyed has released the camera, a new surface reopens it here.
		if (camera == null)
			openCamera();
		try {
			if (camera != null) {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			// Nulled so that surfaceCreated reopens the camera and the other methods skip a
			// released one.
			camera = null;
		}
	}

	public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback picture) {
		// Without a camera the callback runs at once with null data and a null camera, so callers
		// must handle a null picture.
		if (camera != null)
			camera.takePicture(shutter, null, picture);
		else
			picture.onPictureTaken(null, null);
	}

	public void startPreview() {
		if (camera != null)
			camera.startPreview();
	}
}
