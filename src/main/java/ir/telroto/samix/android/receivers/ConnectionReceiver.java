/*
 * On each broadcast it receives, the receiver checks connectivity and, only when connected, starts
 * two background services. One checks for a newer app version and the other fetches a fresh token.
 * Each is started with the action string that its onHandleIntent checks.
 */
package ir.telroto.samix.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.ixrinex.android.connection.Connectivity;

import ir.telroto.samix.android.services.CheckForUpdateService;
import ir.telroto.samix.android.services.FetchNewTokenService;

public class ConnectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // When there is no connection the broadcast is ignored, and nothing is queued for a later
        // retry.
        if (Connectivity.isConnected(context)) {
            checkForNewVersion(context);
            checkForNewToken(context);
        }
    }

    private void checkForNewVersion(Context context) {
        Intent checkForNewVersion = new Intent(context, CheckForUpdateService.class);
        checkForNewVersion.setAction(CheckForUpdateService.ACTION_CHECK_FOR_UPDATE_APP);
        context.startService(checkForNewVersion);
    }

    private void checkForNewToken(Context context) {
        Intent checkForNewToken = new Intent(context, FetchNewTokenService.class);
        checkForNewToken.setAction(FetchNewTokenService.ACTION_FETCH_NEW_TOKEN);
        context.startService(checkForNewToken);
    }
}
