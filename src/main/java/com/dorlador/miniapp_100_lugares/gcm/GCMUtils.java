/*
 * Tells callers in three levels whether Play services can be used, and can show the user the
 * system's repair dialog.
 */
package com.dorlador.miniapp_100_lugares.gcm;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GCMUtils {

	/**
	 * Request code for the error dialog. When the fix the dialog starts finishes, its result
	 * reaches the activity's onActivityResult under this code.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * 1 when Play services are available, 0 when the user can fix what is missing (its dialog is
	 * shown when asked), -1 when this device can't have them.
	 */
	public static int checkPlayServices(Activity activity, boolean showDialog) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		if (resultCode == ConnectionResult.SUCCESS)
			return 1;
		if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
			if (showDialog)
				GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			return 0;
		}
		return -1;
	}
}
