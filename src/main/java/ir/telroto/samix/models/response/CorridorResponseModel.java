/*
 * Holds a corridor's map bounds plus its outbound trips and return trips.
 */
package ir.telroto.samix.models.response;

public class CorridorResponseModel {
    public BoundModel bounds;
    public TripModel[] trips;
    public TripModel[] wayBacks;
}
