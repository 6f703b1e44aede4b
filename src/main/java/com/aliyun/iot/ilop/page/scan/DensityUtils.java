/*
 * Multiplies by the display density without rounding, so 16 dp at density 2.0 gives 32.0 px.
 */
package com.aliyun.iot.ilop.page.scan;

import android.content.Context;

public class DensityUtils {
    public static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
