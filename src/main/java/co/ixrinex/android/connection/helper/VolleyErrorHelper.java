/*
 * Maps a Volley error object to an ErrorCodes value. Timeout is checked first, then server and
 * auth failures, then connectivity failures. Anything else, null included, gets the generic code.
 */
package co.ixrinex.android.connection.helper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import ir.telroto.samix.android.constants.Server.ErrorCodes;

public class VolleyErrorHelper {

    public static int getErrorCode(Object error) {
        if (error instanceof TimeoutError) {
            return ErrorCodes.TIME_OUT;
        } else if (isServerProblem(error)) {
            return handleServerError(error);
        } else if (isNetworkProblem(error)) {
            return ErrorCodes.NO_INTERNET;
        } else {
            return ErrorCodes.SOMETHING_WENT_WRONG;
        }
    }

    /**
     * Determines whether the error is related to network
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * Determines whether the error is related to server
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * The argument is ignored, so server and authentication failures get the same code as unknown
     * errors.
     */
    private static int handleServerError(Object err) {
        return ErrorCodes.SOMETHING_WENT_WRONG;
    }
}
