/*
 * Drives the network-change receiver with framework action strings and counts the NetChangeMessage
 * events it posts to the default EventBus. A Counter subscriber is registered before each test and
 * unregistered after it. The receiver instance keeps a timestamp per action in broadcastMap, and
 * the repeat test rewinds one of these to stand for elapsed time.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.receivers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.hihonor.hiboard.start.StartExample;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NetChangeMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A network broadcast becomes one NetChangeMessage on the event bus; quick repeats are dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class WlanChangeReceiverTest {
    /**
     * JUnit creates a new test object for each test method, so every test starts with a count of
     * zero.
     */
    private final Counter counter = new Counter();

    @Before
    public void register() {
        EventBus.getDefault().register(counter);
    }

    @After
    public void unregister() {
        // The default bus is process-wide, so a subscriber left registered would go on counting in
        // later tests.
        EventBus.getDefault().unregister(counter);
    }

    private void receive(WlanChangeReceiver receiver, String action) {
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(action));
    }

    @Test
    public void broadcastPostsANetChange() {
        receive(new WlanChangeReceiver(), WifiManager.WIFI_STATE_CHANGED_ACTION);
        assertEquals(1, counter.count);
    }

    @Test
    public void repeatsWithinThreeSecondsAreDroppedButConnectivityAlwaysPasses() {
        WlanChangeReceiver receiver = new WlanChangeReceiver();
        receive(receiver, WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The same action arrives again within the interval and is dropped, so the count stays at
        // 1.
        receive(receiver, WifiManager.NETWORK_STATE_CHANGED_ACTION);
        assertEquals(1, counter.count);

        // A different Wi-Fi action has its own timestamp, so it passes despite the recent
        // network-state broadcast.
        receive(receiver, WifiManager.WIFI_STATE_CHANGED_ACTION);
        assertEquals(2, counter.count);

        // Connectivity broadcasts skip the interval check: both are counted, which takes the total
        // from 2 to 4.
        receive(receiver, ConnectivityManager.CONNECTIVITY_ACTION);
        receive(receiver, ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals(4, counter.count);

        // Backdating the stored time by a full INTERVAL makes the next network-state broadcast old
        // enough to pass, so the test does not have to sleep.
        receiver.broadcastMap.put(WifiManager.NETWORK_STATE_CHANGED_ACTION,
            System.currentTimeMillis() - WlanChangeReceiver.INTERVAL);
        receive(receiver, WifiManager.NETWORK_STATE_CHANGED_ACTION);
        assertEquals(5, counter.count);
    }

    public static class Counter {
        int count;

        /**
         * EventBus finds this handler by its annotation and parameter type, and it can only call
         * it because the method is public.
         */
        @Subscribe
        public void onNetChange(NetChangeMessage message) {
            count++;
        }
    }
}
