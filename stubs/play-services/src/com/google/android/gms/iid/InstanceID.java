// Stands in for Google Play services' com.google.android.gms.iid.InstanceID. The app's instance hands
// out one made-up token, the same on every call.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public final class InstanceID {

    private static final InstanceID INSTANCE = new InstanceID();

    private final String token = "token-" + UUID.randomUUID();

    private InstanceID() {
    }

    public static InstanceID getInstance(Context context) {
        return INSTANCE;
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        return token;
    }
}
