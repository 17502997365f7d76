package unnamed;

import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.ThreadHelper;
import com.hihonor.shortplay.data.EpisodeDetails;

/**
 * The details page's watch history: each episode that starts playing becomes its short play's
 * entry in the local history (the episode and order reached, and when), which the history page and
 * the binge-watch list show.
 */
public class PlayRecordHelper {
    public void saveRecord(EpisodeDetails episode) {
        if (episode == null || episode.getShortPlayId() <= 0) {
            return;
        }
        HistoryRecord record = new HistoryRecord();
        record.shortPlayId = episode.getShortPlayId();
        record.groupId = episode.getShortPlayId();
        try {
            record.episodeCount = Integer.parseInt(episode.getEpisodeCount());
        } catch (NumberFormatException e) {
            record.episodeCount = 0;
        }
        record.episodeId = episode.getEpisodeId();
        record.order = episode.getOrder();
        record.updateTime = System.currentTimeMillis();
        ThreadHelper.executeOnWork(() -> {
            try {
                LocalHistoryDao.dao().insert(record);
            } catch (Exception e) {
                LogUtil.e("PlayRecordHelper", "history not saved", e);
            }
        });
    }
}
