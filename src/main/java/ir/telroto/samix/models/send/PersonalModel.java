/*
 * A person's name, phone number and email, sent as a request body.
 */
package ir.telroto.samix.models.send;

public class PersonalModel {
    public String name;
    public String phoneNumber;
    public String email;
}
