/*
 * Receives a finished list of rescue vehicle companies, plus inherited error and update events.
 */
package ir.telroto.samix.callbacks;

import ir.telroto.samix.models.RescueVehicleCompany;

import java.util.ArrayList;

public interface RescueVehicleCoCallbacks extends BaseCallBacks {

    void onListReady(ArrayList<RescueVehicleCompany> items);
}
