/*
 * A Robolectric test of the app's first launch. The splash screen starts
 * RegistrationIntentService, which stores the instance ID token in the "iran141" preferences,
 * posts it with the device id through the application's Volley queue, and subscribes it to the
 * global topic. A second splash, finding the key stored, starts no service. Requests are caught by
 * a queue listener attached before the splash opens, so the post is seen the moment it is queued.
 */
package ir.telroto.samix.services;

import static ir.telroto.samix.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.SplashActivity;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {

    @Test
    public void splashRegistersTokenStoresKeyAndSubscribesTopic() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("iran141", Context.MODE_PRIVATE);
        // A CopyOnWriteArrayList, since requests are queued from the service's worker thread while
        // the test thread reads the list.
        List<Request<?>> queued = new CopyOnWriteArrayList<>();
        MyApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                queued.add(request);
            }
        });

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent started = shadowOf(splash.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        // As the host does: onStartCommand hands the intent to the IntentService's worker thread.
        Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1);

        // The test expects this second call, with the same sender id and scope, to return the
        // token the service obtained.
        String token = InstanceID.getInstance(context).getToken(context.getString(R.string.gcm_senderId),
                GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        // The key is written off the test thread, so the test waits for it before reading.
        waitUntil("key stored", () -> prefs.contains("gcmRegistrationKey"));
        assertEquals(token, prefs.getString("gcmRegistrationKey", null));

        // The first queued request is taken as the registration post; get(0) throws if nothing was
        // queued.
        Request<?> post = queued.get(0);
        assertEquals("https://mobileapp.example/api/RegisterGCM", post.getUrl());
        assertEquals(Request.Method.POST, post.getMethod());
        JSONObject body = new JSONObject(new String(post.getBody(), StandardCharsets.UTF_8));
        assertEquals(token, body.getString("gcmRegistrationKey"));
        // deviceId is "android-" followed by the ANDROID_ID setting; mobileNumber must be present
        // as an empty string, not left out.
        assertEquals("android-" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
                body.getString("deviceId"));
        assertEquals("", body.getString("mobileNumber"));

        List<String[]> subscriptions = GcmPubSub.getSubscriptions();
        // Only the newest subscription is checked, as the pair of token and topic.
        assertArrayEquals(new String[]{token, "/topics/global"}, subscriptions.get(subscriptions.size() - 1));

        // With the key stored, a later launch starts no registration.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The service intent from the first launch was already taken above, so null here means the
        // second launch started none.
        assertNull(shadowOf(again.getApplication()).getNextStartedService());
    }
}
