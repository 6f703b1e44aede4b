/*
 * Opens the web screen with an online PDF link and checks that it loads the pdf.js viewer page
 * from the app's assets, with the link encoded as the file parameter, and that the viewer page and
 * its scripts are in the assets.
 */
package ObreDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import com.paicheng.bms.R;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityPdfTest {

    /** An online PDF opens in the app's own pdf.js viewer page, which the app carries in its assets. */
    @Test
    public void anOnlinePdfOpensInTheBundledViewer() throws Exception {
        String pdf = "https://api.backend.example/files/manual.pdf";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("weburl", pdf).putExtra("tital", "Manual");
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.webviewshouce);
        assertEquals(View.VISIBLE, web.getVisibility());
        // Uri.encode escapes the colon and slashes, so the whole link travels as one query value.
        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=" + Uri.encode(pdf), shadowOf(web).getLastLoadedUrl());
        try (InputStream page = screen.getAssets().open("pdfjs/web/viewer.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("pdf.viewer.js"));
        }
        // Opening a missing asset throws, so these two opens fail the test if a script is absent;
        // each stream is closed at once.
        screen.getAssets().open("pdfjs/web/pdf.viewer.js").close();
        screen.getAssets().open("pdfjs/build/pdf.worker.js").close();
    }
}
