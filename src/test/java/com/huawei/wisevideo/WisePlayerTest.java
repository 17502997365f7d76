package com.huawei.wisevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.huawei.wisevideo.util.common.PlayerStateUtils;
import com.huawei.wisevideo.util.hianalytics.HAConfigInfo;
import com.huawei.wisevideo.util.hianalytics.HAReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The player's data report, as the small-video player switches it on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hihonor.hiboard.start.StartExample.PlainApplication.class)
public class WisePlayerTest {
    @Test
    public void enableDataReportCommitsAbnormalStateAndDisableStopsIt() {
        Context context = RuntimeEnvironment.getApplication();
        // An engine that failed to load leaves the state abnormal until the report commits it.
        PlayerStateUtils.setState(PlayerStateUtils.STATE_ABNORMAL);

        WisePlayer.enableDataReport(context, new HAConfigInfo());
        assertTrue(HAReporter.getInstance().isEnabled());
        assertEquals(PlayerStateUtils.STATE_NORMAL, PlayerStateUtils.getState());

        WisePlayer.disableDataReport();
        assertFalse(HAReporter.getInstance().isEnabled());
    }
}
