/*
 * Shows a small, cancelable language chooser near the top-right corner. It reports 0 for
 * tvzhongwen or 1 for tvenglish to a PeriodListener, then dismisses.
 */
package alterio.myView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.paicheng.bms.R;

/**
 * 选择语言
 */
public class SelectyuyanDailog extends Dialog {

    public static Object PeriodListener;
    public Context context;
    public int identity;
    public PeriodListener listener;

    public SelectyuyanDailog(Context context) {
        super(context);
        this.context = context;
    }

    public SelectyuyanDailog(Context context, int theme, int identity, PeriodListener listener) {
        super(context, theme);
        this.context = context;
        this.identity = identity;
        this.listener = listener;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yuyanlayout);
        setCancelable(true);

        //设置对话框大小
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 300 pixels. With RIGHT|TOP gravity, x and y are offsets in from the right
        // and top edges, so the window sits 30px from the right and 100px down.
        lp.width = 300; //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置高度
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        lp.y = 100;
        lp.x = 30;

        dialogWindow.setAttributes(lp);
        initUI();
    }

    private void initUI() {


        findViewById(R.id.tvzhongwen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback fires before dismiss; closing with the back key or an outside tap
                // sends nothing.
                listener.refreshListener(0);
                SelectyuyanDailog.this.dismiss();
            }
        });
        findViewById(R.id.tvenglish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.refreshListener(1);
                SelectyuyanDailog.this.dismiss();
            }
        });

    }

    public interface PeriodListener {
        /**
         * iSelect is 0 or 1, as set by the two click handlers.
         */
        public void refreshListener(int iSelect);
    }
}
