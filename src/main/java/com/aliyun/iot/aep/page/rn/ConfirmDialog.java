/*
 * A dialog whose content is inflated from page_rn_layout_dialog and which exposes its single
 * confirm button. Both constructors go through initView, so sureButton is set before any caller
 * can attach a listener. onCreate then sizes the window to 70% of the screen width with a
 * transparent background, and it lets back presses or outside taps cancel the dialog.
 * setOnConfirmListener forwards button taps as BUTTON_POSITIVE clicks.
 */
package com.aliyun.iot.aep.page.rn;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aliyun.alink.page.rn.R;

public class ConfirmDialog extends Dialog {
    /**
     * 显示确认按钮
     */
    public TextView sureButton;

    public ConfirmDialog(Context context) {
        // A theme of 0 makes Dialog fall back to the default dialog theme of the context.
        this(context, 0);
    }

    public ConfirmDialog(Context context, int i) {
        super(context, i);
        initView(context);
    }

    private void initView(Context context) {
        // 确认对话框
        View commDialng = View.inflate(context, R.layout.page_rn_layout_dialog, null);
        sureButton = (TextView) commDialng.findViewById(R.id.btn_sure);
        setContentView(commDialng);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 设置宽度
         */
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 宽度
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.7f);
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置确认按钮点击事件监听
     *
     * @param confirmListener
     */
    public void setOnConfirmListener(final DialogInterface.OnClickListener confirmListener) {

        // Each call replaces the previous click listener, and the tap does not dismiss the dialog,
        // so the listener has to do that itself.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener the button stays clickable but does nothing.
                if (confirmListener != null) {
                    confirmListener.onClick(ConfirmDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
    }

}
