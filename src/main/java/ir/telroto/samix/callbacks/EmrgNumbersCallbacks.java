/*
 * Receives a finished list of EmrgNumber items, plus inherited error and update events.
 */
package ir.telroto.samix.callbacks;

import ir.telroto.samix.models.EmrgNumber;

import java.util.ArrayList;

public interface EmrgNumbersCallbacks extends BaseCallBacks {

    void onListReady(ArrayList<EmrgNumber> items);
}
