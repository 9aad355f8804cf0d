package ir.telroto.samix.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One camera picture: the full photo, its thumbnail and the date it was taken. thumbURL may be
 * null, empty or "null", and viewers then show the photo.
 */
public class CameraImage implements Parcelable {

    public String photoURI;
    public String thumbURL;
    public Date date;

    public CameraImage(String photoURI, String thumbURL, Date date) {
        this.photoURI = photoURI;
        this.thumbURL = thumbURL;
        this.date = date;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    protected CameraImage(Parcel in) {
        photoURI = in.readString();
        thumbURL = in.readString();
        long tmpDate = in.readLong();
        // -1 stands for a null date.
        date = tmpDate != -1 ? new Date(tmpDate) : null;
    }

    public static final Creator<CameraImage> CREATOR = new Creator<CameraImage>() {
        @Override
        public CameraImage createFromParcel(Parcel in) {
            return new CameraImage(in);
        }

        @Override
        public CameraImage[] newArray(int size) {
            return new CameraImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoURI);
        dest.writeString(thumbURL);
        dest.writeLong(date != null ? date.getTime() : -1L);
    }
}
