package ir.telroto.samix.masood.keshtirani.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner that opens a multiple-choice list. It shows the names picked, joined by commas, or
 * the empty text while none is picked; the listener hears the choice each time the list closes.
 */
public class MultiSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnCancelListener {

    private List<String> items;
    private boolean[] selected;
    private String emptyText;
    private MultiSpinnerListener listener;

    public MultiSpinner(Context context) {
        super(context);
    }

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Starts with nothing picked. selected[i] in the listener stands for items.get(i).
     */
    public void setItems(List<String> items, String emptyText, MultiSpinnerListener listener) {
        this.items = items;
        this.emptyText = emptyText;
        this.listener = listener;
        selected = new boolean[items.size()];
        showSelection();
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selected[which] = isChecked;
    }

    /**
     * The OK button cancels the dialog too, so every way of closing the list ends here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        showSelection();
        listener.onItemsSelected(selected);
    }

    /**
     * Opens the multiple-choice list instead of the spinner's own drop-down.
     */
    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items.toArray(new CharSequence[items.size()]), selected, this)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(this)
                .show();
        return true;
    }

    private void showSelection() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < selected.length; i++) {
            if (selected[i])
                names.add(items.get(i));
        }
        String text = names.isEmpty() ? emptyText : TextUtils.join(", ", names);
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new String[]{text}));
    }

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }
}
