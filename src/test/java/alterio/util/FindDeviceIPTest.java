/*
 * Checks FindDeviceIP's UDP probe against a Pack that answers through a PackLan on the loopback
 * address. A probe should get a reply only from the device whose name it asked for, and the
 * "TCP_LAN_ID" name should accept any module of the pack's type. Each test gets a fresh Pack and
 * PackLan in setup, and the LAN is closed afterwards so no socket outlives its test.
 */
package alterio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.paicheng.bms.AppFlow;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.pack.Pack;
import standin.pack.PackLan;

@RunWith(RobolectricTestRunner.class)
public class FindDeviceIPTest {
    private Pack pack;
    private PackLan lan;

    @Before
    public void packOnTheLan() throws Exception {
        pack = Pack.load();
        lan = new PackLan(pack, "127.0.0.1");
    }

    @After
    public void close() throws Exception {
        lan.close();
    }

    /** The handler's message for one probe for name, or null when no answer was taken within a second. */
    private static Message probe(String name) throws Exception {
        List<Message> found = new ArrayList<>();
        new FindDeviceIP().sendUdpCommand(RuntimeEnvironment.getApplication(), name, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                found.add(Message.obtain(msg));
            }
        });
        for (int i = 0; i < 50 && found.isEmpty(); i++) {
            Thread.sleep(20);
            AppFlow.idle();
        }
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void theAnswerIsTakenOnlyFromTheDeviceAskedFor() throws Exception {
        // The unknown name is probed first and must bring no message at all, so an answer from a
        // device that was not asked for fails the test here.
        assertNull(probe("PCBMS999999"));
        Message reply = probe(pack.state.get("deviceName"));
        assertEquals(FindDeviceIP.FindDeivceIPReuslt, reply.what);
        assertEquals("127.0.0.1", reply.getData().getString("IP"));
        assertEquals(pack.address(), reply.getData().getString("mainDeviceMac"));
    }

    @Test
    public void theLanIdTakesAnyModuleOfThePackTypeAndNamesIt() throws Exception {
        // The probe name is not a device name here, yet the reply still carries the pack's own
        // name under "DeviceName".
        assertEquals(pack.state.get("deviceName"), probe("TCP_LAN_ID").getData().getString("DeviceName"));
    }
}
