/*
 * No-op implementation of ProvinceCallbacks, so a listener can subclass it and override only the
 * notifications it needs.
 */
package ir.telroto.samix.callbacks;

import ir.telroto.samix.models.ProvinceModel;

import java.util.ArrayList;

public class AbstractProvinceCallbacks implements ProvinceCallbacks {

    @Override
    public void onErrorOccurred(int errorCode) {

    }

    @Override
    public void onUpdate(boolean version) {

    }

    @Override
    public void onListReady(ArrayList<ProvinceModel> items) {

    }
}
