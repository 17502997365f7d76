/*
 * Runs under a plain application and counts calls to one listener in the screen-off manager's
 * static registry. With float type 0 on the event poster, a screen-off intent must not reach the
 * listener. With type 2, a screen-on and then a screen-off must reach it once. Both the listener
 * and the float type are static, so they are reset after each test to keep them from carrying
 * over.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.logic;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.hihonor.hiboard.start.StartExample;
import com.huawei.intelligent.component.contentservice.NewsFmEventPoster;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.ScreenOffManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Screen-off reaches the screen-off listeners only while the news FM runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class NewsFmScreenReceiverTest {
    private int screenOffs;

    /**
     * Each call adds one, so the count equals the calls the receiver caused.
     */
    private final ScreenOffManager.ScreenOffListener listener = () -> screenOffs++;

    @After
    public void tearDown() {
        ScreenOffManager.removeScreenOffListener(listener);
        NewsFmEventPoster.setFloatType(0);
    }

    @Test
    public void screenOffStopsListenersOnlyWhileFmRuns() {
        ScreenOffManager.registerScreenOffListener(listener);
        NewsFmScreenReceiver receiver = new NewsFmScreenReceiver();
        Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF);

        NewsFmEventPoster.setFloatType(0);
        receiver.onReceive(RuntimeEnvironment.getApplication(), screenOff);
        assertEquals(0, screenOffs);

        NewsFmEventPoster.setFloatType(2);
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_SCREEN_ON));
        receiver.onReceive(RuntimeEnvironment.getApplication(), screenOff);
        assertEquals(1, screenOffs);
    }
}
