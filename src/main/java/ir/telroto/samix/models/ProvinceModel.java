package ir.telroto.samix.models;

/**
 * A province of the province list; Gson fills it from the sync reply.
 */
public class ProvinceModel {

    public String name;
}
