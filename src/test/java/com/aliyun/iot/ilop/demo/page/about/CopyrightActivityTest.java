package com.aliyun.iot.ilop.demo.page.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.paicheng.bms.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CopyrightActivityTest {

    @Test
    @Config(qualifiers = "zh")
    public void showsTheCopyrightTitleAndBackCloses() {
        // setup() drives the activity through create, start and resume, so the top bar views exist
        // before they are read.
        CopyrightActivity screen = Robolectric.buildActivity(CopyrightActivity.class).setup().get();
        // The zh qualifier picks the Chinese resources, so the title must match this Chinese text
        // exactly.
        assertEquals("版权信息", ((TextView) screen.findViewById(R.id.topbar_title_textview)).getText().toString());
        screen.findViewById(R.id.topbar_back_imageview).performClick();
        // Turns true only when the back click makes the activity call finish.
        assertTrue(screen.isFinishing());
    }
}
