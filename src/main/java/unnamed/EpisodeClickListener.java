package unnamed;

import com.hihonor.shortplay.adapter.ShortPlayEpisodeAdapter;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.data.ShortPlayEpisodeInfoBean;
import com.hihonor.shortplay.fragment.dialog.ShortPlayEpisodeDialog;

/**
 * An episode picked in the episode sheet: handed to the details page, which scrolls to it (the
 * page's new episode then closes the sheet). An episode that is no longer offered does nothing.
 */
public class EpisodeClickListener implements ShortPlayEpisodeAdapter.OnEpisodeClickListener {
    private final ShortPlayEpisodeDialog dialog;

    public EpisodeClickListener(ShortPlayEpisodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onEpisodeClick(ShortPlayEpisodeInfoBean episode, long episodeId) {
        if (dialog.episodeViewModel != null) {
            dialog.episodeViewModel.currentEpisodeInfo.setValue(episode);
        }
    }

    @Override
    public void onInvalidEpisodeClick(ShortPlayEpisodeInfoBean episode) {
        LogUtil.i("ShortPlayEpisodeDialog", "invalid episode " + (episode == null ? "" : episode.getOrder()));
    }
}
