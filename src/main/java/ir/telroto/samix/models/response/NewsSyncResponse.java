/*
 * Sync reply whose list holds news records plus the inherited update time.
 */
package ir.telroto.samix.models.response;

import ir.telroto.samix.models.NewsModel;

import java.util.ArrayList;

public class NewsSyncResponse extends SyncResponse {
    public ArrayList<NewsModel> list;
}
