/*
 * Binds each episode item of a short-play list to a video view. bindItem releases any old
 * controller and layers, attaches a fresh TTPlayController and layer set, runs lock and start-play
 * checks through the page's FirstBindListener, and wires the series, clear-screen and speed
 * buttons. When a holder is attached, onViewAttachedToWindow refreshes the clear-screen icon and
 * speed label from the detail activity's statsHelper, then calls bindLayers, which hooks the
 * short-play layer's long-press and binge callbacks and records the holder in layerHolders. State
 * is shared through public fields that callers set directly, such as activity, shortPlayDetail and
 * bingeWatchViewModel. The parts that depend on them run only once they are set.
 */
package com.hihonor.shortplay.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.shortplay.R;
import com.hihonor.shortplay.base.BaseAdapter;
import com.hihonor.shortplay.common.bean.Item;
import com.hihonor.shortplay.common.util.EmptyUtils;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.UIUtils;
import com.hihonor.shortplay.data.EpisodeDetails;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.fragment.ShortSpeedFragment;
import com.hihonor.shortplay.fragment.VideoPlayFragment;
import com.hihonor.shortplay.layer.BaseLayer;
import com.hihonor.shortplay.layer.CoverLayer;
import com.hihonor.shortplay.layer.RootLayer;
import com.hihonor.shortplay.layer.ShortPlayLayer;
import com.hihonor.shortplay.model.ShortPlayBingeWatchViewModel;
import com.hihonor.shortplay.model.ShortPlayEpisodeViewModel;
import com.hihonor.shortplay.player.listener.IVideoPlayController;
import com.hihonor.shortplay.player.logic.TTPlayController;
import com.hihonor.shortplay.ui.ShortPlayDetailsActivity;
import com.hihonor.shortplay.view.VideoPlayView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ClearScreenClickListener;
import unnamed.FirstBindListener;
import unnamed.PlayReportHelper;
import unnamed.SpeedClickListener;
import unnamed.UnlockViewAction;
import unnamed.VideoPlayMainLogic;
import unnamed.XEpisodeListClickListener;

public class VideoListAdapter extends BaseAdapter {

    private static final String TAG = "VideoListAdapter";

    /**
     * Speed dialog; when any holder leaves the window, it is dismissed if it is visible.
     */
    public ShortSpeedFragment speedFragment;

    /**
     * Host activity, set by the caller. The view-model lookup needs it non-null, and clear-screen,
     * speed and binge state are read or written through it only when it is a
     * ShortPlayDetailsActivity with a statsHelper.
     */
    public FragmentActivity activity;

    /**
     * True until the first bindItem call for a type-2 item, which clears it and, if a listener is
     * set, starts playback at that position.
     */
    public boolean firstBind = true;

    /**
     * Written in this class only through the static setter below.
     */
    public boolean dataRefreshing;

    /**
     * Written in this class only through its static setter below.
     */
    public boolean showLockView;

    /**
     * Entry type given at construction, copied into each bound item's root layer and report
     * helper.
     */
    public int entryType;

    /**
     * Short-play layer last found by bindLayers; its hash code is the key in layerHolders.
     */
    public BaseLayer shortPlayLayer;

    /**
     * Maps a short-play layer's hash code to the holder it was last attached in; a later attach
     * with the same layer overwrites the entry.
     */
    public Map<Integer, ViewHolder> layerHolders = new HashMap<>();

    /**
     * Current short play, handed to each report helper and used for binge requests; while it is
     * null, binge clicks make no view-model call.
     */
    public ShortPlayDetail shortPlayDetail;

    /**
     * Binge view model; while it is null, binge clicks only update the page state.
     */
    public ShortPlayBingeWatchViewModel bingeWatchViewModel;

    /**
     * Must be a FirstBindListener, since bindItem casts it to one to reach its fragment.
     */
    public OnFirstBindListener firstBindListener;

    public VideoListAdapter(List<Item> items, int entryType) {
        super(items);
        this.items = items;
        this.entryType = entryType;
    }
    
