/*
 * A FrameLayout that inflates one instruction item layout into itself and keeps its text view so
 * callers can set the shown text. Every constructor calls init, so the child view is found before
 * setContent is used.
 */
package com.aliyun.iot.ilop.page.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.paicheng.bms.R;

public class InstructionView extends FrameLayout {

    public TextView firstCtTv;

    public InstructionView(@NonNull Context context) {
        super(context);
        init();
    }

    public InstructionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InstructionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void init(){
        inflate(getContext(), R.layout.ilop_mine_tmall_instruction_item,this);
        firstCtTv=findViewById(R.id.mine_tm_instruction_ct1_tv);
    }

    /**
     * Relies on init having found the text view; if the layout lacks that id, firstCtTv is null
     * and this call throws.
     */
    public void setContent(String content){
       firstCtTv .setText(content);
    }
}
