/*
 * Shows a new-version prompt whose message is a string resource followed by defaultName. It has
 * confirm and cancel buttons. Each button closes the dialog and then passes the period field to
 * the matching PeriodListener callback. Views are bound in onCreate, so any method that touches
 * them needs the dialog to have been created first.
 */
package ObreDex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.paicheng.bms.R;

public class CheckappDailog extends Dialog implements View.OnClickListener {

    public TextView confirmBtn, cancelBtn;
    public TextView titleTv, tvContent;
    public Context context;
    public PeriodListener listener;
    public String title;
    public String period = "";
    public String defaultName = "";
    public String strCancel;//取消按钮的内容
    public String strConfirm;//确定按钮的内容
    public TextView tv_Privacy;
    public TextView tvnewversion;//新版本信息
    public boolean isShowTost;


    /**
     * Leaves listener null, so it must be assigned through the public field before a button is
     * clicked, because onClick calls it without checking.
     */
    public CheckappDailog(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Both callbacks run only after dismiss has been requested and receive the current value of
     * the period field.
     */
    public interface PeriodListener {
        void refreshListener(String period);
        void cancelListener(String period);
    }

    public CheckappDailog( Context context, int themeResId, String title, PeriodListener listener, String defaultName) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.defaultName = defaultName;
        this.title = title;
    }

    public CheckappDailog( Context context, int themeResId, String title , PeriodListener listener,
                            String defaultName, boolean isShowTost, String strCancel,String strConfirm) {
        super(context, themeResId);

        this.context = context;
        this.listener = listener;
        this.defaultName = defaultName;
        this.title = title;
        this.isShowTost = isShowTost;
        this.strCancel = strCancel;
        this.strConfirm = strConfirm;
    }


    @Override
    public void onClick(View v) {
        // Only the two buttons registered in onCreate send clicks here; any other id falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.confirm_btn://确定
                    // Dismissing before calling back means the dialog is already closing even if
                    // the callback throws.
                    dismiss();
                    listener.refreshListener(period);
                    break;

            case R.id.cancel_btn: //取消
                    dismiss();
                    listener.cancelListener(period);

                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog runs onCreate on first show or create(), so the view fields below stay null until
        // then.
        setContentView(R.layout.checkappdailog);

        confirmBtn = findViewById(R.id.confirm_btn);
        cancelBtn = findViewById(R.id.cancel_btn);
        tvContent = findViewById(R.id.areaName);
        titleTv = findViewById(R.id.dialog_title);

        tvnewversion = (TextView) findViewById(R.id.tvnewversion);
        // The resource text and defaultName are joined directly with no separator, and this label
        // is set only once here.
        tvnewversion.setText(context.getString(R.string.new_vewsion_tip) + defaultName);

        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

    }




    /**
     * Must be called after onCreate, since tvContent is null before then; it replaces defaultName,
     * but the version label built earlier keeps the old text.
     */
    public void updateContent(String area) {
        this.defaultName = area;

        tvContent.setText(area);
    }


}
