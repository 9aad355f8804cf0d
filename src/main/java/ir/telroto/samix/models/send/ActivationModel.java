/*
 * Pairs a phone number with its activation code for sending to the server.
 */
package ir.telroto.samix.models.send;

public class ActivationModel {
    public String phoneNumber;
    public String ActivationCode;
}
