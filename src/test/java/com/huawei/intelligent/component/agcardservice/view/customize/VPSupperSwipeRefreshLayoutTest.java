/*
 * Builds a refresh layout whose child is a clickable plain view, gives it a text header and a
 * listener that counts refreshes, then lays it out at 1000×2000. Synthetic touch drags are fed to
 * fresh layouts one after another. A mostly sideways drag must leave the count at zero, and a
 * straight 400 px downward pull must raise it to one and leave the layout refreshing.
 */
package com.huawei.intelligent.component.agcardservice.view.customize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hihonor.hiboard.start.StartExample;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.SuperSwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pulling the list down far enough refreshes it; a sideways drag is left to the pager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class VPSupperSwipeRefreshLayoutTest {
    /**
     * One counter shared by every layout this test builds; a one-element array lets the anonymous
     * listener increment it.
     */
    private final int[] refreshes = new int[1];

    /**
     * Each call builds a new layout, so one drag's state cannot carry over into the next.
     */
    private VPSupperSwipeRefreshLayout layout() {
        VPSupperSwipeRefreshLayout layout = new VPSupperSwipeRefreshLayout(RuntimeEnvironment.getApplication());
        View list = new View(RuntimeEnvironment.getApplication());
        // A clickable view consumes ACTION_DOWN, so the later moves of the same gesture keep being
        // dispatched through the layout.
        list.setClickable(true);
        layout.addView(list);
        TextView header = new TextView(RuntimeEnvironment.getApplication());
        header.setText("Pull to refresh");
        layout.setHeaderView(header);
        layout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1000, 2000);
        return layout;
    }

    /**
     * Sends down at (500,500), a move halfway, a move to the end point, then up, 10 ms apart.
     * drag(400, 30) passes (700,515) and ends at (900,530).
     */
    private static void drag(View view, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 500 + dx / 2, 500 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 500 + dx, 500 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 500 + dx, 500 + dy, 0));
    }

    @Test
    public void pullRefreshesAndSidewaysDragDoesNot() {
        VPSupperSwipeRefreshLayout sideways = layout();
        // 400 px across against 30 px down: a horizontal gesture that must not refresh.
        drag(sideways, 400, 30);
        assertEquals(0, refreshes[0]);

        VPSupperSwipeRefreshLayout pulled = layout();
        // A pure 400 px downward pull on a fresh layout.
        drag(pulled, 0, 400);
        // The counter is cumulative, so 1 means the pull refreshed once and the earlier drag added
        // nothing.
        assertEquals(1, refreshes[0]);
        assertTrue(pulled.isRefreshing());
    }
}
