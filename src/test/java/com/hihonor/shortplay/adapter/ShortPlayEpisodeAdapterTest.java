/*
 * Checks the episode grid adapter under Robolectric without a RecyclerView. Three episode beans go
 * straight into the adapter's list: current, locked and invalid. Each row is created and bound by
 * hand, and the test then reads the holders' views and clicks them. Clicks land in two recording
 * lists, one per listener callback, so the test can tell which callback fired and with what
 * arguments.
 */
package com.hihonor.shortplay.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.hihonor.shortplay.data.ShortPlayEpisodeInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The episode dialog's grid: the current row shows the play mark, a locked row its corner, clicks hand on the episode. */
@RunWith(RobolectricTestRunner.class)
public class ShortPlayEpisodeAdapterTest {
    /**
     * Each onEpisodeClick adds two entries in order, the bean and then its id, so one click grows
     * this list by two.
     */
    private final List<Object> played = new ArrayList<>();
    /**
     * Holds only the beans passed to onInvalidEpisodeClick.
     */
    private final List<Object> refused = new ArrayList<>();

    /**
     * The unlocked flag is an int; these tests use 1 for an unlocked episode and 0 for a locked
     * one.
     */
    private static ShortPlayEpisodeInfoBean episode(long id, int order, boolean invalid, int unlocked) {
        ShortPlayEpisodeInfoBean bean = new ShortPlayEpisodeInfoBean();
        bean.setEpisodeId(id);
        bean.setOrder(order);
        bean.setInvalid(invalid);
        bean.setUnlocked(unlocked);
        return bean;
    }

    /**
     * The parent FrameLayout is built from the adapter's own context, and 0 is passed as the view
     * type before binding the given position.
     */
    private ShortPlayEpisodeAdapter.EpisodeViewHolder bound(ShortPlayEpisodeAdapter adapter, int position) {
        ShortPlayEpisodeAdapter.EpisodeViewHolder holder = (ShortPlayEpisodeAdapter.EpisodeViewHolder)
                adapter.onCreateViewHolder(new FrameLayout(adapter.context), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void rowsMarkTheCurrentAndLockedEpisodesAndHandOnClicks() {
        Application app = RuntimeEnvironment.getApplication();
        ShortPlayEpisodeAdapter adapter = new ShortPlayEpisodeAdapter(app);
        ShortPlayEpisodeInfoBean current = episode(11L, 1, false, 1);
        ShortPlayEpisodeInfoBean locked = episode(12L, 2, false, 0);
        ShortPlayEpisodeInfoBean invalid = episode(13L, 3, true, 0);
        adapter.episodes.add(current);
        adapter.episodes.add(locked);
        adapter.episodes.add(invalid);
        // Matches the first bean's id 11, so only row 0 should show the play mark.
        adapter.currentEpisodeId = 11L;
        adapter.itemClickListener = new ShortPlayEpisodeAdapter.OnEpisodeClickListener() {
            @Override
            public void onEpisodeClick(ShortPlayEpisodeInfoBean episode, long episodeId) {
                played.add(episode);
                played.add(episodeId);
            }

            @Override
            public void onInvalidEpisodeClick(ShortPlayEpisodeInfoBean episode) {
                refused.add(episode);
            }
        };

        ShortPlayEpisodeAdapter.EpisodeViewHolder first = bound(adapter, 0);
        ShortPlayEpisodeAdapter.EpisodeViewHolder second = bound(adapter, 1);
        ShortPlayEpisodeAdapter.EpisodeViewHolder third = bound(adapter, 2);

        assertEquals("1", first.episodeNumText.getText().toString());
        assertEquals(View.VISIBLE, first.playView.getVisibility());
        assertEquals(View.GONE, second.playView.getVisibility());
        assertEquals(View.GONE, first.lockCornerLayout.getVisibility());
        assertEquals(View.VISIBLE, second.lockCornerLayout.getVisibility());
        // The invalid bean also has unlocked 0, yet the test expects no lock corner on it, so
        // invalid wins over locked when the row is bound.
        assertEquals(View.GONE, third.lockCornerLayout.getVisibility());

        // A locked row still reaches onEpisodeClick, while the invalid row goes to
        // onInvalidEpisodeClick instead.
        second.itemView.performClick();
        third.itemView.performClick();
        // Two entries come from the single click on the locked row: the bean and the id 12.
        assertEquals(2, played.size());
        assertSame(locked, played.get(0));
        assertEquals(12L, played.get(1));
        assertEquals(1, refused.size());
        assertSame(invalid, refused.get(0));
    }
}
