/*
 * Registers a recording action class in NotificationActionManager's map, then creates
 * PPSNotificationActivity with an action and a type extra. It checks that the recorded intent
 * carries that action and that the activity is finishing.
 */
package com.huawei.openalliance.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.hihonor.hiboard.start.StartExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A notification click reaches the action registered for its action name and type, and the
 * activity closes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class PPSNotificationActivityTest {
    /**
     * The manager is given a class, not an instance, so whichever instance handles the click
     * reports through this static field.
     */
    static Intent handled;

    public static class RecordingAction implements NotificationAction {
        @Override
        public void handle(Context context, Intent intent) {
            handled = intent;
        }
    }

    @Test
    public void clickIsHandedToTheActionOfItsKeyAndTheActivityCloses() {
        // The key is the action followed by the type: com.example.AD_CLICK with type 2 gives
        // com.example.AD_CLICK2.
        NotificationActionManager.getInstance(RuntimeEnvironment.getApplication())
                .actionMap.put("com.example.AD_CLICK2", RecordingAction.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PPSNotificationActivity.class)
                .setAction("com.example.AD_CLICK").putExtra("type", 2);

        // Only create() runs, so the handling and the finish both happen during onCreate.
        PPSNotificationActivity activity = Robolectric.buildActivity(PPSNotificationActivity.class, intent)
                .create().get();

        assertEquals("com.example.AD_CLICK", handled.getAction());
        assertTrue(activity.isFinishing());
    }
}
