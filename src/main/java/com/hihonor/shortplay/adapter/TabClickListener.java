package com.hihonor.shortplay.adapter;

import android.view.View;

import java.util.List;

/**
 * Click on an episode group's tab: hands the whole group to the adapter's listener.
 */
public class TabClickListener implements View.OnClickListener {
    private final ShortPlayEpisodeTabAdapter adapter;

    private final List<Integer> episodes;

    public TabClickListener(ShortPlayEpisodeTabAdapter adapter, List<Integer> episodes) {
        this.adapter = adapter;
        this.episodes = episodes;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onTabClick(episodes);
        }
    }
}
