/*
 * Receives a finished list of cities, plus inherited error and update events.
 */
package ir.telroto.samix.callbacks;

import ir.telroto.samix.models.CityModel;

import java.util.ArrayList;

public interface CityCallbacks extends BaseCallBacks {

    void onListReady(ArrayList<CityModel> items);
}
