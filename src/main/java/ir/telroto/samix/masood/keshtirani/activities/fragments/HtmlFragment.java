/*
 * Shows a string resource of HTML in a WebView under a title, inside the host activity.
 * displayHtmlFragment packs the content and title resource ids into the arguments and swaps the
 * fragment into R.id.fragment_container. onCreateView reads the ids back, rewrites coloured spans
 * into font tags and loads the result as UTF-8 data.
 */
package ir.telroto.samix.masood.keshtirani.activities.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import co.ixrinex.android.widgets.CustomFontTextView;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;

/**
 * The tablet form of HtmlActivity: the HTML text and its title inside the calling activity.
 */
public class HtmlFragment extends Fragment {

    private static final String ARG_CONTENT = "contentId", ARG_TITLE = "titleId";

    /**
     * Replaces whatever the activity's R.id.fragment_container shows.
     */
    public static void displayHtmlFragment(AppCompatActivity activity, int contentId, int titleId) {
        HtmlFragment fragment = new HtmlFragment();
        Bundle data = new Bundle();
        data.putInt(ARG_CONTENT, contentId);
        data.putInt(ARG_TITLE, titleId);
        // The ids travel as arguments rather than fields, because the framework keeps arguments
        // when it recreates the fragment.
        fragment.setArguments(data);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyApplication.checkLanguage(getActivity());
        View root = inflater.inflate(R.layout.fragment_webview, container, false);
        ((CustomFontTextView) root.findViewById(R.id.fragment_title)).setText(getArguments().getInt(ARG_TITLE));

        WebView webView = (WebView) root.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The mime type passed to loadData below also names UTF-8, so the Persian text is decoded
        // the same way.
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Turn colored spans into font tags, as HtmlActivity does
        String content = getString(getArguments().getInt(ARG_CONTENT));
        // Example: <span style="color:#ff0000;">red</span> becomes <font
        // color='#ff0000;">red</span>, then <font color='#ff0000'>red</span>, then <font
        // color='#ff0000'>red</font>.
        content = content.replace("span style=\"color:", "font color='");
        content = content.replace(";\"", "'");
        content = content.replace("</span>", "</font>");
        webView.loadData(content, "text/html; charset=utf-8", null);
        return root;
    }
}
