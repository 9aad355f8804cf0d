/*
 * Receives a finished list of provinces, plus inherited error and update events.
 */
package ir.telroto.samix.callbacks;

import ir.telroto.samix.models.ProvinceModel;

import java.util.ArrayList;

public interface ProvinceCallbacks extends BaseCallBacks {

    void onListReady(ArrayList<ProvinceModel> items);
}
