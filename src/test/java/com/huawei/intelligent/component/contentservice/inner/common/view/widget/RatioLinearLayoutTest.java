/*
 * Builds RatioLinearLayout from an attribute set that carries widthRatio and heightRatio, measures
 * it at an exact width of 1000, and reads the measured height. With a ratio, the height is derived
 * from the width. With no attributes, or with a zero width ratio, the exact height spec passes
 * through unchanged.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View;

import com.hihonor.hiboard.start.StartExample;
import com.huawei.intelligent.component.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The layout's height follows its width by the ratio its attributes give. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class RatioLinearLayoutTest {
    private static RatioLinearLayout layout(String widthRatio, String heightRatio) {
        Robolectric.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        // Both attributes are added together or not at all, and a null width ratio leaves the set
        // empty to test the path with no ratio.
        if (widthRatio != null) {
            builder.addAttribute(R.attr.widthRatio, widthRatio).addAttribute(R.attr.heightRatio, heightRatio);
        }
        AttributeSet attrs = builder.build();
        return new RatioLinearLayout(RuntimeEnvironment.getApplication(), attrs);
    }

    private static int measuredHeight(RatioLinearLayout layout, int heightSpec) {
        // The width is always exactly 1000, so each expected height can be worked out by hand from
        // the ratio.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), heightSpec);
        return layout.getMeasuredHeight();
    }

    @Test
    public void heightFollowsWidthByTheRatio() {
        RatioLinearLayout layout = layout("3", "2");
        assertEquals(3, layout.widthRatio);
        assertEquals(2, layout.heightRatio);
        // 1000 * 2 / 3, truncated; the given height is overruled.
        assertEquals(666, measuredHeight(layout, View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY)));
    }

    @Test
    public void withoutRatioTheGivenHeightHolds() {
        // With no attributes, an exact height spec of 50 is kept as the measured height.
        assertEquals(50, measuredHeight(layout(null, null),
            View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY)));
        // With a width ratio of 0, the expected height is the given 50 rather than a computed one.
        assertEquals(50, measuredHeight(layout("0", "2"),
            View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY)));
    }
}
