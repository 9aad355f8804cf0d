/*
 * Sync reply whose list holds province records plus the inherited update time.
 */
package ir.telroto.samix.models.response;

import ir.telroto.samix.models.ProvinceModel;

import java.util.ArrayList;

public class ProvinceSyncResponse extends SyncResponse {

    public ArrayList<ProvinceModel> list;
}
