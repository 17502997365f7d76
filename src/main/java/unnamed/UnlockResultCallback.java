package unnamed;

import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.ToastUtil;
import com.hihonor.shortplay.data.EpisodeDetails;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.data.ShortPlayEpisodeInfoBean;
import com.hihonor.shortplay.fragment.VideoPlayFragment;
import com.hihonor.shortplay.net.response.UnlockPlayResponse;

import java.util.List;

/**
 * The server's answer to an unlock: the episodes it names ("5,6,7") become unlocked on the page,
 * the user is told which, and the episode plays; a failed unlock tells the error and takes the
 * no-reward path.
 */
public class UnlockResultCallback {
    private final VideoPlayFragment fragment;

    private final EpisodeDetails episode;

    private final ShortPlayDetail shortPlayDetail;

    private final int freeEpisodeCount;

    public UnlockResultCallback(VideoPlayFragment fragment, EpisodeDetails episode, ShortPlayDetail shortPlayDetail,
            int freeEpisodeCount) {
        this.fragment = fragment;
        this.episode = episode;
        this.shortPlayDetail = shortPlayDetail;
        this.freeEpisodeCount = freeEpisodeCount;
    }

    public void onResult(UnlockPlayResponse response) {
        if (response == null || !response.isSuccess() || response.getData() == null) {
            VideoPlayFragment.handleUnlockError(fragment);
            return;
        }
        String orders = response.getData().getUnlockOrders();
        List<ShortPlayEpisodeInfoBean> infos = fragment.episodeInfoMap.get(shortPlayDetail.getShortPlayId());
        if (orders != null && infos != null) {
            for (String order : orders.split(",")) {
                try {
                    int value = Integer.parseInt(order.trim());
                    for (ShortPlayEpisodeInfoBean info : infos) {
                        if (info.getOrder() == value) {
                            info.setUnlocked(1);
                        }
                    }
                } catch (NumberFormatException e) {
                    LogUtil.w(fragment.logTag, "unlock order " + order);
                }
            }
        }
        if (infos != null && fragment.episodeDetailsMap.get(shortPlayDetail.getShortPlayId()) != null) {
            fragment.syncLockedState();
        }
        episode.setLocked(false);
        LogUtil.i(fragment.logTag, "unlocked from " + episode.getOrder() + ", free " + freeEpisodeCount);
        String tip = VideoPlayFragment.getUnlockedOrdersInfo(fragment, episode.getOrder());
        ToastUtil.showSingleToast(tip);
        AnalyticsUtil.reportToast("0003", tip);
        if (fragment.videoPlayMainLogic != null) {
            fragment.videoPlayMainLogic.scrollToPosition(episode.getOrder() - 1);
        }
    }
}
