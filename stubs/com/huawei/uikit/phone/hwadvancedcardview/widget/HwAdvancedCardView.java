/*
 * Stand-in for HwAdvancedCardView of Huawei's UI kit (com.huawei.uikit): a CardView with the kit's
 * look left to the app's theme.
 */
package com.huawei.uikit.phone.hwadvancedcardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.cardview.widget.CardView;

public class HwAdvancedCardView extends CardView {
    private boolean clickAnimationEnabled = true;

    public HwAdvancedCardView(Context context) {
        super(context);
    }

    public HwAdvancedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwAdvancedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The kit's press animation (a slight shrink) plays on click while enabled. */
    public void setClickAnimationEnable(boolean enable) {
        clickAnimationEnabled = enable;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (clickAnimationEnabled) {
            float scale = pressed ? 0.95f : 1f;
            animate().scaleX(scale).scaleY(scale).setDuration(100L).start();
        }
    }
}
