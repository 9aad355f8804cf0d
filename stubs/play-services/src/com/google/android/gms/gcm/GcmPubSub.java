// Stands in for Google Play services' com.google.android.gms.gcm.GcmPubSub. Subscriptions are only
// kept, in order, where a test can read them.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GcmPubSub {

    private static final GcmPubSub INSTANCE = new GcmPubSub();
    // Each entry is {token, topic}.
    private static final List<String[]> subscriptions = new ArrayList<>();

    private GcmPubSub() {
    }

    public static GcmPubSub getInstance(Context context) {
        return INSTANCE;
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        synchronized (subscriptions) {
            subscriptions.add(new String[]{registrationToken, topic});
        }
    }

    /**
     * The subscriptions so far, each as {token, topic}.
     */
    public static List<String[]> getSubscriptions() {
        synchronized (subscriptions) {
            return new ArrayList<>(subscriptions);
        }
    }
}
