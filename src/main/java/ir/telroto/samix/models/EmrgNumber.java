/*
 * Parcelable record of ID, Name and Desc that sorts by Name's first character and counts as equal
 * by ID alone. The ordering looks up each name's first character in LocalUtils.charactersMap and
 * subtracts the two results.
 */
package ir.telroto.samix.models;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixrinex.android.util.LocalUtils;

public class EmrgNumber implements Parcelable, Comparable<EmrgNumber> {

    public long ID;

    public String Name;

    public String Desc;

    protected EmrgNumber(Parcel in) {
        ID = in.readLong();
        Name = in.readString();
        Desc = in.readString();
    }

    public EmrgNumber() {
    }

    @Override
    public int compareTo(EmrgNumber another) {
        if (another == null)
            return -1;

        if (this == null)
            return 1;


        return LocalUtils.charactersMap.get((int) Name.charAt(0)) - LocalUtils.charactersMap.get((int) another.Name.charAt(0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ID);
        dest.writeString(Name);
        dest.writeString(Desc);
    }

    public static final Creator<EmrgNumber> CREATOR = new Creator<EmrgNumber>() {
        @Override
        public EmrgNumber createFromParcel(Parcel in) {
            return new EmrgNumber(in);
        }

        @Override
        public EmrgNumber[] newArray(int size) {
            return new EmrgNumber[size];
        }
    };

    @Override
    public int hashCode() {
        // Folds the 64-bit ID into 32 bits: for ID 2^32 + 5, the high half 1 xor the low half 5
        // gives 4.
        return (int) (ID ^ (ID >>> 32));
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof EmrgNumber && ID == ((EmrgNumber) o).ID;
    }
}
