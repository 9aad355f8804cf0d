/*
 * Declares GasStation as an empty class with no members.
 */
package ir.telroto.samix.models;

public class GasStation {
}
