/*
 * Checks that a connectivity broadcast received while a Wi-Fi network is active starts the update
 * check and then the token fetch. It also checks that nothing starts when there is no active
 * network. The first test then runs each started service itself from the intent the receiver sent.
 * It polls shared preferences and the application's token until the results appear. Preferences
 * are read from the same named file the services write, so the handle from setUp sees what they
 * store.
 */
package ir.telroto.samix.android.receivers;

import static ir.telroto.samix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.services.CheckForUpdateService;
import ir.telroto.samix.android.services.FetchNewTokenService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ConnectionReceiverTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("iran141", Context.MODE_PRIVATE);
        // Every test starts with a connected Wi-Fi network as the active one;
        // noBroadcastWorkWhileDisconnected replaces it with null.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void connectivityChecksForUpdateOncePerVersionAndFetchesToken() {
        // A known starting token lets the end of the test prove that the fetch stored a different
        // one.
        MyApplication.getInstance().setToken("old-token");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so the looper must be idled before the
        // receiver has started anything.
        shadowOf(app.getMainLooper()).idle();
        // Started services come back in the order they were started, so the update check is
        // expected first; swapping the two reads would fail both class checks.
        Intent update = shadowOf(app).getNextStartedService();
        Intent token = shadowOf(app).getNextStartedService();
        assertEquals(CheckForUpdateService.class.getName(), update.getComponent().getClassName());
        assertEquals(CheckForUpdateService.ACTION_CHECK_FOR_UPDATE_APP, update.getAction());
        assertEquals(FetchNewTokenService.class.getName(), token.getComponent().getClassName());

        // The app is version 1; the backend offers version 2 and forces nothing.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // Setting the flag to true first means a later false can only come from the service
        // storing the backend's answer.
        prefs.edit().putBoolean("forceToUpdate", true).commit();
        // The service is built from the receiver's own intent, so it sees the same action;
        // startCommand passes flags 0 and start id 1.
        Robolectric.buildService(CheckForUpdateService.class, update).create().startCommand(0, 1);
        waitUntil("version notified", () -> prefs.getInt("notifiedVersion", -1) == 2);
        waitUntil("force flag stored", () -> !prefs.getBoolean("forceToUpdate", true));
        // Exactly one notification is posted, under id 2.
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(2);
        assertEquals("نسخه جدید برنامه", notification.extras.getString(Notification.EXTRA_TITLE));

        // The same version again: the flag is stored anew, no second notification.
        manager.cancelAll();
        // Re-arming the flag gives the second run something to overwrite; because notifiedVersion
        // is already 2, that run must not notify again, which the empty count checks after
        // cancelAll removed the first one.
        prefs.edit().putBoolean("forceToUpdate", true).commit();
        Robolectric.buildService(CheckForUpdateService.class, update).create().startCommand(0, 1);
        waitUntil("force flag stored again", () -> !prefs.getBoolean("forceToUpdate", true));
        assertEquals(0, notifications.size());

        Robolectric.buildService(FetchNewTokenService.class, token).create().startCommand(0, 1);
        // The wait ends once the token is anything but the one set at the start; the stored
        // preference must then agree with the in-memory value.
        waitUntil("new token stored", () -> !"old-token".equals(MyApplication.getInstance().getToken()));
        assertNotEquals("", MyApplication.getInstance().getToken());
        assertEquals(prefs.getString("token", null), MyApplication.getInstance().getToken());
    }

    @Test
    public void noBroadcastWorkWhileDisconnected() {
        // With no active network the receiver must start nothing, not even the update check.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(app.getMainLooper()).idle();
        // A null from getNextStartedService means no service was started at all.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
