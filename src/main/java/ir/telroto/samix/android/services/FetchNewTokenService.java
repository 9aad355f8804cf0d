/*
 * Requests a list of strings from the server through the shared request queue and waits up to ten
 * seconds on the worker thread. The first element is saved as the application's token.
 */
package ir.telroto.samix.android.services;

import android.app.IntentService;
import android.content.Intent;

import co.ixrinex.android.connection.objects.GsonListRequest;

import com.android.volley.toolbox.RequestFuture;
import com.google.gson.reflect.TypeToken;

import ir.telroto.samix.android.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FetchNewTokenService extends IntentService {
    public static final String ACTION_FETCH_NEW_TOKEN = "fetchNewToken";
    private final String FETCH_TOKEN_TAG = "fetchTokenTag";

    public FetchNewTokenService() {
        super("FetchNewTokenService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Unlike CheckForUpdateService, this service does not check the intent's action, so every
        // start runs the fetch.
        RequestFuture<ArrayList<String>> future = RequestFuture.newFuture();
        MyApplication.getInstance().addToRequestQueue(new GsonListRequest<ArrayList<String>>(
                "https://mobileapp.example/api/Token", null, new TypeToken<List<String>>() {
        }.getType(), future, future), FETCH_TOKEN_TAG);
        try {
            ArrayList<String> response = future.get(10L, TimeUnit.SECONDS);
            // A null or empty list leaves the stored token unchanged. Timeouts and errors are
            // swallowed with the same effect.
            if (response != null && response.size() > 0) {
                MyApplication.getInstance().setToken(response.get(0));
            }
        } catch (Exception ex) {
        }
    }
}
