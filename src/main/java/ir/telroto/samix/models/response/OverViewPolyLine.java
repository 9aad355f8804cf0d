/*
 * Wraps the points string of a route's overview polyline as received.
 */
package ir.telroto.samix.models.response;

public class OverViewPolyLine {
    public String points;
}
