/*
 * Base for every sync reply, carrying the time the data was last updated.
 */
package ir.telroto.samix.models.response;

import java.util.Date;

public class SyncResponse {

    public Date updateTime;

}
