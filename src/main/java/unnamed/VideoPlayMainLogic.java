/*
 * Drives playback for the episode pages of a VideoPlayFragment reached through host.
 * onPageSelected takes the selected page's VideoPlayView as the one that plays, records the
 * episode on the fragment and its view models, and starts it only when resumed is true.
 * scrollToPosition and playEpisode move the list, then post a call to the fragment's
 * onPageSelected for the page once it is laid out. stop, pauseFor, resumePlay, replayByNewDetail
 * and handlePlayError all act on that same videoPlayView, and preload warms the play URL of one
 * list item. This class reads resumed but never sets it.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.shortplay.R;
import com.hihonor.shortplay.common.bean.Item;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.ThreadHelper;
import com.hihonor.shortplay.data.EpisodeDetails;
import com.hihonor.shortplay.fragment.VideoPlayFragment;
import com.hihonor.shortplay.player.bean.VideoItem;
import com.hihonor.shortplay.player.listener.IVideoPlayController;
import com.hihonor.shortplay.player.logic.TTPlayController;
import com.hihonor.shortplay.view.VideoPlayView;

import java.util.List;

/**
 * The play logic of a short play's episode list: which page plays, starting it when its page is
 * selected, going on to the next episode when one ends, stopping and resuming with the page,
 * preloading the pages beside the one that plays.
 */
public class VideoPlayMainLogic {
    private static final String TAG = "VideoPlayMainLogic";

    /** The page to go back to when an unlock ends without a reward; -1 when there is none. */
    public static int pendingUnlockPosition = -1;

    /** The tag (list position) of the last unlocked episode that started playing. */
    public static int lastPlayTag = -1;

    /**
     * isInvalid checks the chain from here to the fragment's list and adapter before playEpisode,
     * scrollToPosition and preload use it.
     */
    public PlayerHostAdapter host;

    /**
     * The page view that owns playback; onPageSelected replaces it and pauses the previous view
     * first.
     */
    public VideoPlayView videoPlayView;

    public VideoItem currentVideo;

    /**
     * Set for any selected page that has a video view, even a locked one.
     */
    public int currentPosition = -1;

    /**
     * Set only once the episode passed the playable check; selecting locked position 3 moves
     * currentPosition to 3 but leaves this unchanged.
     */
    public int playingPosition = -1;

    public int targetPosition = -1;

    /**
     * Filled by stop from a TTPlayController before it releases the player, together with
     * stopPlaybackTime (-1 until then).
     */
    public EpisodeDetails stopVideoData;

    public int stopPlaybackTime = -1;

    /**
     * Gates every play() call in onPageSelected, replayByNewDetail and resumePlay.
     */
    public boolean resumed;

    public boolean stopped;

    /**
     * Reset to false by onPageSelected through updateCompleted.
     */
    public boolean completed;

    public int source;

    /** The handling of play errors that asks for a new URL of the failed video. */
    public final Object errorLogic = new Object();

    public EpisodeDetails errorVideoData;

    public VideoPlayMainLogic(PlayerHostAdapter host) {
        this.host = host;
    }

    /**
     * Returns the value it stored, so a caller can set and test the flag in one expression.
     */
    public static boolean updateCompleted(VideoPlayMainLogic logic, boolean completed) {
        logic.completed = completed;
        return completed;
    }

    public final boolean isInvalid() {
        return host == null || host.fragment == null || host.fragment.videoRecyclerView == null
                || host.fragment.videoListAdapter == null;
    }

    /**
     * -1 stands for no episode: currentVideo is null or not an EpisodeDetails.
     */
    public final long getCurrentVideoId() {
        if (currentVideo instanceof EpisodeDetails) {
            return ((EpisodeDetails) currentVideo).getEpisodeId();
        }
        return -1L;
    }

    public final long getCurrentId() {
        return getCurrentVideoId();
    }

    /**
     * False rather than a null dereference when there is no view or controller.
     */
    public final boolean isPlaying() {
        IVideoPlayController controller = videoPlayView == null ? null : videoPlayView.getController();
        return controller != null && controller.isPlaying();
    }

    public final void onPageSelected(int position, View view, Item item) {
        VideoPlayView playView = view.findViewById(R.id.vpv_item);
        if (playView == null || !(item instanceof EpisodeDetails)) {
            LogUtil.e(TAG, "onPageSelected, no video view at " + position);
            return;
        }
        // Settling again on the page that already plays in the same view does nothing, so the
        // video is not restarted.
        if (position == playingPosition && playView == videoPlayView && isPlaying()) {
            return;
        }
        if (videoPlayView != null && videoPlayView != playView) {
            videoPlayView.pause(false);
        }
        EpisodeDetails episode = (EpisodeDetails) item;
        videoPlayView = playView;
        currentVideo = episode;
        currentPosition = position;
        updateCompleted(this, false);
        // A new callback per selection, so this view's end-of-episode events reach this logic.
        playView.setOnVideoPlayListener(new VideoPlayMainLogicCallback(this));
        VideoPlayFragment fragment = host.fragment;
        // The fragment and view model learn the episode before the playable check, so a locked
        // episode still updates the index and episode UI.
        if (fragment.episodeViewModel != null) {
            fragment.episodeViewModel.episodeId.setValue(episode.getEpisodeId());
        }
        fragment.currentEpisode = episode;
        fragment.currentEpisodeOrder = episode.getOrder();
        fragment.onIndexChanged(episode.getOrder());
        fragment.onEpisodeChanged(episode.getOrder());
        // Locked or URL-less episodes stop here: no controller is attached and playingPosition
        // keeps its old value.
        if (episode.isLocked() || TextUtils.isEmpty(episode.getVideoURL())) {
            LogUtil.i(TAG, "onPageSelected, episode " + episode.getOrder() + " not playable yet");
            return;
        }
        // A view keeps its controller across selections; one is built only the first time it
        // plays.
        if (playView.getController() == null) {
            playView.setController(new TTPlayController(playView.getContext(), episode, playView));
        }
        playingPosition = position;
        if (fragment.shortPlayDetailsViewModel != null) {
            fragment.shortPlayDetailsViewModel.playHelper.saveRecord(episode);
        }
        // When not resumed everything is bound but nothing plays; resumePlay or replayByNewDetail
        // start it once resumed is true.
        if (resumed) {
            playView.invalidateSurface();
            playView.play();
        }
    }

