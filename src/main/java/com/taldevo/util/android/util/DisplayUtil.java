/*
 * Converts dp to pixels, rounding to nearest: 3 dp at density 2.75 gives 8.25 + 0.5, truncated to
 * 8.
 */
package com.taldevo.util.android.util;

import android.content.Context;

public class DisplayUtil {

    public static int dipToPix(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
