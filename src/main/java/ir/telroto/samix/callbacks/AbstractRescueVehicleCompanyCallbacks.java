/*
 * No-op implementation of RescueVehicleCoCallbacks, letting a listener subclass it and override
 * only the notifications it actually needs.
 */
package ir.telroto.samix.callbacks;

import ir.telroto.samix.models.RescueVehicleCompany;

import java.util.ArrayList;

public class AbstractRescueVehicleCompanyCallbacks implements RescueVehicleCoCallbacks {

    @Override
    public void onErrorOccurred(int errorCode) {

    }

    @Override
    public void onUpdate(boolean version) {

    }

    @Override
    public void onListReady(ArrayList<RescueVehicleCompany> items) {

    }
}
