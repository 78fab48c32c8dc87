/*
 * Converts dp to whole pixels with the display's density metrics.
 */
package com.mivorio.dev660614.app720089;

import android.content.Context;
import android.util.TypedValue;

final class DisplayUtils {

    /**
     * Density-independent pixels to whole pixels on this display, rounded.
     */
    static int dpToPx(final Context context, final float dp) {
        // At density 2.0, 10.3 dp gives 20.6 px, which rounds to 21.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
