/*
 * Obtains a GCM token on the IntentService's background thread, then reports it to the server and
 * subscribes it to topics. onHandleIntent fetches the token with the app's sender ID and, only
 * when it is non-blank, calls sendRegistrationToServer followed by subscribeTopics. The server
 * call fills the shared gcmReg model with a device id, the token and the stored phone number. It
 * then posts that model as JSON through the application's Volley queue and saves the token to
 * preferences only when the request succeeds. Any exception thrown while fetching the token or
 * subscribing is printed and swallowed.
 */
package ir.telroto.samix.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;
import ir.telroto.samix.models.send.GCMRegModel;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    /**
     * Each entry becomes a /topics/ name in subscribeTopics; only the global topic is listed.
     */
    private static final String[] TOPICS = {"global"};
    private SharedPreferences mSharedPreferences;
    /**
     * One instance is reused across calls and filled field by field before Gson serializes it.
     */
    private GCMRegModel gcmReg = new GCMRegModel();

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
            String token = instanceID.getToken(getString(R.string.gcm_senderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            // A null or whitespace-only token skips both server registration and topic
            // subscription.
            if (token != null && token.trim().length() > 0) {
                sendRegistrationToServer(token);
                subscribeTopics(token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final String CONNECTION_TAG = "sendGcmRegisterId";

    private void sendRegistrationToServer(final String token) {
        try {

            // The platform's ANDROID_ID gets an android- prefix to form the deviceId, for example
            // android-<id>.
            gcmReg.deviceId ="android-"+ Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            gcmReg.gcmRegistrationKey = token;
            mSharedPreferences = getSharedPreferences("iran141", MODE_PRIVATE);
            // Falls back to an empty string when no number has been stored under registeredNumber.
            gcmReg.mobileNumber=mSharedPreferences.getString("registeredNumber", "");
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    mSharedPreferences = getSharedPreferences("iran141",
                            MODE_PRIVATE);
                    SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                    // This runs in Volley's success callback, so the token is saved only after the
                    // server returns a status below 300.
                    mEditor.putString("gcmRegistrationKey", token).commit();
                    Log.i(TAG, "GCM Registration Token saved");
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getApplicationContext(), "Gcm Reg Failed", Toast.LENGTH_LONG).show();
                }
            };

            Gson gson=new Gson();

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(String.format("https://mobileapp.example/api/RegisterGCM", MyApplication.getInstance().getToken()),new JSONObject(gson.toJson(gcmReg)),
                    listener, errorListener) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    // Statuses of 300 and above go through normal JSON parsing, which reports an
                    // error when the body is empty or not valid JSON.
                    if (response.statusCode >= 300) {
                        return super.parseNetworkResponse(response);
                    } else {
                        // a successful reply carries no body worth parsing
                        return Response.success(new JSONObject(), getCacheEntry());
                    }
                }

            };

            MyApplication.getInstance().addToRequestQueue (jsonObjReq, CONNECTION_TAG);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The IOException is thrown out to onHandleIntent, whose catch block absorbs it.
     */
    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }
}
