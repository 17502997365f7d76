package unnamed;

import com.hihonor.shortplay.ad.UnlockListener;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.data.EpisodeDetails;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.fragment.VideoPlayFragment;
import com.hihonor.shortplay.view.VideoPlayView;

/**
 * The unlock of a locked episode's page through a rewarded ad: a reward unlocks the episode on the
 * server; an ad closed without it sends the page back (or ends it).
 */
public class UnlockViewAction implements UnlockListener {
    private final VideoPlayFragment fragment;

    private final ShortPlayDetail shortPlayDetail;

    private final VideoPlayView videoPlayView;

    private final EpisodeDetails episode;

    public UnlockViewAction(VideoPlayFragment fragment, ShortPlayDetail shortPlayDetail, VideoPlayView videoPlayView,
            EpisodeDetails episode) {
        this.fragment = fragment;
        this.shortPlayDetail = shortPlayDetail;
        this.videoPlayView = videoPlayView;
        this.episode = episode;
    }

    @Override
    public void onRewarded(EpisodeDetails episodeDetails, int unlockState) {
        EpisodeDetails target = episodeDetails != null ? episodeDetails : episode;
        VideoPlayFragment.unlockShortPlay(fragment, target, fragment.getFreeEpisodeCount(), shortPlayDetail);
    }

    @Override
    public void onNoRewardClosed() {
        fragment.handleNoRewardClosed();
    }

    @Override
    public void onAdWatched() {
        LogUtil.i(fragment.logTag, "reward ad watched, episode " + episode.getOrder() + " on " + videoPlayView);
    }
}
