/*
 * A rectangular area given by its northeast and southwest corner points.
 */
package ir.telroto.samix.models.response;

public class BoundModel{
    public LatLngModel northeast;
    public LatLngModel southwest;
}
