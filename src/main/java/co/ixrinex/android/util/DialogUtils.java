/*
 * Shows message dialogs through a lazily created shared instance. showMessageDialog builds a
 * MessageDialog from string resource ids and shows it with the given activity's support fragment
 * manager. Callbacks declares the update, filter and notification decisions that a listener
 * implements.
 */
package co.ixrinex.android.util;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;

import ir.telroto.samix.android.dialogs.MessageDialog;

import java.util.ArrayList;

public class DialogUtils {
	public interface Callbacks {
		public void onDecideToUpdate(boolean isUpdating);

		public void onFilterSelected(ArrayList<Integer> selectedFilters);

        public void onActiveNotificationDecided(boolean active);
	}

	private static DialogUtils dialogUtils;
	private DialogFragment dialogFragment;

	/**
	 * Creates the instance on the first call and returns that same object on later calls; the null
	 * check is not synchronized.
	 */
	public static DialogUtils getInstance() {
		if (dialogUtils == null) {
			dialogUtils = new DialogUtils();
		}
		return dialogUtils;
	}

	public DialogUtils() {

	}

	public void showMessageDialog(AppCompatActivity mActivity, final int title, final int msg, int positiveTitle, int negativeTitle, int requestCode) {
		MessageDialog messageDialog = MessageDialog.newInstance(mActivity, title, msg, positiveTitle, negativeTitle, requestCode);
		// Each call adds a new dialog fragment under the fixed tag "MessageDialog".
		messageDialog.show(mActivity.getSupportFragmentManager(), "MessageDialog");
	}
}
