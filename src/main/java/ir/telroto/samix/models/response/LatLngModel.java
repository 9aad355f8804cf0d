/*
 * A latitude and longitude pair in double precision, used for bound corners.
 */
package ir.telroto.samix.models.response;

public class LatLngModel{
    public double lat;
    public double lng;
}
