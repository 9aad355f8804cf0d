/*
 * Personal details plus the free text of a contact message.
 */
package ir.telroto.samix.models.send;

public class ContactModel extends PersonalModel {
    public String text;
}
