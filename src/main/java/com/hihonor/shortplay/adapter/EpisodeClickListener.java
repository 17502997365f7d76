package com.hihonor.shortplay.adapter;

import android.view.View;

import com.hihonor.shortplay.data.ShortPlayEpisodeInfoBean;

/**
 * Click on a playable episode's row: hands the episode and its id to the adapter's listener.
 */
public class EpisodeClickListener implements View.OnClickListener {
    private final ShortPlayEpisodeAdapter adapter;

    private final ShortPlayEpisodeInfoBean episode;

    private final long episodeId;

    public EpisodeClickListener(ShortPlayEpisodeAdapter adapter, ShortPlayEpisodeInfoBean episode, long episodeId) {
        this.adapter = adapter;
        this.episode = episode;
        this.episodeId = episodeId;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onEpisodeClick(episode, episodeId);
        }
    }
}
