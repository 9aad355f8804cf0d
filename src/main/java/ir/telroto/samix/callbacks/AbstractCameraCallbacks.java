/*
 * No-op implementation of CameraCallbacks, so a listener can subclass it and override only the
 * notifications it needs.
 */
package ir.telroto.samix.callbacks;

import ir.telroto.samix.models.PointModel;

import java.util.ArrayList;

public class AbstractCameraCallbacks implements CameraCallbacks {

    @Override
    public void onListReady(ArrayList<PointModel> items) {

    }

    @Override
    public void onErrorOccurred(int errorCode) {

    }

    @Override
    public void onUpdate(boolean version) {

    }
}
