/*
 * Displays an HTML string resource in a WebView under a title resource; the caller picks both
 * through getIntent. The ids are read from the launching intent's extras, falling back to the
 * static fields that getIntent last set. Colored spans in the body are rewritten into font tags
 * before it is loaded.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BaseActivity;

public class HtmlActivity extends BaseActivity {

    private static final String ARG_BODY = "htmlBodyResourceId", ARG_TITLE = "activityTitleResourceId";
    /**
     * Fallback ids used when the intent lacks the extras. Each getIntent call overwrites them, and
     * all instances share them.
     */
    private static int activityTitleResourceId;
    private static int htmlBodyResourceId;
    private WebView webView;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_webview;
    }

    @Override
    protected void customizeLayout() {
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Turn colored spans into font tags
        String content = getString(getIntent().getIntExtra(ARG_BODY, htmlBodyResourceId));
        // Example trace: <span style="color:red;">x</span> becomes <font color='red;">x</span>,
        // then <font color='red'>x</span>, then <font color='red'>x</font>. The second replace
        // acts on every ;" in the body, not only inside spans.
        content = content.replace("span style=\"color:", "font color='");
        content = content.replace(";\"", "'");
        content = content.replace("</span>", "</font>");

        webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadData(content, "text/html; charset=utf-8", null);
    }

    @Override
    protected int getPageTitle() {
        return getIntent().getIntExtra(ARG_TITLE, activityTitleResourceId);
    }

    public static Intent getIntent(Context context, int htmlBodyResourceId, int activityTitleResourceId) {
        Intent intent = new Intent(context, HtmlActivity.class);
        HtmlActivity.activityTitleResourceId = activityTitleResourceId;
        HtmlActivity.htmlBodyResourceId = htmlBodyResourceId;
        // The ids travel in the intent too, so a screen the system recreates after the process was
        // killed still has them.
        intent.putExtra(ARG_BODY, htmlBodyResourceId);
        intent.putExtra(ARG_TITLE, activityTitleResourceId);
        return intent;
    }
}
