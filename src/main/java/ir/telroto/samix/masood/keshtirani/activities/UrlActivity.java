/*
 * Displays a web page in a WebView under a title. Callers build the launching Intent with the
 * static getIntent(context, url, titleId). customizeLayout loads the URL from that Intent's extra,
 * and getPageTitle reads the title resource id back from it.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BaseActivity;

/**
 * Shows a web page under its title, as HtmlActivity shows a string resource of HTML.
 */
public class UrlActivity extends BaseActivity {

    private static final String ARG_URL = "url", ARG_TITLE = "titleId";
    private WebView webView;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_webview;
    }

    @Override
    protected void customizeLayout() {
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is on so scripted pages run, and overview mode zooms out to fit the page
        // width to the screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        // Links followed on the page open in this view instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(ARG_URL));
    }

    @Override
    protected int getPageTitle() {
        // When there is no title extra, as with an Intent not built by getIntent below, the title
        // falls back to R.string.app_name.
        return getIntent().getIntExtra(ARG_TITLE, R.string.app_name);
    }

    public static Intent getIntent(Context context, String url, int titleId) {
        Intent intent = new Intent(context, UrlActivity.class);
        // These keys are the ones customizeLayout and getPageTitle read, so an Intent built here
        // has both extras.
        intent.putExtra(ARG_URL, url);
        intent.putExtra(ARG_TITLE, titleId);
        return intent;
    }
}
