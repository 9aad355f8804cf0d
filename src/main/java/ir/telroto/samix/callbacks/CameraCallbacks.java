/*
 * Receives a finished list of points, plus inherited error and update events.
 */
package ir.telroto.samix.callbacks;

import ir.telroto.samix.models.PointModel;

import java.util.ArrayList;

public interface CameraCallbacks extends BaseCallBacks {

    void onListReady(ArrayList<PointModel> items);
}
