/*
 * Checks that the headphones-unplugged broadcast reaches the default EventBus as a PlayErrorEvent
 * with fromHeadset set. The test object subscribes itself, the broadcast is sent through the
 * Robolectric application, and the main looper is idled so delivery happens before the bus
 * registration is undone.
 */
package com.hihonor.shortplay.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.PlayErrorEvent;

/** Unplugged headphones reach the short-play screens as a bus event. */
@RunWith(RobolectricTestRunner.class)
public class VideoHeadSetReceiverTest {
    private final List<PlayErrorEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(PlayErrorEvent event) {
        events.add(event);
    }

    @Test
    public void noisyAudioPostsHeadsetEvent() {
        Application app = RuntimeEnvironment.getApplication();
        // The test registers nothing for the broadcast itself, so the delivery it expects has to
        // follow from constructing the receiver.
        new VideoHeadSetReceiver();
        EventBus.getDefault().register(this);
        try {
            app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            // Robolectric delivers broadcasts on the main looper, so idling it runs the receiver
            // and the bus post.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Runs in finally so a failed send does not leave this object subscribed on the shared
            // default bus.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, events.size());
        assertTrue(events.get(0).fromHeadset);
    }
}
