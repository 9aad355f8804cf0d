/*
 * No-op implementation of CityCallbacks, so a listener can subclass it and override only the
 * notifications it needs.
 */
package ir.telroto.samix.callbacks;

import ir.telroto.samix.models.CityModel;

import java.util.ArrayList;

public class AbstractCityCallbacks implements CityCallbacks {

    @Override
    public void onErrorOccurred(int errorCode) {

    }

    @Override
    public void onUpdate(boolean version) {

    }

    @Override
    public void onListReady(ArrayList<CityModel> items) {

    }
}
