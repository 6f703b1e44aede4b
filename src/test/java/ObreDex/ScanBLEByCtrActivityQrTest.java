/*
 * Checks that a picture of a pack's serial, scanned from the scan screen, opens that pack. The
 * match still succeeds when the pack's advert only arrives after the picture. A serial that no
 * pack advertises gives up with a toast. Each test runs against the test backend with two packs in
 * range, and the packs are reset after each test.
 */
package ObreDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.paicheng.bms.BlePack;
import com.paicheng.bms.QrScan;
import com.paicheng.bms.R;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import standin.backend.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanBLEByCtrActivityQrTest {
    /**
     * a uses the inRange defaults; b has the serial that the first test photographs.
     */
    private BlePack a, b;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        BlePack.phoneReady();
        a = BlePack.inRange();
        b = BlePack.inRange("name", "PC16S200A-02", "mac", "A4:C1:38:5A:02:02", "serial", "PC24010200002");
    }

    @After
    public void tearDown() {
        BlePack.reset();
    }

    @Test
    public void aPictureOfAPacksSerialOpensThatPackWhenItsAdvertComes() throws Exception {
        ScanBLEByCtrActivity scan = BlePack.openScan();
        a.advertise();
        // The QR screen finishes as soon as the serial is read, even though no advert with that
        // serial has been seen yet.
        assertTrue(QrScan.scan(scan, QrScan.picture("PC24010200002")).isFinishing());
        // The condition never holds, so this only lets three seconds pass. The match therefore
        // cannot come from an advert seen before the picture.
        BlePack.until(() -> false, Duration.ofSeconds(3));
        b.advertise();

        assertTrue(BlePack.until(() -> shadowOf(scan).peekNextStartedActivity() != null, Duration.ofSeconds(30)));
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(SinglePackInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(b.address(), next.getStringExtra("devID"));
        assertTrue(b.link != null && a.link == null);
    }

    @Test
    public void anUnknownSerialGivesUpAfterTenSeconds() throws Exception {
        ScanBLEByCtrActivity scan = BlePack.openScan();
        a.advertise();
        QrScan.scan(scan, QrScan.picture("PC99000000001"));
        b.advertise();
        // No toast after nine seconds and a toast two seconds later pin the give-up time between
        // nine and eleven seconds after the picture. b's advert in between does not match the
        // photographed serial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(scan.getString(R.string.weizhaodaoshebei), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).peekNextStartedActivity());
        assertTrue(a.link == null && b.link == null);
    }
}
