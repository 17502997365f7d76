/*
 * Checks the receiver's callback registry: callbacks are stored under string keys, and a
 * status-bar click intent runs each callback still registered, while any other action runs none.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.receivers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.hihonor.hiboard.start.StartExample;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A status-bar click reaches every registered list; other actions and removed callbacks get nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class ScrollToTopReceiverTest {
    @Test
    public void statusBarClickScrollsEveryRegisteredList() {
        List<String> scrolled = new ArrayList<>();
        ScrollToTopReceiver receiver = new ScrollToTopReceiver();
        // Each callback is keyed by a tab name, and its lambda records that key, so the final list
        // shows which callbacks ran.
        receiver.setOnScrollToTopCallBack("news", intent -> scrolled.add("news"));
        receiver.setOnScrollToTopCallBack("video", intent -> scrolled.add("video"));
        // Registering null under an existing key is how the test removes the video callback; the
        // final assertion shows it no longer runs.
        receiver.setOnScrollToTopCallBack("video", null);

        // The unrelated action goes first, so if it triggered callbacks the list would hold extra
        // entries and the assertion would fail.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other.action"));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(HiBoardConstants.getClickStatusBar()));

        assertEquals(List.of("news"), scrolled);
    }
}
