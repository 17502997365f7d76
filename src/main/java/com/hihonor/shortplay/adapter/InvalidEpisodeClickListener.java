/*
 * Click handler for one invalid episode's row: it forwards that episode to the adapter's
 * itemClickListener, which is read at click time, so a listener set after the row was bound is
 * still reached; with none set a click does nothing.
 */
package com.hihonor.shortplay.adapter;

import android.view.View;

import com.hihonor.shortplay.data.ShortPlayEpisodeInfoBean;

/**
 * Click on an invalid episode's row: hands the episode to the adapter's listener.
 */
public class InvalidEpisodeClickListener implements View.OnClickListener {
    private final ShortPlayEpisodeAdapter adapter;

    private final ShortPlayEpisodeInfoBean episode;

    public InvalidEpisodeClickListener(ShortPlayEpisodeAdapter adapter, ShortPlayEpisodeInfoBean episode) {
        this.adapter = adapter;
        this.episode = episode;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onInvalidEpisodeClick(episode);
        }
    }
}
