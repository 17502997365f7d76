package com.hihonor.shortplay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hihonor.shortplay.R;
import com.hihonor.shortplay.api.ShortPlaySDK;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.fragment.ShortPlayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A short play opened through the SDK: its details page loads the play's first episode and its
 * episode list from the content server; with no server configured nothing comes back and the page
 * shows its empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortPlayDetailsActivityTest {
    @Test
    public void playOpensDetailsPageThatShowsEmptyStateWithoutServer() throws Exception {
        ShortPlayDetail detail = new ShortPlayDetail();
        detail.setShortPlayId(7L);
        detail.setShortPlayName("Play");
        detail.setEpisodeCount(3);
        detail.setOrder(1);
        detail.setStartEpisodeId("70");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShortPlaySDK.play(host, detail, "req-1");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ShortPlayDetailsActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ShortPlayDetailsActivity> controller =
                Robolectric.buildActivity(ShortPlayDetailsActivity.class, started).setup();
        ShortPlayDetailsActivity activity = controller.get();
        try {
            assertTrue(activity.playFragment instanceof ShortPlayFragment);
            View noContent = activity.findViewById(R.id.noNetLayout);
            // The network check and the server calls run on worker threads and answer on the main
            // thread.
            for (int i = 0; i < 100 && (noContent == null || noContent.getVisibility() != View.VISIBLE); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                noContent = activity.findViewById(R.id.noNetLayout);
            }
            assertEquals(View.VISIBLE, noContent.getVisibility());
            TextView tip = activity.findViewById(R.id.noNetTextView);
            assertEquals(activity.getString(R.string.short_play_no_data_tip), tip.getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.ll_video_list).getVisibility());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
