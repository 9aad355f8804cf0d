package ir.telroto.samix.android.dialogs;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.ixrinex.android.widgets.CustomFontTextView;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BaseDialogFragment;

/**
 * The app's name and version, and a link whose tag holds its address. The layout joins the link
 * to the host's openBrowser(View) through android:onClick, so the host must be MapActivity.
 */
public class AboutDialog extends BaseDialogFragment {

    public static AboutDialog newInstance() {
        return new AboutDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        MyApplication.checkLanguage(getActivity());
        View view = inflater.inflate(R.layout.dialog_about, container, false);
        String versionName = "";
        try {
            versionName = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((CustomFontTextView) view.findViewById(R.id.about_version)).setText(getString(R.string.about_version, versionName));
        return view;
    }
}
