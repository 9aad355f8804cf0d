/*
 * Parcelable news item holding text, an image URL, a file URI, status flags and a creation date.
 * writeToParcel and the Parcel constructor must keep the same field order, which differs from the
 * declaration order.
 */
package ir.telroto.samix.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class NewsModel implements Parcelable {


    public long id;

    public String title;
    public String shortDesc;
    public String longDesc;
    public String imageUrl;

    public String fileURI; // for podcast

    public boolean isPodcast;
    public boolean cached;
    /**
     * hasNotification is not written to the Parcel, so a copy read back always has it false.
     */
    public boolean hasNotification;
    public boolean deleted;


    public Date creationDate;

    public NewsModel() {
    }

    protected NewsModel(Parcel in) {
        id = in.readLong();
        title = in.readString();
        shortDesc = in.readString();
        longDesc = in.readString();
        // Booleans travel as single bytes, and any nonzero byte reads back as true.
        cached = in.readByte() != 0;
        imageUrl = in.readString();
        long tmpCreationDate = in.readLong();
        // -1 stands for a null creationDate, so a real time of exactly -1 ms also comes back as
        // null.
        creationDate = tmpCreationDate != -1 ? new Date(tmpCreationDate) : null;
        deleted = in.readByte() != 0;
        fileURI = in.readString();
        isPodcast = in.readByte() != 0;
    }

    public static final Creator<NewsModel> CREATOR = new Creator<NewsModel>() {
        @Override
        public NewsModel createFromParcel(Parcel in) {
            return new NewsModel(in);
        }

        @Override
        public NewsModel[] newArray(int size) {
            return new NewsModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(shortDesc);
        dest.writeString(longDesc);
        dest.writeByte((byte) (cached ? 1 : 0));
        dest.writeString(imageUrl);
        dest.writeLong(creationDate != null ? creationDate.getTime() : -1L);
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeString(fileURI);
        dest.writeByte((byte) (isPodcast ? 1 : 0));
    }
}
