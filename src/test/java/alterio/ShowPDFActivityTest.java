/*
 * Checks that the manual viewer picks its PDF asset by the locale qualifier and writes an exact
 * byte copy of it to the cache directory as the asset name followed by "-pdfview.pdf". It also
 * checks that the back image closes the screen.
 */
package alterio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.paicheng.bms.AppFlow;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The bundled manual: the viewer copies the asset of the user's language out to the cache to render it (its pdfium
 * renderer is an Android native library, which this host can't load, so the pages themselves are not drawn here).
 */
@RunWith(RobolectricTestRunner.class)
public class ShowPDFActivityTest {

    private static void assertOpens(ShowPDFActivity screen, String manual) throws Exception {
        File opened = new File(screen.getCacheDir(), manual + "-pdfview.pdf");
        try (InputStream asset = screen.getAssets().open(manual)) {
            byte[] pdf = asset.readAllBytes();
            // The first five bytes must be "%PDF-", so the comparison below is made against a real
            // PDF asset.
            assertTrue(new String(pdf, 0, 5).equals("%PDF-"));
            // The copy is written outside the test thread, so the loop runs the main looper and
            // sleeps 20 ms until the file is at least as long as the asset or 10 seconds have gone
            // by; a short file then fails the byte comparison instead of hanging.
            for (long end = System.currentTimeMillis() + 10_000;
                    opened.length() < pdf.length && System.currentTimeMillis() < end; ) {
                AppFlow.idle();
                Thread.sleep(20);
            }
            assertArrayEquals(pdf, Files.readAllBytes(opened.toPath()));
        }
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseUserGetsTheChineseManualAndBackCloses() throws Exception {
        ShowPDFActivity screen = Robolectric.buildActivity(ShowPDFActivity.class).setup().get();
        assertOpens(screen, "User_zh.pdf");
        screen.findViewById(com.paicheng.bms.R.id.imgBack).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * "de" has no manual of its own, so the viewer falls back to the English one.
     */
    @Test
    @Config(qualifiers = "de")
    public void anyOtherLanguageGetsTheEnglishManual() throws Exception {
        assertOpens(Robolectric.buildActivity(ShowPDFActivity.class).setup().get(), "User_en.pdf");
    }
}
