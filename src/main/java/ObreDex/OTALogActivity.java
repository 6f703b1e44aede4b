/*
 * Keeps a timestamped text log of one device's firmware upgrade while the progress window follows
 * the step. onCreate reads the device id, name and versions from the intent and registers for
 * EventBus messages. On the Wi-Fi path it also sends the upgrade request. onReceiveMessageInfo
 * drops messages for other devices, writes a line for each state or progress report, and sets
 * isOver on a final state so that later messages are ignored. onDestroy unregisters from the bus
 * and closes the window.
 */
package ObreDex;

import android.os.Bundle;
import android.widget.TextView;

import com.aliyun.iot.ilop.demo.DemoApplication;
import com.aliyun.iot.ilop.demo.page.bean.OTAReportInfo;
import com.paicheng.bms.R;
import com.zalleLia.data.WIFIMessageInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import alterio.BaseActivity;
import alterio.data.ResultFirmwareInfo;
import alterio.myView.AreaOTAProgressWindow;

/**
 * Firmware upgrade log of one device: every progress report (cloud 0xF500, BLE 0xF900) and busy
 * state (0xF600) is written as a line until the upgrade is done or has failed.
 * upgrade_state: 1 running (step = percent), 2 done, 3 failed.
 */
public class OTALogActivity extends BaseActivity {
    public String strNowDevIotId;
    public TextView tvLog;
    public AreaOTAProgressWindow otaProgressWindow;
    /**
     * Once set, isOver stays true for the life of the activity.
     */
    public boolean isOver = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ota_log);
        // The id must be present in the intent: every incoming message calls equalsIgnoreCase on
        // it.
        strNowDevIotId = getIntent().getStringExtra("strNowDevIotId");
        // firmwareInfo may be null. Only the latest-version line is skipped then, and on Wi-Fi the
        // null is still handed to the request.
        ResultFirmwareInfo.DataBean firmwareInfo = (ResultFirmwareInfo.DataBean) getIntent().getSerializableExtra("jsonFirmwareInfo");
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("strNowDevName"));
        tvLog = findViewById(R.id.tvLog);
        otaProgressWindow = new AreaOTAProgressWindow(this, R.style.ASlideDialog);
        // A missing version extra is concatenated as the text "null".
        addLog(getString(R.string.dangqianbanben2) + getIntent().getStringExtra("devicebinversion"));
        if (firmwareInfo != null) {
            addLog(getString(R.string.zuixinbanben2) + firmwareInfo.getVersion1());
        }
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Over BLE, ScanBLEByCtrActivity has already sent AT+BLE_OTA and drives the packets itself.
        // Over Wi-Fi nobody has asked the device yet: the request goes out once, not again when
        // the screen is recreated.
        if ("wifi".equals(getIntent().getStringExtra("tag")) && savedInstanceState == null) {
            DemoApplication.getInstance().RequestSyncDataByIotId(strNowDevIotId, firmwareInfo);
            addLog(getString(R.string.ota_request_sent));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageInfo(WIFIMessageInfo info) {
        // The device comparison ignores case.
        if (isOver || !strNowDevIotId.equalsIgnoreCase(info.getStrIotID())) {
            return;
        }
        // A busy-state reading is only logged and never ends the log.
        if (info.getICode() == WIFIMessageInfo.i_WIFI_READ_MCU_OTA_STATE) {
            addLog(getString(R.string.ota_state, info.getIParam()));
        } else if (info.getICode() == WIFIMessageInfo.i_WIFI_PUSH_MCU_OTA_STATE || info.getICode() == WIFIMessageInfo.i_BLE_PUSH_MCU_OTA_STATE) {
            // The cast assumes that both push codes carry an OTAReportInfo in getObjects.
            OTAReportInfo report = (OTAReportInfo) info.getObjects();
            // A null description adds nothing. Otherwise two spaces separate it from the main
            // text.
            String strDesc = report.getDesc() == null ? "" : "  " + report.getDesc();
            // Only states 2 and 3 end the log. Any other state, including 1, is treated as a
            // progress step.
            if (report.getUpgrade_state() == 2 || report.getUpgrade_state() == 3) {
                isOver = true;
                otaProgressWindow.dismiss();
                addLog(getString(report.getUpgrade_state() == 2 ? R.string.ota_done : R.string.ota_failed) + strDesc);
            } else {
                otaProgressWindow.changeUI(report.getStep());
                addLog(getString(R.string.ota_step, report.getStep()) + strDesc);
            }
        }
    }

    private void addLog(String strLine) {
        // A line reads hours:minutes:seconds, two spaces, the text and a newline. The time comes
        // from the device clock in the default locale.
        tvLog.append(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()) + "  " + strLine + "\n");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from delivering to, or holding, a finished activity.
        EventBus.getDefault().unregister(this);
        otaProgressWindow.dismiss();
    }
}
