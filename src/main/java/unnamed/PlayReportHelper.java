package unnamed;

import android.text.TextUtils;

import com.hihonor.shortplay.data.EpisodeDetails;
import com.hihonor.shortplay.data.ShortPlayDetail;

/**
 * The play-time bookkeeping of one short-play video view for the play and play-over reports: the
 * wall time played, the video time played (wall time times the speed) and the position reached,
 * in segments that start at each play, speed change or seek.
 */
public class PlayReportHelper {
    public EpisodeDetails episodeDetail;

    public ShortPlayDetail shortPlayDetail;

    public String reqId;

    public int entryType;

    public float speedValue = 1.0f;

    public long startPlayTime;

    public long pauseTime;

    public long playedTotalTime;

    public long progressTotalTime;

    public long playedTime;

    public long maxPlayedTime;

    public long seekDuration;

    public long seekEndTime;

    public boolean isPaused;

    public boolean manualStoppedRelease;

    /** The wall time played: what was counted before plus this segment's. */
    public long calculatePlayedTotalTime(long now, long start) {
        return playedTotalTime + Math.max(0L, now - start);
    }

    /** The video time played: what was counted before plus this segment's at the speed. */
    public long calculateProgressTotalTime(long now, long start) {
        return progressTotalTime + (long) (Math.max(0L, now - start) * speedValue);
    }

    /** The position reached: the position before this segment plus its video time. */
    public long calculatePlayedTime(long now, long start) {
        return playedTime + (long) (Math.max(0L, now - start) * speedValue);
    }

    /**
     * Sets the position reached at now: counted from the segment's start, or from the end of a
     * seek (its target plus the video time since); beforeSeek counts the position that a seek in
     * progress leaves.
     */
    public void updatePlayedTime(long now, boolean beforeSeek) {
        if (seekDuration == 0 || (beforeSeek && seekEndTime == 0)) {
            playedTime = startPlayTime != 0 ? calculatePlayedTime(now, startPlayTime) : 0;
        } else {
            playedTime = (long) ((now - seekEndTime) * speedValue) + seekDuration;
        }
    }

    public String getCategoryName() {
        if (shortPlayDetail != null && !TextUtils.isEmpty(shortPlayDetail.getCategoryName())) {
            return shortPlayDetail.getCategoryName();
        }
        return entryType == 3 ? "other" : "skit_feed";
    }
}
