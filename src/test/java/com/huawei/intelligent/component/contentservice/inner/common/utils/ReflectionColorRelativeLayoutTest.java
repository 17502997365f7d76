/*
 * Feeds card colours into the layout's onCardColorChanged and watches three results: the tint
 * given to its background drawable, the reflectionColors pair, and the number of listener calls.
 * TintRecorder is used as the background so that the tint passed to setTintList can be read back.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.huawei.intelligent.component.contentservice.ColorTintHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A news background following the card colour: its tint, its reflection pair and its listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hihonor.hiboard.start.StartExample.PlainApplication.class)
public class ReflectionColorRelativeLayoutTest {
    @Test
    public void cardColorTintsTheBackgroundAndWhiteClearsIt() {
        ReflectionColorRelativeLayout layout = new ReflectionColorRelativeLayout(RuntimeEnvironment.getApplication(), null);
        TintRecorder background = new TintRecorder();
        layout.setBackground(background);
        // A one-element array lets the lambda increment a counter it has captured.
        int[] told = new int[1];
        layout.setReflectionColorListener(() -> told[0]++);

        layout.onCardColorChanged(Color.BLUE);
        assertEquals(1, told[0]);
        // The pair is the card colour followed by its secondary colour, as computed by
        // ColorTintHelper.
        assertArrayEquals(new int[] {Color.BLUE, ColorTintHelper.getSecondaryColor(Color.BLUE)}, layout.reflectionColors);
        assertNotNull(background.tint);
        assertEquals(Color.BLUE, background.tint.getDefaultColor());

        // White takes the tint off and keeps the last reflection pair.
        layout.onCardColorChanged(Color.WHITE);
        // The listener still fires for white, so the count reaches 2.
        assertEquals(2, told[0]);
        assertNull(background.tint);
        // Only the first element is checked, and it still holds blue from the earlier call.
        assertEquals(Color.BLUE, layout.reflectionColors[0]);
    }

    /** A background that keeps the tint it is given. */
    private static final class TintRecorder extends ColorDrawable {
        ColorStateList tint;

        TintRecorder() {
            // The base colour is never asserted; only the recorded tint matters.
            super(Color.GRAY);
        }

        @Override
        public void setTintList(ColorStateList tintList) {
            // The tint is recorded before delegating, so a null tint, which clears tinting, is
            // kept as null.
            tint = tintList;
            super.setTintList(tintList);
        }
    }
}
