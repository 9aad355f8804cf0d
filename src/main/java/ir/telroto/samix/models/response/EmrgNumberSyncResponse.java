/*
 * Sync reply whose list holds emergency number records plus the inherited update time.
 */
package ir.telroto.samix.models.response;

import ir.telroto.samix.models.EmrgNumber;

import java.util.ArrayList;

public class EmrgNumberSyncResponse extends SyncResponse {
    public ArrayList<EmrgNumber> list;
}
