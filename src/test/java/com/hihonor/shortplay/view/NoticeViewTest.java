/*
 * Checks NoticeView's touch handling and its settings link, with the view built on the application
 * context rather than an activity. Two touch sequences go straight to its noNetContainer. A down
 * and up 1 pixel apart counts as a tap; a 300-pixel downward drag counts as a pull-down exit. Each
 * sequence fires only its own callback. The settings click is then checked through Robolectric's
 * record of activities started from the application.
 */
package com.hihonor.shortplay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.hihonor.shortplay.ui.NetworkDialogEmptyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The short-play channel's no-network notice: a tap retries, a pull down exits, settings open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hihonor.hiboard.start.StartExample.PlainApplication.class)
public class NoticeViewTest {
    /**
     * Counters bumped by the tap and pull-down callbacks, read after each touch sequence.
     */
    private int taps;
    private int exits;

    /**
     * Down time and event time are both now, x is fixed at 10 and meta state is 0; only the action
     * and y vary.
     */
    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10f, y, 0);
    }

    @Test
    public void tapRetriesPullDownExitsAndSettingsOpenInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        NoticeView view = new NoticeView(app);
        view.setOnClick(() -> taps++);
        view.setOnPullDownExitListener(() -> exits++);

        view.noNetContainer.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100f));
        // An up 1 pixel below the down counts as a tap, not a pull.
        view.noNetContainer.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 101f));
        assertEquals(1, taps);
        assertEquals(0, exits);

        view.noNetContainer.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100f));
        // An up 300 pixels below the down counts as a pull-down exit and leaves the tap count at
        // 1.
        view.noNetContainer.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 400f));
        assertEquals(1, taps);
        assertEquals(1, exits);

        // Not an activity's context: the settings go through the empty activity in a new task.
        view.findViewById(com.hihonor.shortplay.R.id.toNetSettingTV).performClick();
        // Read from the application's shadow, because the view's context is the application rather
        // than an activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NetworkDialogEmptyActivity.class.getName(), started.getComponent().getClassName());
        // The new-task flag is set here, unlike the settings intent started from the empty
        // activity itself.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
