/*
 * Checks that rebinding a reused row's on/off switch to another light reports no change, in both
 * AddActionInfoAdapter and AllControlAdapter. The test class itself is the click listener of both
 * adapters. It notes each reported attribute and value as attr=value in sent, so an empty list
 * means nothing was sent.
 */
package alterio.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import alterio.data.DeviceInfo;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The on/off switch of a light row, in the action list and in the all-devices control list. */
@RunWith(RobolectricTestRunner.class)
public class LightSwitchRowsTest implements AddActionInfoAdapter.OnItemClickListener, AllControlAdapter.OnItemClickListener {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> sent = new ArrayList<>();

    /**
     * Two lights, the first with ctrl_ch0_onoff 01 and the second with 00, so binding one row to
     * both flips its switch.
     */
    private static ArrayList<DeviceInfo> lightOnThenLightOff() throws Exception {
        ArrayList<DeviceInfo> lights = new ArrayList<>();
        for (String onoff : new String[]{"01", "00"}) {
            DeviceInfo light = new DeviceInfo(false, "IP44 LED driver", "Light " + onoff, onoff, "", "", "1", "");
            light.getAttrListJson().put("ctrl_ch0_onoff", onoff);
            lights.add(light);
        }
        return lights;
    }

    /**
     * Only a down event at (1,1), which marks the switch as touched without a full click.
     */
    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Override
    public void onItemClickByUpdateAction(View view, int position, String strAttr, String strValue) {
        sent.add(strAttr + "=" + strValue);
    }

    @Override
    public void onItemClickByAllControl(View view, int position, String strAttr, String strValue) {
        sent.add(strAttr + "=" + strValue);
    }

    @Override
    public void onItemClickByRight(View view, int position) {
    }

    @Override
    public void onItemClickBySelect(View view, int position) {
    }

    @Test
    public void aRowReusedForALightInTheOtherStateSendsNothing() throws Exception {
        AddActionInfoAdapter adapter = new AddActionInfoAdapter(lightOnThenLightOff(), context, 0);
        adapter.onItemClickListener = this;
        // One row bound to position 0 and then to 1 mimics a recycled row; its switch must follow
        // to unchecked without calling the listener.
        AddActionInfoAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertFalse(row.imgSwitch.isChecked());
        assertTrue(sent.isEmpty());
    }

    @Test
    public void aReusedRowSendsNothingUntilItsSwitchIsTouchedAndThenItsNewState() throws Exception {
        AllControlAdapter adapter = new AllControlAdapter(lightOnThenLightOff(), context, 0);
        adapter.onItemClickListener = this;
        AllControlAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertTrue(sent.isEmpty());
        // After a touch, a state change is reported with its new value: 01 for checked.
        touch(row.imgSwitch);
        row.imgSwitch.setChecked(true);
        assertEquals(List.of("ctrl_ch0_onoff=01"), sent);
    }
}
