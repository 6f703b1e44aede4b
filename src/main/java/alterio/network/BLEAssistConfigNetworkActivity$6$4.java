package alterio.network;

import android.widget.Toast;

import com.aliyun.iot.aep.component.router.Router;
import com.zalleLia.data.MessageInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * After a successful bind, posts an event, opens the main page and closes this screen.
 */
public class BLEAssistConfigNetworkActivity$6$4 implements Runnable {
    public final BLEAssistConfigNetworkActivity$6 callback;

    public BLEAssistConfigNetworkActivity$6$4(BLEAssistConfigNetworkActivity$6 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new  MessageInfo(1,""));
        Toast.makeText(this.callback.activity, "绑定成功！", 0).show();
        Router.getInstance().toUrl(this.callback.activity, "page/ilopmain");
        // finish also triggers onDestroy, which unregisters the receiver.
        this.callback.activity.finish();
    }
}
