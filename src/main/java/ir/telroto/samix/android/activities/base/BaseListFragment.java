/*
 * Base list fragment that inflates the subclass layout, finds the list, the progress indicator and
 * the loading text, and attaches an empty view. It then calls customizeLayout followed by
 * fetchFromDB, and subclasses call setLoadingDone when loading finishes.
 */
package ir.telroto.samix.android.activities.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import co.ixrinex.android.widgets.CustomFontTextView;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;

public abstract class BaseListFragment extends BaseFragment {

    protected ListView mListView;
    protected ProgressBar mLoadingIndicator;
    protected CustomFontTextView mLoadingTextView;
    protected LayoutInflater mInflater;
    protected View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        MyApplication.checkLanguage(getActivity());
        // Not attached to the container here, because the fragment's view is added to it
        // separately.
        root = inflater.inflate(getLayoutResource(), container, false);

        mListView = (ListView) root.findViewById(android.R.id.list);
        mLoadingIndicator = (ProgressBar) root.findViewById(R.id.loading_indicator);
        mLoadingTextView = (CustomFontTextView) root.findViewById(R.id.loading_message);
        // The empty view is shown whenever the list's adapter has no items, including while data
        // is still loading.
        mListView.setEmptyView(root.findViewById(R.id.empty_view));
        customizeLayout();
        // Runs after customizeLayout, so any adapter set there exists before data is fetched.
        fetchFromDB();
        return root;
    }

    /**
     * Hides the spinner and replaces the loading message with the no-items text.
     */
    protected void setLoadingDone() {
        mLoadingIndicator.setVisibility(View.GONE);
        mLoadingTextView.setText(R.string.no_items);
    }

    protected abstract int getLayoutResource();

    protected abstract void customizeLayout();

    protected abstract void fetchFromDB();
}
