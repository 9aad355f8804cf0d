/*
 * No-op implementation of EmrgNumbersCallbacks, so a listener can subclass it and override only
 * the notifications it needs.
 */
package ir.telroto.samix.callbacks;

import ir.telroto.samix.models.EmrgNumber;

import java.util.ArrayList;

public class AbstractEmrgNumbersCallbacks implements EmrgNumbersCallbacks {

    @Override
    public void onListReady(ArrayList<EmrgNumber> items) {

    }

    @Override
    public void onErrorOccurred(int errorCode) {

    }

    @Override
    public void onUpdate(boolean version) {

    }
}
