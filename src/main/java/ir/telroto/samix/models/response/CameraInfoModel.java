/*
 * A list of image strings paired with the date they belong to.
 */
package ir.telroto.samix.models.response;

import java.util.ArrayList;
import java.util.Date;

public class CameraInfoModel {

    public ArrayList<String> images;
    public Date date;

}