    public final void playEpisode(int index) {
        if (isInvalid()) {
            return;
        }
        // With 10 items, index 9 scrolls to the last page while index 10 asks the fragment to load
        // more via onReachedBottom.
        if (index < host.fragment.videoListAdapter.getItemCount()) {
            scrollToPosition(index);
        } else {
            host.fragment.onReachedBottom();
        }
    }

    public final void scrollToPosition(int position) {
        if (isInvalid() || position < 0) {
            return;
        }
        VideoPlayFragment fragment = host.fragment;
        RecyclerView recyclerView = fragment.videoRecyclerView;
        recyclerView.scrollToPosition(position);
        // currentPos is set at once, so readers such as VideoListTouchListener see the target page
        // before the posted selection runs.
        if (fragment.layoutManager != null) {
            fragment.layoutManager.currentPos = position;
        }
        // The page view exists only after layout, so selection is posted; the checks repeat
        // because the fragment may be torn down by then.
        recyclerView.post(() -> {
            if (isInvalid() || fragment.layoutManager == null) {
                return;
            }
            View view = fragment.layoutManager.findViewByPosition(position);
            if (view != null) {
                VideoPlayFragment.onPageSelected(fragment, position, view);
            }
        });
    }

    public final void restorePosition(int position) {
        // Cleared before scrolling so the page is no longer held as pending an unlock.
        pendingUnlockPosition = -1;
        scrollToPosition(position);
    }

    public final void replayByNewDetail() {
        if (videoPlayView == null || videoPlayView.getController() == null) {
            return;
        }
        // The surface is invalidated even when not resumed; only play waits for resumed.
        videoPlayView.invalidateSurface();
        if (resumed) {
            videoPlayView.play();
        }
    }

    public final void resumePlay() {
        if (!resumed || videoPlayView == null || videoPlayView.getController() == null) {
            return;
        }
        // A locked current episode is never resumed, even with a controller left from before.
        if (currentVideo instanceof EpisodeDetails && ((EpisodeDetails) currentVideo).isLocked()) {
            return;
        }
        videoPlayView.play();
    }

    public final void pauseFor(long millis) {
        if (videoPlayView == null) {
            return;
        }
        videoPlayView.pause(false);
        // resumePlay rechecks resumed and the lock, so the delayed resume does nothing if the page
        // was paused for good meanwhile.
        ThreadHelper.postOnUiDelayed(this::resumePlay, millis);
    }

    public final void stop() {
        // Set even when there is no view to stop.
        stopped = true;
        if (videoPlayView == null) {
            return;
        }
        IVideoPlayController controller = videoPlayView.getController();
        // Only a TTPlayController's episode and playback time are saved, read before release drops
        // the player.
        if (controller instanceof TTPlayController) {
            stopVideoData = (EpisodeDetails) ((TTPlayController) controller).getVideoData();
            stopPlaybackTime = controller.getCurrentPlaybackTime();
            videoPlayView.setManualStoppedRelease(true);
            videoPlayView.release();
        }
    }

    public final void preload(int position) {
        if (isInvalid()) {
            return;
        }
        List<Item> items = host.fragment.videoListAdapter.items;
        // Positions outside the adapter's items, and a null list, are ignored.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        Item item = items.get(position);
        if (item instanceof EpisodeDetails) {
            EpisodeDetails episode = (EpisodeDetails) item;
            // Only an unlocked episode with a URL is preloaded, by video id and URL.
            if (!episode.isLocked() && !TextUtils.isEmpty(episode.getVideoURL())) {
                TTPlayController.preloadUrlSource(episode.getVideoId(), episode.getVideoURL());
            }
        }
    }

    public final void handlePlayError(PlayErrorEvent event) {
        LogUtil.i(TAG, "handlePlayError " + event.code);
        if (videoPlayView != null) {
            videoPlayView.release();
        }
        // Clearing playingPosition lets the next onPageSelected of the same page replay instead of
        // returning early as already playing.
        playingPosition = -1;
        if (event.isEmpty) {
            // An empty-data error also drops currentVideo, so getCurrentVideoId turns to -1.
            currentVideo = null;
        }
    }
}
