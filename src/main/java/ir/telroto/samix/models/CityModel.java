package ir.telroto.samix.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city of the route search. Two cities are equal when their ids are, so a list remove finds the
 * city whichever copy is passed.
 */
public class CityModel implements Parcelable {

    public long     id;

    public String   name;

    public double   latitude;

    public double   longitude;

    public CityModel() {
    }

    /**
     * For a place that is not a server city, such as the device location; its id stays 0.
     */
    public CityModel(String name, double latitude, double longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    protected CityModel(Parcel in) {
        id = in.readLong();
        name = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public static final Creator<CityModel> CREATOR = new Creator<CityModel>() {
        @Override
        public CityModel createFromParcel(Parcel in) {
            return new CityModel(in);
        }

        @Override
        public CityModel[] newArray(int size) {
            return new CityModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CityModel && ((CityModel) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
