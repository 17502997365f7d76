/*
 * Builds a ShortPlayLayer on a real Robolectric activity, sets its context and inflates its view.
 * It then marks a long press as in progress while no episode data is bound. Calling
 * restoreNormalSpeed must clear the flag and call the listener's restore callback.
 */
package com.hihonor.shortplay.layer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;

import com.hihonor.shortplay.adapter.VideoListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A long press on the player that ends before the episode's data has arrived restores the speed
 * without reporting the press.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortPlayLayerTest {
    @Test
    public void longPressEndingBeforeEpisodeDataRestoresSpeed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShortPlayLayer layer = new ShortPlayLayer(activity);
        layer.setContext(activity);
        layer.createView(LayoutInflater.from(activity));
        // A one-element array lets the anonymous listener set a flag that the test reads
        // afterwards.
        boolean[] restored = new boolean[1];
        layer.setOnLongPressSpeedListener(new VideoListAdapter.OnLongPressSpeedListener() {
            @Override
            public void onLongPressSpeed() {
            }

            @Override
            public void onRestoreSpeed() {
                restored[0] = true;
            }
        });
        // Sets the flag directly instead of going through a touch sequence.
        layer.isLongPressing = true;

        layer.restoreNormalSpeed();

        assertFalse(layer.isLongPressing);
        assertTrue(restored[0]);
    }
}
