/*
 * Checks what ScanActivity does with the code it reads from a picture, using the page the router
 * opens for the scan code. A page URL leads to an intent that resolves to MainActivity. Other text
 * goes back as the "result" extra. A picture with no code shows a toast and goes back with a null
 * result. Native graphics mode lets real bitmaps be drawn and decoded, and Backend is started
 * before each test.
 */
package com.aliyun.iot.ilop.page.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.ilop.demo.DemoApplication;
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.QrScan;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import standin.backend.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /** The scan page as the router opens it (the code ScanPageInitHelper registered), reading {@code picture}. */
    private static ScanActivity scan(File picture) {
        DemoApplication app = DemoApplication.getInstance();
        // The router records the started intent on the application's shadow, which is then built
        // into the activity and given the picture.
        Router.getInstance().toUrl(app, ScanPageInitHelper.SCAN_PAGE_CODE);
        return QrScan.read(AppFlow.build(shadowOf(app).getNextStartedActivity()), picture);
    }

    @Test
    public void aPageAddressGoesToTheBonePluginWhichOpensThePage() throws Exception {
        ScanActivity scanner = scan(QrScan.picture("https://com.paicheng.bms/page/ilopmain"));
        Intent page = shadowOf(scanner).getNextStartedActivity();
        // The intent carries only the URL, so resolving it through the package manager shows which
        // activity that URL maps to.
        assertEquals(MainActivity.class.getName(),
                scanner.getPackageManager().resolveActivity(page, 0).activityInfo.name);
        assertEquals("https://com.paicheng.bms/page/ilopmain", page.getDataString());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void textNoPluginTakesGoesBackAsTheResult() throws Exception {
        ScanActivity scanner = scan(QrScan.picture("PC24010200002"));
        assertNull(shadowOf(scanner).getNextStartedActivity());
        // Plain text starts nothing; the text itself is returned with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("PC24010200002", shadowOf(scanner).getResultIntent().getStringExtra("result"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aPictureWithNoCodeSaysSoAndGoesBackWithNoText() throws Exception {
        // A 400 by 400 all-white bitmap has no code to decode.
        Bitmap blank = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        ScanActivity scanner = scan(QrScan.picture(blank));
        assertEquals(scanner.getString(R.string.ilop_page_scan_nobarcode_in_pic), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(scanner).getResultIntent().hasExtra("result"));
        // The "result" key is present, but its value is null.
        assertNull(shadowOf(scanner).getResultIntent().getStringExtra("result"));
        assertTrue(scanner.isFinishing());
    }
}
