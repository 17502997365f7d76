package com.hihonor.shortplay.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.hihonor.shortplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The watch history page reads the local history (nothing watched yet) and shows its no-record
 * state.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortPlayHistoryActivityTest {
    @Test
    public void emptyHistoryShowsNoRecordState() throws Exception {
        ActivityController<ShortPlayHistoryActivity> controller =
                Robolectric.buildActivity(ShortPlayHistoryActivity.class).setup();
        ShortPlayHistoryActivity activity = controller.get();
        try {
            // The database is read on a worker thread, which answers on the main thread.
            for (int i = 0; i < 100 && activity.noRecordLayout.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, activity.noRecordLayout.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.ll_history_container).getVisibility());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
