// Stands in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging.
package com.google.android.gms.gcm;

public final class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
