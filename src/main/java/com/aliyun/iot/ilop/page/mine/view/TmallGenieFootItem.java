/*
 * A FrameLayout that inflates a footer layout holding a title, a nested InstructionView and a
 * controlled-device text. Each constructor runs init, which resolves these three children. setCt
 * then sends the title to the title text and the content through InstructionView.setContent, while
 * setIFTTT clears the device text and gives it a fixed height.
 */
package com.aliyun.iot.ilop.page.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.paicheng.bms.R;

public class TmallGenieFootItem extends FrameLayout {

    public InstructionView ct1;
    public TextView titleTv;
    public TextView tvControl;

    public TmallGenieFootItem(@NonNull Context context) {
        super(context);
        init();
    }

    public TmallGenieFootItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TmallGenieFootItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void init() {
        inflate(getContext(), R.layout.ilop_mine_tmall_genie_foot_item, this);
        ct1 = findViewById(R.id.mine_tm_foot_item_ct1);
        titleTv = findViewById(R.id.mine_tm_foot_item_title_tv);
        tvControl = findViewById(R.id.mine_tm_foot_item_controlled_device_tv);
    }

    /**
     * Argument order matters: the title goes to titleTv and the content goes to the nested
     * InstructionView.
     */
    public void setCt(String title, String content) {
        ct1.setContent(content);
        titleTv.setText(title);
    }

    public void setIFTTT() {
        tvControl.setText("");
        // The height is 20dp converted to pixels for the current screen density, so density 2.0
        // gives 40px, while the width wraps the now-empty text.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        //设置布局参数
        tvControl.setLayoutParams(layoutParams);
    }
}
