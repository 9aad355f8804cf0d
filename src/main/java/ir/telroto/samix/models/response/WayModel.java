/*
 * One trip segment: a points string with its traffic state and color.
 */
package ir.telroto.samix.models.response;

public class WayModel {
    public String points;
    public int trafficState;
    public String trafficColor;

}
