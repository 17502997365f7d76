/*
 * Stand-in for HwSeekableGravitationalLoadingDrawable of Huawei's UI kit (com.huawei.uikit): the
 * kit's loading spinner in a fill colour, one turn per cycle.
 */
package com.huawei.uikit.animations.drawable;

import android.util.DisplayMetrics;

public class HwSeekableGravitationalLoadingDrawable extends HwGravitationalLoadingDrawable {
    private HwSeekableGravitationalLoadingDrawable(int fillColor, ParamsBundle params, long cycleMillis) {
        super(fillColor, params, cycleMillis);
    }

    public static HwSeekableGravitationalLoadingDrawable create(int fillColor, ParamsBundle params,
            DisplayMetrics metrics, int cycleMillis) {
        return new HwSeekableGravitationalLoadingDrawable(fillColor, params, cycleMillis);
    }
}
