/*
 * Carries a point's weather fields, all kept as plain strings including an icon URL.
 */
package ir.telroto.samix.models.response;

public class PointWeatherModel {
    public String Describtion;
    public String Hadeaghal;
    public String Hadeaksar;
    public String VaziyatFeli;
    public String IconURL;
}
