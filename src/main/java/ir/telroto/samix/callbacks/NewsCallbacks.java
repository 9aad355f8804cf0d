/*
 * Receives a finished list of news items, plus inherited error and update events.
 */
package ir.telroto.samix.callbacks;

import ir.telroto.samix.models.NewsModel;

import java.util.ArrayList;

public interface NewsCallbacks extends BaseCallBacks {

    void onListReady(ArrayList<NewsModel> items);
}
