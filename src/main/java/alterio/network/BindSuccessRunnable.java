/*
 * Last step of a successful bind, run on the UI thread. It posts MessageInfo(1, "") on the default
 * EventBus, toasts success, routes to the main page and finishes the bind screen.
 */
package alterio.network;

import android.widget.Toast;

import com.aliyun.iot.aep.component.router.Router;
import com.zalleLia.data.MessageInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * After a successful bind, posts an event, opens the main page and closes this screen.
 */
public class BindSuccessRunnable implements Runnable {
    public final BindCallback callback;

    public BindSuccessRunnable(BindCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new  MessageInfo(1,""));
        Toast.makeText(this.callback.activity, "绑定成功！", Toast.LENGTH_SHORT).show();
        Router.getInstance().toUrl(this.callback.activity, "page/ilopmain");
        // finish also triggers onDestroy, which unregisters the receiver.
        this.callback.activity.finish();
    }
}
