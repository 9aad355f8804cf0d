/*
 * Implements DialogUtils.Callbacks with empty bodies, so a subclass can override only the events
 * it cares about.
 */
package ir.telroto.samix.android.dialogs.callbacks;

import co.ixrinex.android.util.DialogUtils;

import java.util.ArrayList;

public class AbstractDialogCallbacks implements DialogUtils.Callbacks {
    @Override
    public void onActiveNotificationDecided(boolean choosed) {

    }

    @Override
    public void onFilterSelected(ArrayList<Integer> filterId) {

    }

    @Override
    public void onDecideToUpdate(boolean goToPage) {

    }
}
