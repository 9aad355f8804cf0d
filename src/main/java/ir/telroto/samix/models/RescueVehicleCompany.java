/*
 * Parcelable record of an ID plus four strings, ordered by the first character of OrigionName and
 * counted as equal by ID alone, in the same way as EmrgNumber. Parcel reads follow the write
 * order: ID, OrigionName, Title, Description, Tell.
 */
package ir.telroto.samix.models;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixrinex.android.util.LocalUtils;

public class RescueVehicleCompany implements Parcelable, Comparable<RescueVehicleCompany> {

    public long ID;

    public String  OrigionName;

    public String   Title;

    public String   Description;

    public String   Tell;

    protected RescueVehicleCompany(Parcel in) {
        ID = in.readLong();
        OrigionName = in.readString();
        Title = in.readString();
        Description = in.readString();
        Tell = in.readString();
    }

    public RescueVehicleCompany() {
    }

    @Override
    public int compareTo(RescueVehicleCompany another) {
        if (another == null)
            return -1;

        if (this == null)
            return 1;

        return LocalUtils.charactersMap.get((int) OrigionName.charAt(0)) - LocalUtils.charactersMap.get((int) another.OrigionName.charAt(0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ID);
        dest.writeString(OrigionName);
        dest.writeString(Title);
        dest.writeString(Description);
        dest.writeString(Tell);
    }

    public static final Creator<RescueVehicleCompany> CREATOR = new Creator<RescueVehicleCompany>() {
        @Override
        public RescueVehicleCompany createFromParcel(Parcel in) {
            return new RescueVehicleCompany(in);
        }

        @Override
        public RescueVehicleCompany[] newArray(int size) {
            return new RescueVehicleCompany[size];
        }
    };

    @Override
    public int hashCode() {
        // Uses the same 64-bit fold as Long.hashCode, so objects equal by ID share a hash code, as
        // equals() requires.
        return (int) (ID ^ (ID >>> 32));
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof RescueVehicleCompany && ID == ((RescueVehicleCompany) o).ID;
    }

}
