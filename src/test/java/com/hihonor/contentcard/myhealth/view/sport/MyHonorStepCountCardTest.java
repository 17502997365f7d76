/*
 * Feeds the step count card one bean with steps and then null, reading its binding after each call
 * to check the shown count and whether the status line is visible.
 */
package com.hihonor.contentcard.myhealth.view.sport;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SportStepCountBean;

/** The step count card shows today's steps; with no steps it hides the walk status line. */
@RunWith(RobolectricTestRunner.class)
public class MyHonorStepCountCardTest {
    @Test
    public void showsStepsAndHidesStatusWithoutSteps() {
        Context context = RuntimeEnvironment.getApplication();
        MyHonorStepCountCard card = new MyHonorStepCountCard(context);

        // 1234.6 steps shows as "1235", so the count is rounded to the nearest whole step, not cut
        // off.
        card.setData(new SportStepCountBean(1234.6f, 6000f, 150000, 300f, 20f, 30f, 0L));
        assertEquals("1235", card.getBinding().stepCountValue.getText().toString());
        assertEquals(View.VISIBLE, card.getBinding().stepCountText.getVisibility());

        // A null bean is accepted and hides the status line.
        card.setData(null);
        assertEquals(View.GONE, card.getBinding().stepCountText.getVisibility());
    }
}
