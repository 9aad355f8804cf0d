/*
 * Shows a dialog that cannot be cancelled, with a title, a description, up to two buttons and an
 * integer code. Either factory packs these values into the fragment's arguments bundle. onCreate
 * unpacks them into fields, and onCreateView binds them to the inflated layout. A button is shown
 * only when its label is non-empty. If the host activity implements Callbacks, it is captured in
 * onAttach and receives the code when the positive button is pressed. Any click on a wired button
 * dismisses the dialog.
 */
package ir.telroto.samix.android.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.ixrinex.android.widgets.CustomFontButton;
import co.ixrinex.android.widgets.CustomFontTextView;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BaseDialogFragment;

/**
 * this dialog shows a title, a description and optional positive and negative buttons
 */
public class MessageDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Bundle keys that the factories write and onCreate reads, so both sides must use the same
     * constants.
     */
    private static final String ARG_TITLE = "Name";
    private static final String ARG_DESCRIPTION = "descriptionText";
    private static final String ARG_POSITIVE_BUTTON = "positiveButton";
    private static final String ARG_NEGATIVE_BUTTON = "negativeButton";
    private static final String ARG_CODE = "code";
    /**
     * Number supplied by the caller and passed back unchanged in onUserDecide, so a host can tell
     * its dialogs apart.
     */
    private int code;
    private String titleText;
    private String descriptionText;
    private String positiveButtonText, negativeButtonText;
    private CustomFontTextView title;
    private CustomFontTextView description;
    private CustomFontButton positiveButton;
    private CustomFontButton negativeButton;
    private int iconResource;
    private Callbacks callbacks;

    /**
     * this method is used to create instance of this class
     */
    public static MessageDialog newInstance(Context context, int titleId, int descriptionId,
                                            int positiveButtonId, int negativeButtonId, int code) {

        MessageDialog fragment = new MessageDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, context.getString(titleId));
        args.putString(ARG_DESCRIPTION, context.getString(descriptionId));
        // A resource id of -1 is stored as an empty string. onCreateView treats an empty string as
        // no button. For example, negativeButtonId -1 becomes "", and the negative button is never
        // made visible or wired.
        args.putString(ARG_POSITIVE_BUTTON, positiveButtonId == -1 ? "" : context.getString(positiveButtonId));
        args.putString(ARG_NEGATIVE_BUTTON, negativeButtonId == -1 ? "" : context.getString(negativeButtonId));
        args.putInt(ARG_CODE, code);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * this method is used to create instance of this class
     */
    public static MessageDialog newInstance(String title, String description,
                                            String positiveButtonText,
                                            String negativeButtonText, int code) {

        MessageDialog fragment = new MessageDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESCRIPTION, description);
        // Null or empty labels here leave the matching button unshown, just as -1 does in the
        // resource-id factory.
        args.putString(ARG_POSITIVE_BUTTON, positiveButtonText);
        args.putString(ARG_NEGATIVE_BUTTON, negativeButtonText);
        args.putInt(ARG_CODE, code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, the text fields stay null and code stays 0.
        if (args != null) {
            titleText = args.getString(ARG_TITLE);
            descriptionText = args.getString(ARG_DESCRIPTION);
            positiveButtonText = args.getString(ARG_POSITIVE_BUTTON);
            negativeButtonText = args.getString(ARG_NEGATIVE_BUTTON);
            code = args.getInt(ARG_CODE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement Callbacks, the cast fails and the exception is
        // swallowed. callbacks then stays null and onClick skips the notification.
        try {
            callbacks = (Callbacks) activity;
        } catch (Exception e) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        MyApplication.checkLanguage(getActivity());
        View view = inflater.inflate(R.layout.dialog_message_layout, container, false);
        ((CustomFontTextView) view.findViewById(R.id.message_dialog_title)).setText(titleText);
        ((CustomFontTextView) view.findViewById(R.id.message_dialog_description)).setText(descriptionText);
        // Only a non-empty label makes the button visible, wires it to onClick and stores a
        // reference in the field. Otherwise the field stays null.
        if (positiveButtonText != null && positiveButtonText.length() > 0) {
            positiveButton = (CustomFontButton) view.findViewById(R.id.message_dialog_positive_button);
            positiveButton.setOnClickListener(this);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveButtonText);
        }

        if (negativeButtonText != null && negativeButtonText.length() > 0) {
            negativeButton = (CustomFontButton) view.findViewById(R.id.message_dialog_negative_button);
            negativeButton.setOnClickListener(this);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeButtonText);
        }
        // Back presses and outside touches do not dismiss the dialog, so it closes through
        // onClick.
        setCancelable(false);

        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the positive button reports to the host. Any other clicked view, including the
        // negative button, goes straight to dismiss without a callback.
        switch (view.getId()) {
            case R.id.message_dialog_positive_button:
                if (callbacks != null) {
                    callbacks.onUserDecide(true, code);
                }
                break;
        }
        dismiss();
    }

    /**
     * Implemented by the host activity. It receives the code given to the factory, and this class
     * only ever passes accepted as true.
     */
    public interface Callbacks {
        void onUserDecide(boolean accepted, int code);
    }
}