    /**
     * Reads the clear-screen flag from the detail activity's statsHelper; any other activity, or a
     * missing helper, counts as not cleared.
     */
    public final boolean isClearScreen() {
        if (activity instanceof ShortPlayDetailsActivity && ((ShortPlayDetailsActivity) activity)
                .statsHelper != null) {
            return ((ShortPlayDetailsActivity) activity).statsHelper.isClearScreen;
        }
        return false;
    }

    /**
     * The view type comes from the item itself; a null entry falls back to the base adapter's
     * type.
     */
    @Override
    public int getItemViewType(int position) {
        Item item = (Item) items.get(position);
        if (item != null) {
            return item.getItemType();
        }
        return super.getItemViewType(position);
    }

    /**
     * Every view type inflates the same layout, so bindItem decides by item type what to bind.
     */
    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_short_play_video;

    }

    /**
     * Runs on every attach, including a holder scrolled back into view, so icons and layers
     * reflect current page state rather than the state at bind time.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        ViewHolder holder = (ViewHolder) viewHolder;
        LogUtil.i(TAG, "====>onViewAttachedToWindow");
        ImageView clearScreenButton = holder.findView(R.id.btn_clear);
        if (clearScreenButton != null) {
            boolean isClearScreenState = isClearScreen();
            LogUtil.d(TAG, "onViewAttachedToWindow isClearScreenState:" + isClearScreenState);
            clearScreenButton.setImageResource(isClearScreenState ? R.drawable.ic_exit_clear_screen : R.drawable.ic_clear_screen);
        }
        TextView speedTextView = holder.findView(R.id.tv_speed);
        if (speedTextView != null && activity != null && activity instanceof ShortPlayDetailsActivity
                && ((ShortPlayDetailsActivity) activity).statsHelper != null) {
            String currentSpeed = ((ShortPlayDetailsActivity) activity).statsHelper.speed;
            // A null stored speed falls back to showing 1.0.
            if (currentSpeed != null) {
                speedTextView.setText(UIUtils.getString(R.string.short_play_speed_value, currentSpeed));
            } else {
                speedTextView.setText(UIUtils.getString(R.string.short_play_speed_value, "1.0"));
            }
        }
        // bindLayers reads the episode from the root view's tag, which bindItem sets only while a
        // first-bind listener exists.
        bindLayers(holder);
        // Records which holder now shows the layer that bindLayers found.
        if (shortPlayLayer != null) {
            layerHolders.put(shortPlayLayer.hashCode(), holder);
        }
    }

    /**
     * Binds one episode. It clears the view's old controller and layers first, then builds new
     * ones, and runs the lock, first-play and data-switch checks in that order.
     */
    @Override
    public void bindItem(ViewHolder holder, Object paramObject, int position) {
        Object temp = paramObject;
        EpisodeDetails shortItemDetails = null;
        ShortPlayEpisodeViewModel shortPlayEpisodeViewModel = null;
        Item item = (Item)temp;
        // Only items of type 2 are cast to EpisodeDetails and bound; any other type returns and
        // leaves the view as it was.
        if (item.getItemType() != 2) {
            return;
        }
        shortItemDetails = (EpisodeDetails) item;
        VideoPlayView videoPlayView = holder.findView(R.id.vpv_item);
        videoPlayView.setTag(position);
        IVideoPlayController controller = videoPlayView.getController();
        // The old controller is released and detached before the new one is created further down.
        if (controller != null) {
            controller.release();
            videoPlayView.setController(null);
        }
        // The cover and short-play layers removed here are added back after the new controller is
        // set.
        if (videoPlayView.rootLayer != null) {
            LogUtil.i(videoPlayView.logTag, "removeLayer");
            videoPlayView.rootLayer.removeLayer(BaseLayer.LayerType.COVER);
            videoPlayView.rootLayer.removeLayer(BaseLayer.LayerType.SHORTPLAY);
        }
        //鉴权点2：判断当前播放的剧集是否锁住了
        if(firstBindListener != null) {
            // The episode is stored as the root view's tag; it is read back just below and later
            // by bindLayers, so it must be set before either.
            View fristBingView = holder.rootView;
            fristBingView.setTag(shortItemDetails);
            FirstBindListener listener = (FirstBindListener) firstBindListener;
            LogUtil.i(listener.fragment.logTag, "checkLockStatus pos: " + position);
            VideoPlayFragment fragment = listener.fragment;
            ShortPlayDetail playDetail = fragment.currentShortPlayDetail;
            LogUtil.i(fragment.logTag, "showUnLockView position:" + position);
            // The lock check needs the fragment's current short play; without it no unlock flow
            // starts.
            if (fristBingView != null && playDetail != null) {
                FrameLayout container = fristBingView.findViewById(R.id.fl_container);
                VideoPlayView lockVideoView = fristBingView.findViewById(R.id.vpv_item);
                EpisodeDetails lockDetails = (EpisodeDetails) fristBingView.getTag();
                // For a locked episode, the fragment gets an UnlockViewAction for this view and
                // requests an ad with the third argument true; unlocked episodes skip both steps.
                if (container != null && lockDetails != null && lockDetails.isLocked()) {
                    LogUtil.i(fragment.logTag, "showUnLockView order:" + lockDetails.getOrder());
                    fragment.unlockListener = new UnlockViewAction(fragment, playDetail, lockVideoView, lockDetails);
                    fragment.currentDetail = playDetail;
                    LogUtil.i(fragment.logTag, "showUnLockView go obtainAd: true order:" + lockDetails.getOrder());
                    fragment.obtainAd(lockDetails, position, true);
                }
            }
        }

        // A new controller is built for this episode and view; the root-layer steps below run
        // after it.
        videoPlayView.setController(new TTPlayController(videoPlayView.getContext(), shortItemDetails, videoPlayView));
        RootLayer rootLayer = videoPlayView.rootLayer;
        if (rootLayer != null) {
            rootLayer.entryType = entryType;
            LogUtil.d("RootLayer", "====>entryType:" + entryType);
            // Re-adds the cover and short-play layers removed above and drops any interact layer,
            // with the entry type set first.
            rootLayer.addLayer(BaseLayer.LayerType.COVER);
            rootLayer.removeLayer(BaseLayer.LayerType.INTERACT);
            rootLayer.addLayer(BaseLayer.LayerType.SHORTPLAY);
        }
        // Reads the controller back and casts it to TTPlayController, then hands its episode's
        // request id, the entry type and the current short play to the view's report helper.
        IVideoPlayController playController = videoPlayView.controller;
        if (playController != null) {
            EpisodeDetails videoData = (EpisodeDetails) ((TTPlayController) playController).getVideoData();
            PlayReportHelper reportHelper = videoPlayView.byteReportHelper;
            if (reportHelper != null && videoData != null) {
                reportHelper.reqId = videoData.getReqId();
                reportHelper.entryType = entryType;
                reportHelper.shortPlayDetail = shortPlayDetail;
            }
        }
        // Only the very first type-2 bind starts playback here. firstBind is cleared even when no
        // listener is set, so a listener set later never gets this start.
        if (firstBind) {
            firstBind = false;
            if (firstBindListener != null) {
                View fristBingView = holder.rootView;
                VideoPlayFragment.startPlay(((FirstBindListener) firstBindListener).fragment, position, fristBingView);
            }
        }
        //鉴权点3：判断剧集当前状态
        if (firstBindListener != null) {
            View fristBingView = holder.rootView;
            FirstBindListener listener = (FirstBindListener) firstBindListener;
            LogUtil.i(listener.fragment.logTag, "checkLockStatus, isSwitchingData = " + listener.fragment.isSwitchingData);
            VideoPlayFragment fragment = listener.fragment;
            // While the page is switching data, this bind resets the playing position to -1,
            // releases the playing view and starts playback at this position. The flag is cleared
            // only when main logic exists, so otherwise the next bind tries again.
            if (fragment.isSwitchingData) {
                VideoPlayMainLogic mainLogic = fragment.videoPlayMainLogic;
                if (mainLogic != null) {
                    mainLogic.playingPosition = -1;
                    VideoPlayView playingView = mainLogic.videoPlayView;
                    if (playingView != null) {
                        playingView.release();
                    }
                    VideoPlayFragment.startPlay(listener.fragment, position, fristBingView);
                    listener.fragment.isSwitchingData = false;
                }
            }
        }
        // These four views are used without null checks, so the item layout must contain all of
        // them.
        View completeLayout = holder.findView(R.id.short_secondary_complete_series_layout);
        TextView completeText = holder.findView(R.id.tv_secondary_complete_series);
        ImageView clearScreenButton = holder.findView(R.id.btn_clear);
        TextView speedTextView = holder.findView(R.id.tv_speed);
        // ViewModelProvider on the activity returns one activity-scoped instance shared by all
        // items; with no activity, the series listener receives null.
        if (activity != null) {
            shortPlayEpisodeViewModel = new ViewModelProvider(activity).get(ShortPlayEpisodeViewModel.class);
        }
        // Update status 0 picks the complete_all string and any other value picks complete_more;
        // for example, an episode count of 80 is formatted into whichever string is chosen.
        boolean isComplete = shortItemDetails.getUpdateStatus() == 0;
        completeText.setText(String.format(UIUtils.getString(isComplete ? R.string.short_play_watch_complete_all : R.string.short_play_watch_complete_more), shortItemDetails.getEpisodeCount()));
        // New listeners are created on every bind, so each one holds this bind's episode and
        // button.
        completeLayout.setOnClickListener(new XEpisodeListClickListener(this, shortPlayEpisodeViewModel, shortItemDetails));
        clearScreenButton.setOnClickListener(new ClearScreenClickListener(this, clearScreenButton));
        speedTextView.setOnClickListener(new SpeedClickListener(this));
    }

    /**
     * Finds the short-play and cover layers of the holder's video view and connects them to the
     * holder's speed and info views; returns at once when the holder has no video view.
     */
    public final void bindLayers(ViewHolder holder) {
        VideoPlayView videoPlayView = holder.findView(R.id.vpv_item);
        // Null when no episode tag was set, in which case the short-play layer receives null as
        // its details.
        EpisodeDetails episodeDetails = holder.rootView.getTag() != null ? ((EpisodeDetails) holder.rootView.getTag()) : null;

        if (EmptyUtils.isEmpty(videoPlayView)) {
            return;
        }

        if (EmptyUtils.isNotEmpty(videoPlayView.getRootLayer())) {
            BaseLayer baseLayer = videoPlayView.getRootLayer().getLayer(BaseLayer.LayerType.SHORTPLAY);
            if (baseLayer instanceof ShortPlayLayer) {
                shortPlayLayer = baseLayer;
            }
        }
        
        View secondaryInfo = holder.findView(R.id.short_secondary_info_layout);
        View speedLayout = holder.findView(R.id.long_press_speed_Layout);
        HwTextView speedTips = holder.findView(R.id.long_press_speed_tips);
        // The long-press hint always names 2.0, whatever the current speed is.
        String speedValue = UIUtils.getString(R.string.short_play_speed_value, "2.0");
        speedTips.setText(UIUtils.getString(R.string.short_play_long_press_speed, speedValue));
        
        if (EmptyUtils.isNotEmpty(videoPlayView.getRootLayer())) {
            BaseLayer shortPlayBaseLayer = videoPlayView.getRootLayer().getLayer(BaseLayer.LayerType.SHORTPLAY);
            if (shortPlayBaseLayer instanceof ShortPlayLayer) {
                shortPlayLayer = shortPlayBaseLayer;
                ShortPlayLayer shortPlayLayer = (ShortPlayLayer) shortPlayBaseLayer;
                shortPlayLayer.setEpisodeDetails(episodeDetails);
                // Each call resets the view to hint hidden and info row shown.
                if (speedLayout != null) {
                    speedLayout.setVisibility(View.GONE);
                    secondaryInfo.setVisibility(View.VISIBLE);
                }
                // A long press shows the 2.0x hint in place of the episode's row; letting go
                // brings the row back.
                shortPlayLayer.setOnLongPressSpeedListener(new OnLongPressSpeedListener() {
                    @Override
                    public void onLongPressSpeed() {
                        if (speedLayout != null) {
                            speedLayout.setVisibility(View.VISIBLE);
                            secondaryInfo.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onRestoreSpeed() {
                        if (speedLayout != null) {
                            speedLayout.setVisibility(View.GONE);
                            secondaryInfo.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // The layer's binge button: the page's binge state follows it, and the server is
                // asked to add the short play to the list or take it off.
                shortPlayLayer.setOnClickBingeListener(new OnClickBingeListener() {
                    @Override
                    public void OnClickBinge(boolean isBinge) {
                        // Page binge state is set first, so it follows the click even when the
                        // view model or the short play is missing.
                        setBingeState(isBinge);
                        if (bingeWatchViewModel == null || shortPlayDetail == null) {
                            return;
                        }
                        String shortPlayId = String.valueOf(shortPlayDetail.getShortPlayId());
                        if (isBinge) {
                            bingeWatchViewModel.unlockEpisode(shortPlayId, shortPlayDetail.getShortPlayName());
                        } else {
                            bingeWatchViewModel.addFavorite(shortPlayId);
                        }
                    }
                });
            }
            // The cover layer's config is refreshed on every call, but only while a root layer
            // exists.
            if (EmptyUtils.isNotEmpty(videoPlayView.getRootLayer())) {
                BaseLayer coverLayer = videoPlayView.getRootLayer().getLayer(BaseLayer.LayerType.COVER);
                if (coverLayer instanceof CoverLayer) {
                    ((CoverLayer) coverLayer).updateCoverConfig();
                }
            }
        }
    }

    /**
     * Any holder leaving the window closes a visible speed dialog, not only the holder that opened
     * it.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        LogUtil.i(TAG, "====>onViewDetachedFromWindow");
        // 视图分离时取消倍速对话框
        if (speedFragment != null && speedFragment.isVisible()) {
            speedFragment.dismiss();
        }
    }
    

    /**
     * Static setter that returns the value it stored, so callers can set the flag inside an
     * expression.
     */
    public static boolean setDataRefreshing(VideoListAdapter adapter, boolean dataRefreshing) {
        adapter.dataRefreshing = dataRefreshing;
        return dataRefreshing;
    }

    /**
     * Same pattern as above, for the lock-view flag.
     */
    public static boolean setShowLockView(VideoListAdapter adapter, boolean showLockView) {
        adapter.showLockView = showLockView;
        return showLockView;
    }
    
    /**
     * 绑定页面监听器
     * 提供fristBing 到 VideoPlayer
     *
     * @param listener 页面监听器
     */
    public void setOnFirstBindListener(OnFirstBindListener listener) {
        firstBindListener = listener;
    }

    /**
     * Stores binge state on the detail activity's statsHelper; with any other activity, or no
     * helper, the call only logs.
     */
    public void setBingeState(boolean isBing) {
        LogUtil.d(TAG, "setBingeState:" + isBing);
        if (activity instanceof ShortPlayDetailsActivity && ((ShortPlayDetailsActivity) activity)
                .statsHelper != null) {
            ((ShortPlayDetailsActivity) activity).statsHelper.isBinge = isBing;
        }
    }

    /**
     * Has no methods; bindItem treats the listener as a FirstBindListener to reach its fragment.
     */
    public interface OnFirstBindListener {
    }

    /**
     * Set on the short-play layer by bindLayers to swap the speed hint and the info row during a
     * long press.
     */
    public interface OnLongPressSpeedListener {
        void onLongPressSpeed();

        void onRestoreSpeed();
    }

    /**
     * Reports the binge button's new state to the handler set in bindLayers.
     */
    public interface OnClickBingeListener {
        void OnClickBinge(boolean isBinge);
    }
    
}
