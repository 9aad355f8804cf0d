/*
 * The fragment form of UrlActivity. displayUrlFragment stores the URL and title resource id as
 * arguments and swaps the fragment into the host's R.id.fragment_container. onCreateView shows the
 * title and loads the URL into a WebView with the same JavaScript, overview and zoom settings the
 * activity uses.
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
import android.webkit.WebViewClient;

import co.ixrinex.android.widgets.CustomFontTextView;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;

/**
 * The tablet form of UrlActivity: the page and its title inside the calling activity.
 */
public class UrlFragment extends Fragment {

    private static final String ARG_URL = "url", ARG_TITLE = "titleId";

    /**
     * Replaces whatever the activity's R.id.fragment_container shows.
     */
    public static void displayUrlFragment(AppCompatActivity activity, String url, int titleId) {
        UrlFragment fragment = new UrlFragment();
        Bundle data = new Bundle();
        data.putString(ARG_URL, url);
        data.putInt(ARG_TITLE, titleId);
        // Arguments carry the URL and title because the framework keeps them when it recreates the
        // fragment, and onCreateView reads them from there.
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
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        // Without a WebViewClient a followed link would leave for a browser. This plain one keeps
        // it in the fragment's view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(ARG_URL));
        return root;
    }
}
