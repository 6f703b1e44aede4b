/*
 * Checks how BoneTransitionChain sets the loading screen's style. A page DSL registered in
 * DSLManager under the configId from the Bundle is applied first, and anything it leaves out comes
 * from the default style. The second test passes a null config id and gets the default style
 * alone.
 */
package com.aliyun.iot.aep.page.rn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import com.aliyun.alink.page.rn.loading.ImageInfo;
import com.aliyun.alink.page.rn.router.DSLManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoneTransitionChainTest {

    @Test
    public void thePageDslStyleComesFirstAndTheDefaultStyleFillsTheRest() {
        // The DSL is stored as raw JSON under "pack-panel", the id the Bundle below names.
        DSLManager.getInstance().dsls.put("pack-panel", "{\"extraInfo\":{\"isImmersed\":false,"
                + "\"background\":{\"type\":\"gradient\",\"gray\":30,\"colors\":[{\"color\":\"#000000\",\"percentage\":1},"
                + "{\"color\":\"#FFFFFF\",\"percentage\":0}]},"
                + "\"title\":{\"values\":[{\"language\":\"zh-CN\",\"value\":\"电池\"},{\"language\":\"en-US\",\"value\":\"Pack\"}]}}}");
        Bundle params = new Bundle();
        params.putString("configId", "pack-panel");
        BoneTransitionChain chain = new BoneTransitionChain(params);
        // a dark background (gray under 65) gives white text and progress
        assertEquals(Color.WHITE, chain.getTitleColor());
        // Progress goes from fully transparent white to opaque white, matching the white text.
        assertArrayEquals(new int[]{Color.parseColor("#00FFFFFF"), Color.WHITE}, chain.getProgressColors());
        ImageInfo background = chain.getBackground();
        assertEquals(ImageInfo.a_2.Drawable, background.getType());
        // Gradient stops are ordered by percentage: white at 0 comes before black at 1, the
        // reverse of the order the DSL lists them in.
        assertArrayEquals(new int[]{Color.WHITE, Color.BLACK}, ((GradientDrawable) background.drawable).getColors());
        // Of the zh-CN and en-US title values, the en-US one is picked under the test's locale.
        assertEquals("Pack", chain.getTitle());
        assertFalse(chain.isImmersed());
        // The DSL sets neither fade duration nor max interval, so 200 and 600 come from the
        // default style.
        assertEquals(200, chain.getFadeDuration());
        assertEquals(600, chain.getMaxInterval());
    }

    @Test
    public void withoutADslThePageIsImmersedInTheDefaultStyle() {
        // The cast selects the String constructor; a bare null would be ambiguous with the Bundle
        // one.
        BoneTransitionChain chain = new BoneTransitionChain((String) null);
        assertTrue(chain.isImmersed());
        assertEquals(Color.BLACK, chain.getTitleColor());
        // The default background is read from its color field, not from a drawable.
        assertEquals(Color.parseColor("#CCCCCC"), chain.getBackground().color);
        assertNull(chain.getTitle());
    }
}
