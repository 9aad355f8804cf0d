/*
 * No-op implementation of NewsCallbacks, so a listener can subclass it and override only the
 * notifications it needs.
 */
package ir.telroto.samix.callbacks;

import ir.telroto.samix.models.NewsModel;

import java.util.ArrayList;

public class AbstractNewsCallbacks implements NewsCallbacks {

    @Override
    public void onErrorOccurred(int errorCode) {

    }

    @Override
    public void onUpdate(boolean version) {

    }

    @Override
    public void onListReady(ArrayList<NewsModel> items) {

    }
}
