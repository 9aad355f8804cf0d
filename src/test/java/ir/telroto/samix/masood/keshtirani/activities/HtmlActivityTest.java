package ir.telroto.samix.masood.keshtirani.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import ir.telroto.samix.TestSupport;
import ir.telroto.samix.android.R;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 18: menu rows 8-10 show their HTML text in a web view under their titles. */
@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {

    @Test
    public void menuRowsShowTheirPages() throws Exception {
        int[] titles = {R.string.emergency_calls_title, R.string.contactus_title, R.string.telroto_introduction_title};
        for (int row = 8; row <= 10; row++) {
            Intent intent = TestSupport.menuRow(row);
            // The page comes back from its intent alone, as after the process was killed.
            TestSupport.setStaticField(HtmlActivity.class, "activityTitleResourceId", 0);
            TestSupport.setStaticField(HtmlActivity.class, "htmlBodyResourceId", 0);
            HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, intent).setup().get();
            Toolbar toolbar = page.findViewById(R.id.toolbar);
            TextView title = toolbar.getMenu().findItem(R.id.menu_title).getActionView().findViewById(R.id.title_activity);
            assertEquals(page.getString(titles[row - 8]), title.getText().toString());

            String html = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadData().data;
            // The coloured spans became font tags, and the page still parses as one document.
            assertEquals(-1, html.indexOf("<span"));
            DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(html.getBytes(StandardCharsets.UTF_8)));
        }
    }
}
