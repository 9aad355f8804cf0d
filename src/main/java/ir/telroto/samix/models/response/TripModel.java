/*
 * A trip's distance and duration as text, with its segments read from the JSON key Way.
 */
package ir.telroto.samix.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TripModel {
    public String Distance;
    public String Duration;
    @SerializedName("Way")
    public ArrayList<WayModel> ways;
}
