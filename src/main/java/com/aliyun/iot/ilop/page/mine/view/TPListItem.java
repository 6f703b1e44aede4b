/*
 * A FrameLayout that inflates a single-image list item into itself and exposes that image view so
 * a drawable resource can be shown in it. All three constructors end in init, so the image view is
 * looked up before any call to setImageView.
 */
package com.aliyun.iot.ilop.page.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.paicheng.bms.R;

public class TPListItem extends FrameLayout {

    public ImageView imageView;

    public TPListItem(@NonNull Context context) {
        super(context);
        init();
    }

    public TPListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TPListItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.ilop_mine_tp_list_item,this);
        imageView=findViewById(R.id.mine_to_list_item_iv);
    }

    /**
     * Takes a drawable resource id and passes it to the image view resolved in init.
     */
    public void setImageView(@DrawableRes int resId){
        imageView.setImageResource(resId);
    }

}
