/*
 * Parcelable map point with an id, an int type, a latitude/longitude pair, a deleted flag and a
 * name, plus a nested set of int constants. Instances come from the full constructor, from the
 * empty one with every field at its default, or from a Parcel.
 */
package ir.telroto.samix.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PointModel implements Parcelable {


    public long     id;

    public int      type;

    public double   latitude;

    public double   longitude;

    public boolean  deleted;

    public String   name;

    public PointModel(long id, int type, double latitude, double longitude, boolean deleted, String name) {
        this.id = id;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.deleted = deleted;
        this.name = name;
    }

    public PointModel() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: a long, an int, two doubles, a
     * byte, then the string. Any nonzero byte makes deleted true.
     */
    protected PointModel(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        deleted = in.readByte() != 0;
        name = in.readString();
    }

    public static final Creator<PointModel> CREATOR = new Creator<PointModel>() {
        @Override
        public PointModel createFromParcel(Parcel in) {
            return new PointModel(in);
        }

        @Override
        public PointModel[] newArray(int size) {
            return new PointModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeByte((byte) (deleted ? 1 : 0));     // true is written as 1
        dest.writeString(name);
    }

    /**
     * Eight distinct int constants, 1 through 8; nothing in this class checks that type holds one
     * of them.
     */
    public static final class Types {

        public static final int BANDAR_TEJARI       = 1;
        public static final int BANDAR_TAFRIHI      = 2;
        public static final int TELROTO_CHANDMANZUREH = 3;
        public static final int BANDAR_SHILAT       = 4;
        public static final int BANDAR_SANATI       = 5;
        public static final int BANDAR_MOSAFERI     = 6;
        public static final int MOJSHEKAN           = 7;
        public static final int BANDAR_NAFTI        = 8;

    }


}
