/*
 * Report payload with position, type, contact, description and file fields; coordinates default to
 * 0.0 and file fields to empty strings.
 */
package ir.telroto.samix.models.send;

public class ReportModel {
    public double Lat= 0.0;
    public double Long=0.0;
    public int type;
    public String phoneNumber;
    public String description;
    public String fileName="";
    public String fileData="";
}
