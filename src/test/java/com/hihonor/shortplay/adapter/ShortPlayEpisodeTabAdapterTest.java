/*
 * Drives the group-tab adapter directly. Two groups, episodes 1 to 3 and episode 4, are added to
 * its list, and the second tab is selected. Each tab is created and bound by hand, then the test
 * checks the titles, which tab shows its indicator, and that a click passes the group list itself
 * to the listener.
 */
package com.hihonor.shortplay.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The episode dialog's group tabs: titles from a group's ends, the selected tab marked, a click hands on the group. */
@RunWith(RobolectricTestRunner.class)
public class ShortPlayEpisodeTabAdapterTest {
    /**
     * Receives each group handed on by a tab click, through the clicked::add method reference set
     * as the listener.
     */
    private final List<List<Integer>> clicked = new ArrayList<>();

    @Test
    public void tabsShowTheirRangeMarkTheSelectedOneAndHandOnTheGroupOnClick() {
        Application app = RuntimeEnvironment.getApplication();
        ShortPlayEpisodeTabAdapter adapter = new ShortPlayEpisodeTabAdapter();
        List<Integer> first = Arrays.asList(1, 2, 3);
        adapter.episodeGroups.add(first);
        // A one-element group checks that its title is the single number "4" rather than a range.
        adapter.episodeGroups.add(Arrays.asList(4));
        // Selects the second tab, so only the second holder's indicator should be visible.
        adapter.selectedPosition = 1;
        adapter.itemClickListener = clicked::add;
        FrameLayout parent = new FrameLayout(app);

        ShortPlayEpisodeTabAdapter.EpisodeViewHolder one =
                (ShortPlayEpisodeTabAdapter.EpisodeViewHolder) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(one, 0);
        ShortPlayEpisodeTabAdapter.EpisodeViewHolder two =
                (ShortPlayEpisodeTabAdapter.EpisodeViewHolder) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(two, 1);

        assertEquals(2, adapter.getItemCount());
        assertEquals("1-3", one.tabText.getText().toString());
        assertEquals("4", two.tabText.getText().toString());
        assertEquals(View.GONE, one.indicatorView.getVisibility());
        assertEquals(View.VISIBLE, two.indicatorView.getVisibility());

        // Clicking the unselected first tab still hands on its group.
        one.itemView.performClick();
        assertEquals(1, clicked.size());
        // assertSame requires the very list instance that was added, not an equal one.
        assertSame(first, clicked.get(0));
    }
}
