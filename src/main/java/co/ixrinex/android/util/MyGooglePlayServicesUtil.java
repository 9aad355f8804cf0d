/*
 * Checks Google Play services. When they are unavailable, it shows a MessageDialog whose text and
 * positive button depend on the status code. isServiceAvailable calls getErrorDialog and shows the
 * result itself, so the caller only receives the boolean.
 */
package co.ixrinex.android.util;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import ir.telroto.samix.android.R;
import ir.telroto.samix.android.dialogs.MessageDialog;

public class MyGooglePlayServicesUtil {
	public static boolean isServiceAvailable(Context context) {
		int googlePlayServiceState = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (googlePlayServiceState != ConnectionResult.SUCCESS) {
			// Precondition: context must be an ActionBarActivity, because the cast is needed to
			// reach its support fragment manager. The dialog is shown with an empty tag.
			getErrorDialog(context, googlePlayServiceState).show(((ActionBarActivity) context).getSupportFragmentManager(), "");
			return false;
		} else {
			return true;
		}
	}

	public static MessageDialog getErrorDialog(Context context, int errorCode) {
		// The back button is the negative action for every code. Only the positive title and the
		// message vary.
		int message = -1, button1Text = -1, button2Text = R.string.back_button;
		// For example, code 2 selects the update text and update button, while any code not listed
		// falls to the unknown-error text.
		switch (errorCode) {
			case 1:
				message = R.string.google_play_services_missing_text;
				button1Text = R.string.google_play_services_missing_button;
				break;
			case 2:
				message = R.string.google_play_services_update_text;
				button1Text = R.string.google_play_services_update_button;
				break;
			case 3:
				message = R.string.google_play_services_enable_text;
				button1Text = R.string.google_play_services_enable_button;
				break;
			case 7:
				message = R.string.google_play_services_network_error_text;
				button1Text = R.string.google_play_services_network_error_button;
				break;
			case 9:
				message = R.string.google_play_services_invalid_text;
				// Codes 9 and default pass -1 as the positive button title instead of a string
				// resource.
				button1Text = -1;
				break;
			default:
				message = R.string.google_play_services_unknown_error_text;
				button1Text = -1;
				break;
		}
		// The error code is also passed as the request code, so the dialog carries the status it
		// was built for.
		return MessageDialog.newInstance(context, R.string.error_title, message,  button1Text, button2Text, errorCode);
	}
}
