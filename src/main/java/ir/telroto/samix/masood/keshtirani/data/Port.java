/*
 * Stores port records in a local table through ActiveAndroid, one column per field, with every
 * field kept as text. syncPortsFromJSON reads the array under "Sheet1", builds and saves a Port
 * for each element and returns them. getAllPorts reads every stored row back. No field is parsed
 * into a number, so coordinates, distances, counts and areas keep the text form the JSON gave
 * them.
 */
package ir.telroto.samix.masood.keshtirani.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance maps to one row of this table; save() from the Model base class writes it.
 */
@Table(name = "Port")
public class Port extends Model {

    @Column(name = "title")
    private String title;

    @Column(name = "province")
    private String province;

    @Column(name = "city")
    private String city;

    /**
     * Filled from the JSON key "Long"; a caller needing a number must parse this text itself.
     */
    @Column(name = "longitude")
    private String longitude;

    /**
     * Filled from the JSON key "Lat" and, like longitude, stored as text.
     */
    @Column(name = "latitude")
    private String latitude;

    @Column(name = "distancetoCenterofState")
    private String distancetoCenterofState;

    @Column(name = "distancetoTehran")
    private String distancetoTehran;

    @Column(name = "distancetoAirport")
    private String distancetoAirport;

    @Column(name = "channelLength")
    private String channelLength;

    @Column(name = "depthofPool")
    private String depthofPool;

    @Column(name = "overtheDockLength")
    private String overtheDockLength;

    /**
     * A count held as text, so sorting or comparing these values compares strings, not numbers:
     * "10" sorts before "9".
     */
    @Column(name = "berthsCount")
    private String berthsCount;

    @Column(name = "portArea")
    private String portArea;

    @Column(name = "openWarehouseArea")
    private String openWarehouseArea;

    @Column(name = "closedWarehouseArea")
    private String closedWarehouseArea;

    /**
     * No-argument constructor used when ActiveAndroid builds instances from stored rows.
     */
    public Port() {
        super();
    }

    /**
     * All fifteen parameters are Strings, so two swapped arguments still compile. Callers must
     * keep this exact order, which syncPortsFromJSON follows.
     */
    public Port(String title, String province, String city, String longitude, String latitude, String distancetoCenterofState, String distancetoTehran, String distancetoAirport, String channelLength, String depthofPool, String overtheDockLength, String berthsCount, String portArea, String openWarehouseArea, String closedWarehouseArea) {
        this.title = title;
        this.province = province;
        this.city = city;
        this.longitude = longitude;
        this.latitude = latitude;
        this.distancetoCenterofState = distancetoCenterofState;
        this.distancetoTehran = distancetoTehran;
        this.distancetoAirport = distancetoAirport;
        this.channelLength = channelLength;
        this.depthofPool = depthofPool;
        this.overtheDockLength = overtheDockLength;
        this.berthsCount = berthsCount;
        this.portArea = portArea;
        this.openWarehouseArea = openWarehouseArea;
        this.closedWarehouseArea = closedWarehouseArea;
    }

    /**
     * Getters return the stored text unchanged. A numeric JSON value arrives here as its text,
     * such as "12.5".
     */
    public String getTitle() {
        return title;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getDistancetoCenterofState() {
        return distancetoCenterofState;
    }

    public String getDistancetoTehran() {
        return distancetoTehran;
    }

    public String getDistancetoAirport() {
        return distancetoAirport;
    }

    public String getChannelLength() {
        return channelLength;
    }

    public String getDepthofPool() {
        return depthofPool;
    }

    public String getOvertheDockLength() {
        return overtheDockLength;
    }

    public String getBerthsCount() {
        return berthsCount;
    }

    public String getPortArea() {
        return portArea;
    }

    public String getOpenWarehouseArea() {
        return openWarehouseArea;
    }

    public String getClosedWarehouseArea() {
        return closedWarehouseArea;
    }

    /**
     * Setters change only the object in memory; the row changes only after save() is called again.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setDistancetoCenterofState(String distancetoCenterofState) {
        this.distancetoCenterofState = distancetoCenterofState;
    }

    public void setDistancetoTehran(String distancetoTehran) {
        this.distancetoTehran = distancetoTehran;
    }

    public void setDistancetoAirport(String distancetoAirport) {
        this.distancetoAirport = distancetoAirport;
    }

    public void setChannelLength(String channelLength) {
        this.channelLength = channelLength;
    }

    public void setDepthofPool(String depthofPool) {
        this.depthofPool = depthofPool;
    }

    public void setOvertheDockLength(String overtheDockLength) {
        this.overtheDockLength = overtheDockLength;
    }

    public void setBerthsCount(String berthsCount) {
        this.berthsCount = berthsCount;
    }

    public void setPortArea(String portArea) {
        this.portArea = portArea;
    }

    public void setOpenWarehouseArea(String openWarehouseArea) {
        this.openWarehouseArea = openWarehouseArea;
    }

    public void setClosedWarehouseArea(String closedWarehouseArea) {
        this.closedWarehouseArea = closedWarehouseArea;
    }

    public static List<Port> getAllPorts() {
        // The query has no filter and no ordering, so it returns every stored port in whatever
        // order the database yields.
        return new Select().from(Port.class).execute();
    }

    /**
     * Each port is saved as soon as it is parsed. Nothing matches or removes existing rows, so
     * repeating a sync stores every port again.
     */
    public static ArrayList<Port> syncPortsFromJSON(JSONObject jsonObject) {
        ArrayList<Port> ports = new ArrayList<>();
        try {
            // A missing "Sheet1" key, or any missing field, throws JSONException and ends the
            // loop. Ports parsed earlier stay saved and are returned; later ones are skipped. With
            // four entries where the third lacks "PortArea", two are saved.
            JSONArray jsonArray = jsonObject.getJSONArray("Sheet1");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject portJSONObject = jsonArray.getJSONObject(i);
                // getString turns JSON numbers into text, so a depth given as 12.5 is stored as
                // "12.5".
                String title = portJSONObject.getString("Title");
                String province = portJSONObject.getString("Province");
                String city = portJSONObject.getString("City");
                // The JSON uses short keys "Long" and "Lat" for the longitude and latitude fields.
                String longitude = portJSONObject.getString("Long");
                String latitude = portJSONObject.getString("Lat");
                String distancetoCenterofState = portJSONObject.getString("DistancetoCenterofState");
                String distancetoTehran = portJSONObject.getString("DistancetoTehran");
                String distancetoAirport = portJSONObject.getString("DistancetoAirport");
                String channelLength = portJSONObject.getString("ChannelLength");
                String depthofPool = portJSONObject.getString("DepthofPool");
                String overtheDockLength = portJSONObject.getString("OvertheDockLength");
                String berthsCount = portJSONObject.getString("BerthsCount");
                String portArea = portJSONObject.getString("PortArea");
                String openWarehouseArea = portJSONObject.getString("OpenWarehouseArea");
                String closedWarehouseArea = portJSONObject.getString("ClosedWarehouseArea");
                // The arguments follow the constructor's parameter order exactly; every one is a
                // String, so the compiler cannot catch a swap.
                Port port = new Port(title, province, city, longitude, latitude, distancetoCenterofState, distancetoTehran, distancetoAirport, channelLength, depthofPool, overtheDockLength, berthsCount, portArea, openWarehouseArea, closedWarehouseArea);
                ports.add(port);
                // Saving inside the loop means an exception on a later element leaves the earlier
                // rows written.
                port.save();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ports;
    }
}
