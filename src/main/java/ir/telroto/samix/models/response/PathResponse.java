/*
 * Wraps an array of routes, each with bounds and an overview polyline.
 */
package ir.telroto.samix.models.response;

public class PathResponse {
    public RoutResponseModel[] routes;
}
