/*
 * Shows a full-width dialog pinned to the top of the screen, with a title and a message. Tapping
 * its confirm text or its parent layout closes it. onCreate sets the content, size and position,
 * then initUI looks up the views, applies the title passed to the constructor and attaches the
 * dismiss handlers. setmessage writes to a view found in initUI, so it works only after the dialog
 * has been created. A PeriodListener can be stored through setListener.
 */
package alterio.myView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.paicheng.bms.R;

import java.util.ArrayList;
import java.util.List;

import alterio.adapter.MenuSelectAdapter;

public class OtatopDailog extends Dialog implements View.OnClickListener
{
    public static Object PeriodListener;
    public Context context;
    public ListView m_lvMenu;
    public PeriodListener periodListener;
    public MenuSelectAdapter adapter;
    public List<String> listMenu = new ArrayList<String>();
    public TextView tvTitle;
    public TextView message;
    public String strTitle;

    public interface PeriodListener
    {
        void refreshListener(int nIndex,String strValue);
    }

    public OtatopDailog(Context context)
    {
        super(context);
        this.context = context;
    }

    public OtatopDailog(Context context, int theme,String strTitle)
    {
        super(context, theme);
        this.context = context;
        this.strTitle = strTitle;
    }

    private void initUI()
    {
        tvTitle = (TextView)findViewById(R.id.tvTitle);

        message = (TextView) findViewById(R.id.messsage);
        tvTitle.setText(strTitle);


        // A tap anywhere on the root layout closes the dialog, not just a tap on the confirm text.
        findViewById(R.id.rlParent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.tvConfirm).setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tvConfirm:
                this.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * 加载布局，设置窗口位置于顶部，初始化组件
     */

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.logdailog);

        // Unlike OlayComietDailog, this dialog can be closed with the back key.
        this.setCancelable(true);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Full screen width, only as tall as its content, and anchored at the top edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;

        dialogWindow.setAttributes(params);

        // This runs after setContentView because the view lookups search the inflated layout.
        initUI();
    }

    //赋值监听
    public void setListener(PeriodListener PeriodListener)
    {
        this.periodListener = PeriodListener;
    }

    public void setmessage(String m)
    {
        // message stays null until initUI runs from onCreate, which happens on the first show(),
        // so call this after showing the dialog.
        message.setText(m);
    }


}
