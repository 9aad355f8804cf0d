// Stands in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS in this stub, while Play services reports the device's real status.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }
}
