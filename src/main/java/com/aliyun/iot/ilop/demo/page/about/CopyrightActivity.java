package com.aliyun.iot.ilop.demo.page.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.paicheng.bms.R;

public class CopyrightActivity extends AActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below. Otherwise those calls find
        // no views and return null.
        this.setContentView(R.layout.copyright_activity);

        TextView tv = findViewById(R.id.topbar_title_textview);
        tv.setText(R.string.copyright_title_text);

        findViewById(R.id.topbar_back_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
