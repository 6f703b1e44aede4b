/*
 * A title, a message and cancel and confirm buttons, each button closing the dialog and calling
 * back. Text given before the first show is kept in fields and applied in onCreate. After that,
 * the setters write to the views directly, so one instance can be shown again with new content.
 */
package alterio.myView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.paicheng.bms.R;

/**
 * Hint dialog: a title, a message and cancel/confirm buttons (the shape of CheckappDailog). The
 * message, button texts and listener may be changed before the first show and between shows, as
 * BaseActivity does with its one instance.
 */
public class AreaAddWindowHint extends Dialog implements View.OnClickListener {

    public TextView confirmBtn, cancelBtn;
    public TextView titleTv, tvContent;
    public Context context;
    public PeriodListener listener;
    public String title;
    /**
     * Also the value handed to refreshListener on confirm.
     */
    public String defaultName = "";//提示内容
    /**
     * When null, the button keeps the layout's own text. The same holds for strConfirm.
     */
    public String strCancel;//取消按钮的内容
    public String strConfirm;//确定按钮的内容
    public boolean isShowTost;

    public interface PeriodListener {
        void refreshListener(String text);
        void cancelListener();
    }

    public AreaAddWindowHint(Context context, int themeResId, String title, PeriodListener listener, String defaultName) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.defaultName = defaultName;
        this.title = title;
    }

    public AreaAddWindowHint(Context context, int themeResId, String title, PeriodListener listener,
                             String defaultName, boolean isShowTost) {
        this(context, themeResId, title, listener, defaultName);
        this.isShowTost = isShowTost;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog closes first, then the current message text is passed back. Without a
            // listener, nothing is called back.
            case R.id.confirm_btn://确定
                dismiss();
                if (listener != null) {
                    listener.refreshListener(defaultName);
                }
                break;

            // Dismiss runs even without a listener.
            case R.id.cancel_btn: //取消
                dismiss();
                if (listener != null) {
                    listener.cancelListener();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_area_add_hint);

        confirmBtn = findViewById(R.id.confirm_btn);
        cancelBtn = findViewById(R.id.cancel_btn);
        tvContent = findViewById(R.id.tvContent);
        titleTv = findViewById(R.id.dialog_title);

        // Dialog.onCreate runs once, on the first show. This applies whatever was set before it.
        titleTv.setText(title);
        tvContent.setText(defaultName);
        if (strCancel != null) {
            cancelBtn.setText(strCancel);
        }
        if (strConfirm != null) {
            confirmBtn.setText(strConfirm);
        }
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * Keeps the text for onCreate; once the views exist it is shown at once.
     */
    public void updateContent(String area) {
        // The field always takes the text. The view gets it only once onCreate has created it.
        this.defaultName = area;
        if (tvContent != null) {
            tvContent.setText(area);
        }
    }

    public void setShowTost(boolean isShowTost) {
        this.isShowTost = isShowTost;
    }

    public void setListener(PeriodListener listener) {
        this.listener = listener;
    }

    /**
     * The field is kept for onCreate, and the button is updated at once if it already exists.
     * setConfirmText works the same way.
     */
    public void setCancelText(String strCancel) {
        this.strCancel = strCancel;
        if (cancelBtn != null) {
            cancelBtn.setText(strCancel);
        }
    }

    public void setConfirmText(String strConfirm) {
        this.strConfirm = strConfirm;
        if (confirmBtn != null) {
            confirmBtn.setText(strConfirm);
        }
    }
}
