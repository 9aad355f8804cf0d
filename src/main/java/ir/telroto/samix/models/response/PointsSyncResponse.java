/*
 * Sync reply whose list holds point records plus the inherited update time.
 */
package ir.telroto.samix.models.response;

import ir.telroto.samix.models.PointModel;

import java.util.ArrayList;

public class PointsSyncResponse extends SyncResponse {
    public ArrayList<PointModel> list;
}
