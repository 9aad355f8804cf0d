/*
 * Sync reply whose list holds city records alongside the inherited update time.
 */
package ir.telroto.samix.models.response;

import ir.telroto.samix.models.CityModel;

import java.util.ArrayList;

public class CitySyncResponse extends SyncResponse {
    public ArrayList<CityModel> list;
}
