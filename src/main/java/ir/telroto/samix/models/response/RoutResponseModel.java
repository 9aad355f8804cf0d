/*
 * One route's bounds and overview polyline, the polyline read from the snake_case key
 * overview_polyline.
 */
package ir.telroto.samix.models.response;

import com.google.gson.annotations.SerializedName;

public class RoutResponseModel {
    public BoundModel bounds;
    @SerializedName("overview_polyline")
    public OverViewPolyLine overviewPolyLine;
}
