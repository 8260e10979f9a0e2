/*
 * Converts dp to whole pixels, rounding to nearest: at xhdpi's factor of 2, 2.6 dp gives 5 px.
 */
package com.mivorio.dev660614.app717302;

import android.content.Context;
import android.util.TypedValue;

final class DimensionUtils {
    static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
