package ir.telroto.samix.models.response;

/**
 * Describes one map point: float coordinates, naming and ownership strings, and flags telling
 * whether online pictures or a gallery exist.
 */
public class PointInfoModel {
    public float latitude;
    public float longitude;
    public String name;
    public String city;
    public String owner;
    public String ownertype;
    public String superviser;
    public String state;
    public String typeinfo;
    public boolean HasOnlinePic;
    public boolean HasGallery;
}
