/*
 * Stand-in for HwGravitationalLoadingDrawable of Huawei's UI kit (com.huawei.uikit): the kit's
 * loading spinner, here the Honor kit's stand-in arc, sized by its parameters.
 */
package com.huawei.uikit.animations.drawable;

import android.content.Context;
import android.util.AttributeSet;
import com.hihonor.uikit.hwprogressbar.graphics.drawable.HwLoadingDrawableImpl;

public class HwGravitationalLoadingDrawable extends HwLoadingDrawableImpl {
    protected HwGravitationalLoadingDrawable(int color, ParamsBundle params, long cycleMillis) {
        super(color, params.size, cycleMillis);
    }

    /** The spinner's size, in pixels: the platform's default progress bar size (48dp). */
    public static class ParamsBundle {
        final int size;

        private ParamsBundle(int size) {
            this.size = size;
        }

        public static ParamsBundle parse(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            return new ParamsBundle(Math.round(48 * context.getResources().getDisplayMetrics().density));
        }
    }
}
