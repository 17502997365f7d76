/*
 * Checks a health card's gradient against the colour name and card type it is given. An anonymous
 * subclass supplies the card type, the colour is set by name, and the test reads back the colour
 * pair and the gradient height. A known name yields the resource start colour paired with the same
 * colour at zero alpha. An unknown name yields no pair and a full height.
 */
package com.hihonor.contentcard.myhealth.view.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Color;

import com.hihonor.contentcard.myhealth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Pair;

/** A health card's gradient: its colour fades from the named start colour to transparent, over two thirds of the listed cards. */
@RunWith(RobolectricTestRunner.class)
public class HealthBaseViewTest {
    /**
     * Builds a bare HealthBaseView whose card type is the given string, so each case picks its
     * type without a real card; the anonymous subclass can capture type because it is effectively
     * final.
     */
    private static HealthBaseView card(Context context, String type) {
        return new HealthBaseView(context) {
            @Override
            public String getCardType() {
                return type;
            }
        };
    }

    @Test
    public void namedColourFadesToTransparentOverTheListedCards() {
        Context context = RuntimeEnvironment.getApplication();
        HealthBaseView stress = card(context, "STRESS_CARD");
        // For STRESS_CARD, "orange" is expected to resolve to the bg_orange_gradient_start colour
        // resource.
        stress.setGradientBackgroundColor("orange");
        int start = context.getColor(R.color.bg_orange_gradient_start);
        Pair<Integer, Integer> colours = stress.getGradientColor();
        assertEquals(start, (int) colours.getFirst());
        // The end colour keeps the start's red, green and blue and only drops alpha to 0, so the
        // fade never shifts hue.
        assertEquals(Color.argb(0, Color.red(start), Color.green(start), Color.blue(start)), (int) colours.getSecond());
        // Two thirds is a float division, so it is compared within a small tolerance.
        assertEquals(2f / 3f, stress.getGradientHeight(), 1e-6f);

        HealthBaseView other = card(context, "STEP_COUNT_CARD");
        // An unrecognised colour name gives a null pair and a height of exactly 1, checked with
        // zero tolerance.
        other.setGradientBackgroundColor("no_such_colour");
        assertNull(other.getGradientColor());
        assertEquals(1f, other.getGradientHeight(), 0f);
    }
}
