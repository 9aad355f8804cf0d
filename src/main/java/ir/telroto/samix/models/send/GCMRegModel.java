/*
 * Body sent when registering a device's messaging token with the server.
 */
package ir.telroto.samix.models.send;

public class GCMRegModel {

    public String gcmRegistrationKey;
    public String deviceId;
    public String mobileNumber;
}
