/*
 * Sync reply whose list holds rescue vehicle company records plus the inherited update time.
 */
package ir.telroto.samix.models.response;

import ir.telroto.samix.models.RescueVehicleCompany;

import java.util.ArrayList;

public class RescueVehicleCompanySyncResponse extends SyncResponse {
    public ArrayList<RescueVehicleCompany> list;
}
