/*
 * Carries the single image URL string returned for a province.
 */
package ir.telroto.samix.models.response;

public class ProvinceDetail {
    public String imageURL;
}
