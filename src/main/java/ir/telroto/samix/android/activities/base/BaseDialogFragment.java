package ir.telroto.samix.android.activities.base;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Keeps the host activity in mActivity from onAttach on. Every host is an AppCompatActivity.
 */
public class BaseDialogFragment extends DialogFragment {

    protected AppCompatActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (AppCompatActivity) activity;
    }
}
