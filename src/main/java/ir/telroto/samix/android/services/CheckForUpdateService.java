/*
 * Runs on the IntentService worker thread. It sends a GET carrying the installed version code and
 * blocks up to ten seconds for the parsed reply. Private preferences record the highest version
 * the user was notified about and the force-update flag. A notification that opens the store
 * listing is posted only when the reported version is above the stored one. The request goes
 * through the application's shared request queue.
 */
package ir.telroto.samix.android.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import co.ixrinex.android.connection.objects.GsonRequest;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;
import ir.telroto.samix.models.response.CheckNeedToUpdateModel;

import java.util.concurrent.TimeUnit;

public class CheckForUpdateService extends IntentService {


    public static final String ACTION_CHECK_FOR_UPDATE_APP = "checkForUpdateApp";

    public CheckForUpdateService() {
        super("CheckForUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents with any other action, or none, do nothing.
            if (ACTION_CHECK_FOR_UPDATE_APP.equals(action)) {
                checkForNewVersion();
            }
        }
    }

    private void checkForNewVersion() {
        RequestFuture<CheckNeedToUpdateModel> future = RequestFuture.newFuture();
        int currentVersionCode = getVersionCode();
        // getVersionCode returns -1 when package info cannot be read, and in that case no request
        // is sent.
        if (currentVersionCode > 0) {
            GsonRequest checkForNewVersionTask = new GsonRequest<>(Request.Method.GET,
                    String.format("https://mobileapp.example/api/CheckForUpdate?CurrentVersion=%s", currentVersionCode, MyApplication.getInstance().getToken()),
                    null, CheckNeedToUpdateModel.class, future, future);
            MyApplication.getInstance().addToRequestQueue(checkForNewVersionTask, "");
            try {
                // Blocking is allowed here because onHandleIntent runs off the main thread. A
                // timeout, network error or parse failure falls into the catch, so no preference
                // is written and no notification is posted.
                final CheckNeedToUpdateModel response = future.get(10L, TimeUnit.SECONDS);
                SharedPreferences mSharedPreferences = getSharedPreferences("iran141", MODE_PRIVATE);
                // The default of -1 means the first response with a version code of 0 or more
                // notifies. For example, with 5 stored and 6 received, the user is notified and 6
                // is stored. If 6 arrives again, 6 < 6 is false and nothing repeats.
                int lastNotifiedVersionCode = mSharedPreferences.getInt("notifiedVersion", -1);
                SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                if (lastNotifiedVersionCode < response.availableVersionCode) {
                    notifyUser(response);
                    mEditor.putInt("notifiedVersion", response.availableVersionCode);
                }
                // Written on every successful response, unlike notifiedVersion, so this flag can
                // also go back to false.
                mEditor.putBoolean("forceToUpdate", response.forctToUpdate);
                // commit writes synchronously, which is acceptable on this worker thread.
                mEditor.commit();
            } catch (Exception ex) {
            }
        }
    }

    private int getVersionCode() {
        int currentVersionCode = -1;
        try {
            currentVersionCode = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return currentVersionCode;
    }

    private void notifyUser(CheckNeedToUpdateModel model) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        // The version code is both the request code here and the notification id below. Each
        // version therefore gets its own pending intent and notification slot, and re-notifying
        // the same version replaces the earlier notification instead of stacking.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), model.availableVersionCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder n = new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(model.messageTitle)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(model.messageDescription))
                .setContentText(model.messageDescription)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setLights(getResources().getColor(R.color.colorPrimary), 500, 500)
                .setVibrate(new long[]{1000, 500, 300, 500, 1000})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(model.availableVersionCode, n.build());
    }


}
