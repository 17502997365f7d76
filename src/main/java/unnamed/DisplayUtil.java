/*
 * Converts dp to float pixels with the display's density.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

/**
 * Density conversion for the ad SDK's views.
 */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    /**
     * Not rounded: 3dp at density 2.75 gives 8.25.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
