/*
 * Public-field holder of an id, a name, coordinates and an address; both strings start empty
 * rather than null.
 */
package ir.telroto.samix.models;

public class Police {
    public long id;
    public String policeName = "";
    public double latitude;
    public double longitude;
    public String addrString = "";
}
