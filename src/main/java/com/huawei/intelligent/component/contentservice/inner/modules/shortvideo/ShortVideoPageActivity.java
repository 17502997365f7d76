package com.huawei.intelligent.component.contentservice.inner.modules.shortvideo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.contentservice.ExposureReporter;
import com.huawei.intelligent.component.contentservice.FavoriteStore;
import com.huawei.intelligent.component.contentservice.MessageCleaner;
import com.huawei.intelligent.component.contentservice.PlaybackManager;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.ShortVideoCallback;
import com.huawei.intelligent.component.contentservice.VideoPlayer2;
import com.huawei.intelligent.component.contentservice.VideoViewHolder;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.modules.ui.BaseActivity;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The short-video page, written from the calls of its pieces that the tree holds (the layout
 * listeners, {@link PlayerEventHandler}, the video ad view): the videos handed in, each a 16:9
 * {@link ShortVideoView} in a vertical list that snaps to one, the one it stops at played by
 * {@link PlaybackManager}'s player; when a video ends the next one comes. The videos come in the intent's
 * "news_list", a JSON array of {@link NewsModel#objectToJsonSp} objects, the first shown at "position".
 */
public class ShortVideoPageActivity extends BaseActivity implements ShortVideoCallback, Handler.Callback {
    private static final String TAG = "ShortVideoPageActivity";

    private static final int[] REPORT_TIMES = {4000, 6000, 8000, 10000};

    public RecyclerView mShortVideoRecyclerView;

    public VideoListAdapter mShortVideoAdapter;

    /**
     * The position whose player was made last (-1: none, or its first frame came).
     */
    public int mCreatePlayPos = -1;

    public Handler mHandler;

    public int mTextureListWidth;

    public int mTextureListHeight;

    public int mTextureFullScreenWidth;

    public int mTextureFullScreenHeight;

    private boolean isMute;

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(getMainLooper(), this);
        mShortVideoRecyclerView = new RecyclerView(this);
        mShortVideoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        snapHelper.attachToRecyclerView(mShortVideoRecyclerView);
        mShortVideoAdapter = new VideoListAdapter(this);
        mShortVideoAdapter.setNewsList(readNewsList(getIntent()));
        mShortVideoRecyclerView.setAdapter(mShortVideoAdapter);
        mShortVideoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playViewLocationAdapter();
                }
            }
        });
        setContentView(mShortVideoRecyclerView);
        updateTextureSizes();
        int position = new SafeIntent(getIntent()).getIntExtra("position", 0);
        if (position > 0 && position < mShortVideoAdapter.getItemCount()) {
            mShortVideoAdapter.setCurrentPosition(position);
            mShortVideoRecyclerView.scrollToPosition(position);
            mShortVideoRecyclerView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new PlayPositionLayoutListener(this, position));
        } else {
            mShortVideoRecyclerView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new PageStatusLayoutListener(this));
        }
    }

    /**
     * New videos handed in: the list shows them from the first, which plays.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mShortVideoAdapter.setNewsList(readNewsList(intent));
        mShortVideoRecyclerView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new FirstItemLayoutListener(this));
    }

    private static List<NewsModel> readNewsList(Intent intent) {
        List<NewsModel> newsList = new ArrayList<>();
        String json = new SafeIntent(intent).getStringExtra("news_list");
        if (json == null) {
            return newsList;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                NewsModel news = NewsModel.jsonToObject(array.getJSONObject(i));
                if (news != null) {
                    newsList.add(news);
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "readNewsList " + e.getMessage());
        }
        return newsList;
    }

    private void updateTextureSizes() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        mTextureListWidth = shortSide;
        mTextureListHeight = (int) (shortSide * 9f / 16f);
        mTextureFullScreenWidth = longSide;
        mTextureFullScreenHeight = shortSide;
    }

    /**
     * The page's first video plays once the list is laid out.
     */
    public void initPageStatus() {
        switchVideoToPlay(mShortVideoAdapter.getCurrentPosition(), true, false);
    }

    /**
     * Plays the video that the list stopped at, unless it plays already.
     */
    public void playViewLocationAdapter() {
        RecyclerView.LayoutManager manager = mShortVideoRecyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
        View snapView = snapHelper.findSnapView(layoutManager);
        int position = snapView == null ? layoutManager.findFirstVisibleItemPosition()
                : layoutManager.getPosition(snapView);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position == mShortVideoAdapter.getCurrentPosition() && PlaybackManager.getInstance().hasCurrentPlayer()) {
            return;
        }
        switchVideoToPlay(position, true, false);
    }

    /**
     * Makes the video at the position the page's current one and its player (on a pool thread).
     *
     * @param position   the video's position in the list
     * @param isNeedPlay whether it starts as soon as it is prepared
     * @param isReset    whether a new player is made even when the current one plays that video
     */
    public void switchVideoToPlay(int position, boolean isNeedPlay, boolean isReset) {
        Optional<NewsModel> model = mShortVideoAdapter.getModelAt(position);
        RecyclerView.ViewHolder holder = mShortVideoRecyclerView.findViewHolderForAdapterPosition(position);
        if (!model.isPresent() || !(holder instanceof VideoViewHolder)) {
            LogUtil.w(TAG, "switchVideoToPlay no video at " + position);
            return;
        }
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        VideoViewHolder previous = mShortVideoAdapter.getCurrentViewHolder();
        if (previous != null && previous != viewHolder) {
            previous.getShortVideoView().refreshUi(0);
        }
        mShortVideoAdapter.setCurrentPosition(position);
        mCreatePlayPos = position;
        showLoadingView(viewHolder, true);
        PlaybackManager.getInstance().setPaused(false);
        NewsModel news = model.get();
        ThreadPoolManager.getInstance().submitRunnable(() -> {
            VideoPlayer2 player = PlaybackManager.getInstance().obtainPlayer(news, isNeedPlay, !isReset);
            if (player == null) {
                return;
            }
            player.setPlayerListener(new PlayerEventHandler(this, player));
            runOnUiThread(() -> MessageCleaner.attachPlayerView(viewHolder.getShortVideoView(), player));
        });
    }

    public boolean isShortVideoViewAvailable() {
        return mShortVideoAdapter.getCurrentViewHolder() != null;
    }

    public void showLoadingView(VideoViewHolder viewHolder, boolean isShow) {
        if (viewHolder != null) {
            viewHolder.getShortVideoView().refreshUi(isShow ? 1 : 9, true);
        }
    }

    /**
     * The video's sound follows the page's mute switch.
     */
    public void updateVideoVolume() {
        MessageCleaner.syncMuteState(isMute);
    }

    /**
     * Reports how the player of a video answered (1 it started, 0 it failed).
     */
    public void reportRequestResult(int result, int position, String newsId) {
        ReportManager.getInstance().reportStartPlay(result, position, newsId);
    }

    /**
     * The video plays: the screen stays on, its play time counts and the play-time reports are planned.
     */
    public void handlePlayVideoOnStart() {
        runOnUiThread(() -> {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            PlaybackManager.getInstance().startProgressTimer();
            VideoViewHolder holder = mShortVideoAdapter.getCurrentViewHolder();
            if (holder != null) {
                holder.getShortVideoView().resetLoadingState();
                holder.getShortVideoView().refreshUi(2);
            }
            Optional<NewsModel> model = mShortVideoAdapter.getModelAt(mShortVideoAdapter.getCurrentPosition());
            if (model.isPresent()) {
                ExposureReporter.reportPlayStart(model.get(), TAG, mShortVideoAdapter.getCurrentPosition());
                MessageCleaner.sendReportMessages(model.get().getNewsId(), mHandler,
                        PlaybackManager.getInstance().getPlayedTime());
            }
        });
    }

    /**
     * Plays an ad before or after the video at the position; this page holds no video ads (the ad
     * service is not in this build), so none plays.
     *
     * @param position the video's position
     * @param adType   "3": the ad after the video
     * @return whether an ad plays in the video's place
     */
    public boolean playBeforeAndAfterAd(int position, String adType) {
        return false;
    }

    /**
     * A video ended: the screen may turn off, and the next video comes (it plays once the list stops).
     */
    public void shortVideoPlayerComplete() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        int next = mShortVideoAdapter.getCurrentPosition() + 1;
        if (next < mShortVideoAdapter.getItemCount()) {
            mShortVideoRecyclerView.smoothScrollToPosition(next);
        }
    }

    /**
     * A video watched to its end leaves the recently read list.
     */
    public void removeCompleteVideo() {
        Optional<NewsModel> model = mShortVideoAdapter.getModelAt(mShortVideoAdapter.getCurrentPosition());
        model.ifPresent(news -> ThreadPoolManager.getInstance().submitRunnable(() -> FavoriteStore.getInstance()
                .deleteItem(HiBoardAppUtils.getInstance().getAppContext(), news)));
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        VideoViewHolder holder = mShortVideoAdapter.getCurrentViewHolder();
        switch (msg.what) {
            case 107:
            case 111:
                if (holder != null) {
                    holder.getShortVideoView().refreshUi(msg.what);
                }
                break;
            case 110:
                if (holder != null) {
                    MessageCleaner.attachPlayerView(holder.getShortVideoView(),
                            PlaybackManager.getInstance().obtainCurrentPlayer());
                }
                break;
            case 112:
            case 113:
            case 114:
            case 115:
                mShortVideoAdapter.getModelAt(mShortVideoAdapter.getCurrentPosition())
                        .ifPresent(news -> ExposureReporter.reportPlayDuration(news, TAG, REPORT_TIMES[msg.what - 112],
                                mShortVideoAdapter.getCurrentPosition()));
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        PlaybackManager.getInstance().setPaused(false);
        PlaybackManager.getInstance().play();
    }

    @Override
    public void onPause() {
        super.onPause();
        PlaybackManager.getInstance().setPaused(true);
        PlaybackManager.getInstance().pause();
        PlaybackManager.getInstance().stopProgressTimer();
        MessageCleaner.removeReportMessages(mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        PlaybackManager.getInstance().stopPlay();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateTextureSizes();
    }

    @Override
    public Handler getMainHandler() {
        return mHandler;
    }

    @Override
    public void backClick(ShortVideoView view) {
        finish();
    }

    @Override
    public void fullScreenClick(ShortVideoView view) {
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void moreImageClick() {
        LogUtil.i(TAG, "moreImageClick");
    }

    /**
     * Shares the address of the video in view.
     */
    @Override
    public void shareImageClick() {
        mShortVideoAdapter.getModelAt(mShortVideoAdapter.getCurrentPosition()).ifPresent(news -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, news.getNewsUrl());
            startActivity(Intent.createChooser(intent, news.getNewsTitle()));
        });
    }

    @Override
    public void setSoundChange(int volume) {
        isMute = volume == 0;
        updateVideoVolume();
    }

    @Override
    public void setCurVideoTitleToGrey() {
        LogUtil.i(TAG, "setCurVideoTitleToGrey");
    }

    @Override
    public void setCurVideoTitleToLight() {
        LogUtil.i(TAG, "setCurVideoTitleToLight");
    }

    /**
     * The page's videos, each a {@link ShortVideoView}, and the one that plays.
     */
    public static class VideoListAdapter extends RecyclerView.Adapter<VideoViewHolder> {
        private final ShortVideoPageActivity activity;

        private final List<NewsModel> newsList = new ArrayList<>();

        private int currentPosition;

        VideoListAdapter(ShortVideoPageActivity activity) {
            this.activity = activity;
        }

        void setNewsList(List<NewsModel> list) {
            newsList.clear();
            newsList.addAll(list);
            notifyDataSetChanged();
        }

        public List<NewsModel> getNewsList() {
            return newsList;
        }

        public Optional<NewsModel> getModelAt(int position) {
            if (position < 0 || position >= newsList.size()) {
                return Optional.empty();
            }
            return Optional.ofNullable(newsList.get(position));
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        void setCurrentPosition(int position) {
            currentPosition = position;
        }

        /**
         * The holder of the video in view (null while it is not laid out).
         */
        public VideoViewHolder getCurrentViewHolder() {
            RecyclerView.ViewHolder holder =
                    activity.mShortVideoRecyclerView.findViewHolderForAdapterPosition(currentPosition);
            return holder instanceof VideoViewHolder ? (VideoViewHolder) holder : null;
        }

        @NonNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ShortVideoView view = new ShortVideoView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
            NewsModel news = newsList.get(position);
            ShortVideoView view = holder.getShortVideoView();
            view.setShortVideoViewController(activity);
            view.bindData(news);
            view.setVideoTitle(news.getNewsTitle());
            MessageCleaner.loadVideoCover(news, activity, view.getVideoCover());
        }

        @Override
        public int getItemCount() {
            return newsList.size();
        }
    }
}
