/*
 * Sends one gesture straight to a new list's onTouchEvent: down at y 800, a move to 600 and up at
 * 400, 10 ms apart on the same x. The finger rises 400 pixels in all, and slideNewsCount must then
 * be 1.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The news list: a slide up, through its moves, counts toward the continuous slide-up. */
@RunWith(RobolectricTestRunner.class)
public class XRecyclerViewTest {
    @Test
    public void slideUpWithMovesCountsAsSlideUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XRecyclerView list = new XRecyclerView(activity);

        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 800, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 400, 0));

        assertEquals(1, list.slideNewsCount);
    }
}
