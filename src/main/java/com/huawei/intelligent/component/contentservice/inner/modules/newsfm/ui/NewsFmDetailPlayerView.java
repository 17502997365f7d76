/*
 * Bottom player panel for a news audio detail screen: it shows the current item's cover, title,
 * source and time, and drives playback by posting events through NewsFmEventPoster. Between attach
 * and detach it listens on the default EventBus for service events (player status, progress, list
 * changes, finish) and updates its views from them. Playback state it reads and writes, such as
 * play state, progress, speed, speaker, thumb offset and the play list, is held in the shared
 * object from NewsFmService.getData(), so a newly built view restores from it. The speed and
 * play-list pickers are dialogs built on first open and reused until released, and widths measured
 * in pre-draw listeners feed updateMargin and updateTimeLayout. Several paths cast the context to
 * NewsFmDetailActivity, so the view must be hosted by that activity.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.PlayListAdapter;
import com.huawei.intelligent.component.contentservice.SpeedAdapter;
import com.huawei.intelligent.component.contentservice.NewsFmEventPoster;
import com.huawei.intelligent.component.contentservice.ItemEnterExitHelper;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ToastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.logic.NewsFmService;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmBaseEvent;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmDataEvent;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmListChangeDataEvent;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmPlayerStatusEvent;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmServiceBaseEvent;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmServiceDataEvent;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.RoundedCornersTransform;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.GlideRequestOptions;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

/**
 * News Brief Detail Bottom Bar.
 */
@NBSInstrumented
public class NewsFmDetailPlayerView extends RelativeLayout implements View.OnClickListener, TextThumbSeekBar.ThumbXListener {
    private static final String TAG = "NewsFmDetailPlayerView";

    /*
     * Context
     */
    public Context context;

    /*
     * 封面布局
     */
    public RelativeLayout coverLayout;

    /*
     * 封面图片
     */
    public ImageView coverImage;

    /*
     * 视频层
     */
    public ImageView videoLayerImage;

    /*
     * 封面视频图片
     */
    public ImageView coverVideoImage;

    /*
     * 标题
     */
    public HwTextView titleText;

    /*
     * 布局Rl
     */
    public RelativeLayout detailContentLayout;

    /*
     * Desc
     */
    public LinearLayout descLayout;


    /*
     * 来源
     */
    public HwTextView sourceText;

    /*
     * 时间
     */
    public HwTextView timeText;

    /*
     * 原文布局
     */
    public LinearLayout sourceTypeLayout;

    /*
     * 原文图标
     */
    public ImageView sourceTypeImage;

    /*
     * 原文文字
     */
    public HwTextView sourceTypeText;

    /*
     * 播放按钮
     */
    public ImageView playImage;

    /*
     * 上一条
     */
    public ImageView preImage;

    /*
     * 下一条按钮
     */
    public ImageView nextImage;

    /*
     * 倍速布局
     */
    public LinearLayout speedLayout;

    /*
     * 速度图标
     */
    public ImageView speedImage;

    /*
     * 音色布局
     */
    public LinearLayout voiceLayout;

    /*
     * 音色图标
     */
    public ImageView voiceImage;

    /*
     * 播放列表布局
     */
    public LinearLayout playListLayout;

    /*
     * 拖动条
     */
    public TextThumbSeekBar seekBar;

    /*
     * 拖动条布局
     */
    public LinearLayout seekBarProgressBar;

    /*
     * 倍速Dialog
     */
    public Dialog speedDialog;

    /*
     * 倍速Adapter
     */
    public SpeedAdapter speedAdapter;

    /*
     * Data类
     */
    public NewsModel newsModel;

    /**
     * Id of the item last drawn by bindNewsInfo; a model with the same id is not bound again, so
     * repeated status events for one item do not reload the cover or re-measure the text.
     */
    public String lastNewsId;

    /*
     * 倍速列表
     */
    public List<Float> speedList;

    /*
     * 播放列表Dialog
     */
    public BottomSheetDialog playListDialog;

    /*
     * 适配器
     */
    public PlayListAdapter playListAdapter;

    /*
     * 播放列表RecycleView
     */
    public RecyclerView playListRecyclerView;

    /*
     * 倍速列表RecycleView
     */
    public RecyclerView speedRecyclerView;

    /**
     * Behavior of the play-list sheet's parent view, set only when the play-list dialog is first
     * built; showPlayListDialog shows nothing while it is null.
     */
    public BottomSheetBehavior<View> bottomSheetBehavior;

    public View playListView;

    /**
     * Set by setData when the model lacks a news id or cp id; the next status 2 event clears it
     * and asks the activity to refresh the recommend list.
     */
    public boolean needRefreshRecommend;

    /**
     * Measured once in the first pre-draw pass after initView and zero before that; updateMargin
     * subtracts it when it sizes the landscape tablet cover.
     */
    public int detailContentHeight;

    /**
     * Content row width, read first in initView and again on each refreshNewsDesc;
     * updateTimeLayout compares the source and time widths against it.
     */
    public int detailContentWidth;

    public int timeTextWidth;

    public int sourceTextWidth;

    /**
     * Current horizontal offset of the progress hint: the restored base plus the offset last
     * reported by the seek bar. onSaveInstanceState stores it.
     */
    public float thumbX;

    /**
     * Offset read back from saved state; it is added as a base to every later thumb offset from
     * the seek bar.
     */
    public float restoreThumbX;

    /**
     * Set by togglePlay from the service's playing flag as it was before the tap; status 2 uses it
     * to choose the play button icon.
     */
    public boolean wasPlaying;

    /**
     * Last position reported by the play-list adapter's scroll callback; onRecommendState scrolls
     * back to it after the list changes.
     */
    public int scrollPosition;

    /**
     * Default EventBus, fetched and registered in onAttachedToWindow; it stays null until the
     * first attach, which is why releaseResources checks it.
     */
    public EventBus eventBusHelper;

    /**
     * Bottom spacer; updateMargin shows it on each call and hides it again only on a tablet in
     * landscape while the navigation bar is shown.
     */
    public View bottomView;

    /*
     * 构造方法
     */
    public NewsFmDetailPlayerView(Context context) {
        super(context);
        // Both constructors route through init, so the views, listeners and speed list exist
        // whichever constructor the layout inflater picks.
        init(context);
    }

    /*
     * 构造方法
     */
    public NewsFmDetailPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        // The context is stored before initView because inflation, adapters, dialogs and the click
        // handler all read this field.
        this.context = context;
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        LogUtil.i(TAG, "onAttachedToWindow mRestoreThumbX = " + restoreThumbX);
        super.onAttachedToWindow();
        // Registration happens on every attach and is undone by releaseResources on detach, so bus
        // events reach this view only while it is in a window.
        eventBusHelper = EventBus.getDefault();
        eventBusHelper.register(this);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // When the window goes GONE the speed dialog is dismissed and dropped; the next speed tap
        // builds a new one.
        if (visibility == View.GONE) {
            dismissSpeedDialog();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        LogUtil.i(TAG, "onWindowFocusChanged: " + hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void onDetachedFromWindow() {
        // 释放内存
        LogUtil.i(TAG, "onDetachedFromWindow");
        // releaseResources runs before the super call: it unregisters from the bus and dismisses
        // both dialogs, nulling them so neither outlives the view.
        releaseResources();
        super.onDetachedFromWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // updateMargin runs 100 ms after the change instead of at once, and reads the screen size
        // and orientation at that later time. The new Handler uses the calling thread's looper.
        new Handler().postDelayed(this::updateMargin, 100L);
    }

    /*
     * 点击事件处理
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // The instrumentation enter call is paired with onClickEventExit on both exit paths, the
        // early return for fast clicks included.
        NBSActionInstrumentation.onClickEventEnter(view, this);

        LogUtil.i(TAG, "onClick");
        switch (view.getId()) {
            case R.id.detail_cover_layout:
                // 视频封面布局点击
                ReportManager.getInstance().reportClick(0);
                // Cover and source-type taps open the same news detail for newsModel; only the
                // reported click index (0 or 1) differs. The cover layout is enabled only for
                // video items by updateSourceTypeState.
                ActivityHelper.openNewsDetail(context, String.valueOf(3), newsModel, -1, "72");
                break;
            case R.id.detail_source_type_layout:
                ReportManager.getInstance().reportClick(1);
                ActivityHelper.openNewsDetail(context, String.valueOf(3), newsModel, -1, "72");
                break;
            case R.id.detail_play_iv:
                // 快速点击过滤
                if (Utils.isFastClick()) {
                    LogUtil.i(TAG, "fast click return");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // 播放按钮点击
                togglePlay();
                break;
            case R.id.detail_speed_layout:
                // 倍速布局点击
                ReportManager.getInstance().reportClick(2);
                showSpeedDialog();
                break;
            case R.id.detail_voice_layout:
                // 音色布局点击
                switchVoice();
                break;
            case R.id.detail_play_list_layout:
                // 播放列表布局点击
                ReportManager.getInstance().reportClick(4);
                showPlayListDialog();
                break;
            case R.id.detail_pre_iv:
                // 上一首按钮点击
                ReportManager.getInstance().reportClick(6);
                // Previous and next only post event 106 or 107 and report the click; no view or
                // field changes here.
                NewsFmEventPoster.post(new NewsFmBaseEvent(106));
                break;
            case R.id.detail_next_iv:
                // 下一首按钮点击
                ReportManager.getInstance().reportClick(8);
                NewsFmEventPoster.post(new NewsFmBaseEvent(107));
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    // 拖动条滑块位置变化时同步提示框的位置
    @Override
    public void onThumbOffset(float thumbX) {
        // Adds the seek bar's thumb offset to the restored base, stores the sum in the shared
        // service data so a later view can reapply it in initThumbX, and moves the hint. Example:
        // base 40 px and reported 120 px give a translation of 160 px.
        this.thumbX = restoreThumbX + thumbX;
        NewsFmService.getData().setThumbX(this.thumbX);
        seekBarProgressBar.setTranslationX(this.thumbX);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state is the Bundle built by onSaveInstanceState; if the cast gives null, nothing is
        // restored, not even the superclass state.
        Bundle bundle = Utils.uncheckedCast(state);
        if (bundle == null) {
            return;
        }
        Parcelable superData = bundle.getParcelable("super_data");
        // A missing key reads as 0f, leaving no base offset.
        restoreThumbX = bundle.getFloat("thumbX");
        super.onRestoreInstanceState(superData);
    }

    @Override
    @Nullable
    public Parcelable onSaveInstanceState() {
        // Wraps the superclass state under "super_data" and the thumb offset under "thumbX";
        // onRestoreInstanceState reads the same two keys.
        Bundle bundle = new Bundle();
        bundle.putParcelable("super_data", super.onSaveInstanceState());
        bundle.putFloat("thumbX", thumbX);
        return bundle;
    }

    /*
     * 布局更新
     */
    public void setData(NewsModel news) {
        // With an empty news id, bindNewsInfo returns at once and no view changes; an empty cp id
        // alone still binds, and in both cases the recommend refresh flag is set.
        newsModel = news;
        if (TextUtils.isEmpty(newsModel.getNewsId()) || TextUtils.isEmpty(newsModel.getCpId())) {
            LogUtil.i(TAG, "need refresh recommend list");
            needRefreshRecommend = true;
        }
        bindNewsInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsFmServiceBaseEvent event) {
        if (event == null) {
            return;
        }
        // Event types are dispatched by number; only the types listed are handled and any other is
        // ignored.
        switch (event.getType()) {
            case 201:
                NewsFmPlayerStatusEvent playerStatusEvent = Utils.uncheckedCast(event);
                LogUtil.i(TAG, "onEventMainThread, playerStatusEvent:" + playerStatusEvent);
                // Type 201 carries a player status together with the model now current;
                // onPlayerStatus rebinds and updates the controls.
                onPlayerStatus(playerStatusEvent.getStatus(), playerStatusEvent);
                break;
            case 203:
                NewsFmListChangeDataEvent recommendListChangeEvent = Utils.uncheckedCast(event);
                LogUtil.i(TAG,
                        "onEventMainThread, event:" + event.getType());
                // Type 203 carries a list change count that onRecommendState handles.
                onRecommendState(recommendListChangeEvent.getCount());
                break;
            case 204:
                onPlayListUpdated();
                break;
            case 105:
                ToastUtils.toastShortMsg(R.string.short_video_retry_later);
                break;
            case 202:
                NewsFmServiceDataEvent progress = (NewsFmServiceDataEvent) Utils.uncheckedCast(event);
                // Type 202 carries playback progress as its data, cast to int and written to the
                // seek bar; the seek bar listener then copies it into the service data and hides
                // the hint.
                seekBar.setProgress((int) progress.getData());
                break;
            case 298:
                ((NewsFmDetailActivity) Utils.uncheckedCast(context)).finish();
                break;
            default:
                break;
        }
    }

    public final void bindNewsInfo() {
        // Example: two status events for the same id bind once; an event with a new id binds again
        // and becomes lastNewsId.
        if (TextUtils.isEmpty(newsModel.getNewsId()) || newsModel.getNewsId().equals(lastNewsId)) {
            LogUtil.i(TAG, "do not update news");
            return;
        }
        lastNewsId = newsModel.getNewsId();
        // Video or text mode is applied first, which also refreshes the previous and next buttons.
        updateSourceTypeState();
        // Cover
        int radius = getContext().getResources().getDimensionPixelSize(R.dimen.ui_24_dp);
        ViewUtils.setClipViewCornerRadius(coverImage, radius);
        ViewUtils.setClipViewCornerRadius(videoLayerImage, radius);
        GlideRequestOptions options = new GlideRequestOptions().transform(new RoundedCornersTransform(), true)
                        .placeholder(R.drawable.news_fm_cover_default);
        com.bumptech.glide.Glide.with(context)
                .load(newsModel.getPic1())
                .apply(options).into(coverImage);

        // Title
        titleText.setText(newsModel.getNewsTitle());

        // Source
        sourceText.setText(StringUtil.isEmptyString(newsModel.getSource())
                ? newsModel.getCpName() : newsModel.getSource());

        // Time
        timeText.setText(newsModel.getPublishTime());

        // Logs every bound field, with a fallback from source to cp name in the view above when
        // the source is empty.
        LogUtil.i(TAG, "mNewsModel ImageUrl: " + newsModel.getPic1()
                + ", Title:" + newsModel.getNewsTitle()
                + ", CpName: " + newsModel.getCpName()
                + ", PublishTime: " + newsModel.getPublishTime()
                + ", Source: " + newsModel.getSource()
                + ", Type: " + newsModel.getType()
                + ", NewsId: " + newsModel.getNewsId()
                + ", CpId: " + newsModel.getCpId());

        // New text changes the source and time widths, so they are measured again on the next draw
        // and the time placement is redone.
        refreshNewsDesc();
    }

    /**
     * Delegates to the hosting activity; dialogs pass false when shown and true when dismissed.
     */
    private void setNavigationBarColor(boolean isDark) {
        NewsFmDetailActivity activity = Utils.uncheckedCast(context);
        activity.setNavigationBarColor(isDark);
    }

    /**
     * Each listener removes itself and reads one width on the next pre-draw, so a call measures
     * once; returning true lets the frame draw. updateTimeLayout runs from the time text's
     * listener and uses whatever content and source widths are stored at that moment.
     */
    public final void refreshNewsDesc() {
        LogUtil.i(TAG, "refreshNewsDesc width ");
        detailContentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                detailContentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                detailContentWidth = detailContentLayout.getWidth();
                LogUtil.i(TAG, "mDetailContentRl width :" + detailContentWidth);
                return true;
            }
        });
        sourceText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                sourceText.getViewTreeObserver().removeOnPreDrawListener(this);
                sourceTextWidth = sourceText.getWidth();
                LogUtil.i(TAG, "mSourceTv width :" + sourceTextWidth);
                return true;
            }
        });
        timeText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                timeText.getViewTreeObserver().removeOnPreDrawListener(this);
                timeTextWidth = timeText.getWidth();
                LogUtil.i(TAG, "mTimeTv width :" + timeTextWidth);
                updateTimeLayout();
                return true;
            }
        });
    }

    public final void updateTimeLayout() {
        // Puts the time beside the source when both fit, else below it. Example at density 3 (8 dp
        // = 24 px): content 300, source 200, time 90 gives 200+90+24 = 314 ≥ 300, so vertical with
        // a 2 dp top margin; with time 70 the sum is 294 and the row stays horizontal with an 8 dp
        // left margin.
        int space = getContext().getResources().getDimensionPixelSize(R.dimen.ui_8_dp);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) timeText.getLayoutParams();
        // 移除timeText
        descLayout.removeView(timeText);
        // 更新timeText位置
        if (sourceTextWidth + timeTextWidth + space >= detailContentWidth) {
            descLayout.setOrientation(LinearLayout.VERTICAL);
            layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.ui_2_dp);
            layoutParams.leftMargin = 0;
        } else {
            descLayout.setOrientation(LinearLayout.HORIZONTAL);
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = space;
        }
        // The time view is removed, given new params and re-added, which places it last in
        // descLayout after the source text.
        timeText.setLayoutParams(layoutParams);
        // 重新放置timeText
        descLayout.addView(timeText);
    }

    public final void initView() {
        // 加载布局文件
        LayoutInflater inflate = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout as children of this view, so later
        // lookups find the child views.
        View view = inflate.inflate(R.layout.news_fm_detail_player_view, this);
        // 封面视图
        coverLayout = view.findViewById(R.id.detail_cover_layout);
        coverImage = view.findViewById(R.id.detail_cover_iv);
        videoLayerImage = view.findViewById(R.id.detail_video_layer_iv);
        coverVideoImage = view.findViewById(R.id.detail_cover_video_iv);
        // 标题布局
        titleText = view.findViewById(R.id.detail_title_tv);
        // 来源、时间
        descLayout = view.findViewById(R.id.detail_desc_ll);
        sourceText = view.findViewById(R.id.detail_source_tv);
        timeText = view.findViewById(R.id.detail_time_tv);
        // 原文布局
        sourceTypeLayout = view.findViewById(R.id.detail_source_type_layout);
        sourceTypeImage = view.findViewById(R.id.detail_source_type_iv);
        sourceTypeText = view.findViewById(R.id.detail_source_type_tv);
        // 播放按钮
        playImage = view.findViewById(R.id.detail_play_iv);
        // 上一首
        preImage = view.findViewById(R.id.detail_pre_iv);
        // 下一首
        nextImage = view.findViewById(R.id.detail_next_iv);
        // 拖动条
        seekBar = view.findViewById(R.id.seek_bar);
        // 拖动条
        seekBarProgressBar = view.findViewById(R.id.seek_bar_progressbar);
        // 更新拖动条初始状态
        seekBar.post(this::initProgress);
        // 更新拖动条位置
        seekBarProgressBar.post(this::initThumbX);
        // 设置播放按钮显示状态
        if (NewsFmService.getData().getPlayState() == 2) {
            // Progress and thumb offset are applied from the service data in posted runnables
            // after layout. Play state 2 starts with a disabled button showing the isPlaying-false
            // icons; state 4 or a play error starts with an enabled button and hides the hint;
            // other states keep the layout defaults.
            updatePlayBtnStatus(false, false);
        } else if (NewsFmService.getData().getPlayState() == 4
                || NewsFmService.getData().isPlayError()) {
            updatePlayBtnStatus(false, true);
            // 不显示拖动条
            seekBarProgressBar.setVisibility(View.GONE);
        }
        // 倍速
        speedLayout = view.findViewById(R.id.detail_speed_layout);
        speedImage = view.findViewById(R.id.detail_speed_iv);
        // 音色
        voiceLayout = view.findViewById(R.id.detail_voice_layout);
        voiceImage = view.findViewById(R.id.detail_voice_iv);
        // 播放列表
        playListLayout = view.findViewById(R.id.detail_play_list_layout);
        // 底部占位
        bottomView = view.findViewById(R.id.bottom_view);
        // 设置监听
        coverLayout.setOnClickListener(this);
        // Every control shares onClick, which dispatches on the view id.
        sourceTypeLayout.setOnClickListener(this);
        playImage.setOnClickListener(this);
        speedLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        playListLayout.setOnClickListener(this);
        preImage.setOnClickListener(this);
        nextImage.setOnClickListener(this);
        // The voice icon follows the pending speaker when one is set, otherwise the current
        // speaker; only "zh-Hans-st-1" selects the female icon. switchVoice reads the speaker by
        // the same rule.
        if ((StringUtil.isEmptyString(NewsFmService.getData().getNotEffectivePerson())
                ? NewsFmService.getData().getSpeaker() : NewsFmService.getData().getNotEffectivePerson())
                .equals("zh-Hans-st-1")) {
            voiceImage.setImageResource(R.drawable.news_fm_female_selector);
        } else {
            voiceImage.setImageResource(R.drawable.news_fm_male_selector);
        }
        // 倍速列表
        speedList = new ArrayList<>();
        // Four speeds in fixed order; indexes 0 to 3 here match getSpeedIndex and the icons in
        // updateSpeedIcon.
        speedList.add(0.8F);
        speedList.add(1.0F);
        speedList.add(1.2F);
        speedList.add(1.5F);
        // Item taps route to onSpeedItemClick with a row index; the selected row starts from the
        // stored speed, and any speed not in the list maps to index 1.
        speedAdapter = new SpeedAdapter(context, speedList, position -> onSpeedItemClick(position));
        // 更新倍速布局
        speedAdapter.setSelectedIndex(getSpeedIndex(NewsFmService.getData().getPlaySpeed()));
        // 拖动条监听
        seekBar.setThumbXCallBack(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for programmatic progress too, such as event 202 and the reset on status 5,
                // so the service progress follows the bar and the hint hides on every change.
                NewsFmService.getData().setPlayProgress(progress);
                // 暂时隐藏提示值
                seekBarProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.i(TAG, "onStartTrackingTouch: ");
                // 暂时隐藏提示值
                seekBarProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.i(TAG, "onStopTrackingTouch: ");
                // Only releasing a drag posts event 111 with the final progress; changes during
                // the drag just update the service data.
                NewsFmEventPoster.post(new NewsFmDataEvent(111, seekBar.getProgress()));
                ReportManager.getInstance().reportClick(5);
            }
        });

        detailContentLayout = view.findViewById(R.id.detail_content_rl);
        // The first pre-draw records the content size once and then runs updateMargin, which needs
        // that height for the landscape tablet cover.
        detailContentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                detailContentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                detailContentHeight = detailContentLayout.getHeight();
                detailContentWidth = detailContentLayout.getWidth();
                LogUtil.i(TAG, "mDetailContentRl height :" + detailContentHeight);
                updateMargin();
                return true;
            }
        });
    }

    /**
     * position indexes speedList; the selection, icon, reported speed and posted event 108 all use
     * it. Example: tapping row 2 selects 1.2, shows the 1.2 icon, closes the dialog and posts
     * 1.2F.
     */
    public final void onSpeedItemClick(int position) {
        LogUtil.i(TAG, "onItemClick position:" + position);
        speedAdapter.setSelectedIndex(position);
        speedAdapter.notifyDataSetChanged();
        ReportManager.getInstance().reportSpeed(speedList.get(position));
        // 更新倍速图标
        updateSpeedIcon(position);
        // 取消dialog
        if (speedDialog != null && speedDialog.isShowing()) {
            speedDialog.dismiss();
        }

        NewsFmEventPoster.post(
                new NewsFmDataEvent(108, speedList.get(position)));
    }

    public final void updateSpeedIcon(int value) {
        // value is a list index, turned into a speed and back into an index; for the four list
        // entries this gives value itself.
        int speedIndex = getSpeedIndex(speedList.get(value));
        switch (speedIndex) {
            case 0:
                speedImage.setImageResource(R.drawable.ic_news_fm_speed_zero_point_eight);
                break;
            case 1:
                speedImage.setImageResource(R.drawable.news_fm_speed_one_point_zero_selector);
                break;
            case 2:
                speedImage.setImageResource(R.drawable.ic_news_fm_speed_one_point_two);
                break;
            case 3:
                speedImage.setImageResource(R.drawable.ic_news_fm_speed_one_point_five);
                break;
            default:
                speedImage.setImageResource(R.drawable.news_fm_speed_one_point_zero_selector);
                break;
        }
    }

    /**
     * Exact Float.compare equality against the listed speeds; anything else, including 1.0 or an
     * unlisted speed such as 1.25, returns 1.
     */
    public final int getSpeedIndex(float value) {
        if (Float.compare(value, 0.8F) == 0) {
            return 0;
        } else if (Float.compare(value, 1.2F) == 0) {
            return 2;
        } else if (Float.compare(value, 1.5F) == 0) {
            return 3;
        } else {
            // 包含1.0f的情况
            return 1;
        }
    }

    /*
     * isPlay: 是否正在播放    isEnable: 播放按钮点击事件是否生效
     */
    public final void updatePlayBtnStatus(boolean isPlaying, boolean isEnable) {
        // The enabled flag also picks the normal or disabled icon. isPlaying true shows the
        // play_large icon with the pause description, false shows the pause_large icon with the
        // play description.
        LogUtil.i(TAG, "updatePlayBtnStatus isPlay: " + isPlaying + ", isEnable: " + isEnable);
        playImage.setEnabled(isEnable);
        if (isPlaying) {
            if (isEnable) {
                playImage.setImageResource(R.drawable.ic_news_fm_play_large);
            } else {
                playImage.setImageResource(R.drawable.ic_news_fm_play_large_disable);
            }
            playImage.setContentDescription(HiBoardAppUtils.getInstance().getAppContext()
                    .getString(R.string.news_fm_pause));
        } else {
            if (isEnable) {
                playImage.setImageResource(R.drawable.ic_news_fm_pause_large);
            } else {
                playImage.setImageResource(R.drawable.ic_news_fm_pause_large_disable);
            }
            playImage.setContentDescription(HiBoardAppUtils.getInstance().getAppContext()
                    .getString(R.string.news_fm_play));
        }
    }

    public final void updateMargin() {
        LogUtil.i(TAG, "updateMargin detailContentRl height :" + detailContentHeight);
        // Shows the spacer, resizes the cover views only on tablets, then refits any open dialog
        // and re-measures the description row.
        bottomView.setVisibility(View.VISIBLE);
        if (DeviceManagerUtils.isTablet()) {
            RelativeLayout coverContentLayout = findViewById(R.id.detail_cover_content);
            RelativeLayout.LayoutParams coverContentLayoutParams = Utils
                    .uncheckedCast(coverContentLayout.getLayoutParams());
            RelativeLayout.LayoutParams coverLayoutParams = Utils.uncheckedCast(coverLayout.getLayoutParams());
            RelativeLayout.LayoutParams coverImageParams = Utils.uncheckedCast(coverImage.getLayoutParams());
            if (ScreenUiUtils.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait tablets use a fixed 172 dp square cover inside a container 30 dp
                // taller.
                int coverBg = (int) context.getResources().getDimension(R.dimen.ui_172_dp);
                setViewSize(coverLayoutParams, RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) (coverBg + context.getResources().getDimension(R.dimen.ui_30_dp)), coverLayout);
                setViewSize(coverContentLayoutParams, coverBg,
                        (int) (coverBg + context.getResources().getDimension(R.dimen.ui_30_dp)), coverContentLayout);
                setViewSize(coverImageParams, coverBg, coverBg, coverImage);
                setViewSize(coverImageParams, coverBg, coverBg, videoLayerImage);
            } else {
                if (ScreenUiUtils.isNavigationBarShown()) {
                    bottomView.setVisibility(View.GONE);
                }

                // Landscape space left for the cover: real screen height minus 56 dp, the
                // navigation bar, the status bar, the measured content height and 20 dp.
                int surplusHeight = (int) (ScreenUiUtils.getRealScreenHeight()
                        - context.getResources().getDimension(R.dimen.ui_56_dp)
                        - ResourceUtil.getNavigationBarHeight(context, 2)
                        - ResourceUtil.getStatusBarHeight(context)
                        - detailContentHeight
                        - context.getResources().getDimension(R.dimen.ui_20_dp));
                float cornerImageBg = context.getResources().getDimension(R.dimen.ui_172_dp);
                int minHeight = (int) (cornerImageBg + context.getResources().getDimension(R.dimen.ui_30_dp));
                // The cover side is 70% of that space and the container is 30 dp taller. Example
                // at density 3: surplus 1000 px gives a 700 px image in a 790 px container.
                int imageBg = (int) (0.7f * surplusHeight);
                int actionHeight = (int) (imageBg + context.getResources().getDimension(R.dimen.ui_30_dp));
                // Falls back to the fixed 172 dp cover when the space cannot hold minHeight plus
                // 20 dp, or when the scaled container would be no taller than minHeight. Example
                // at density 3: minHeight is 516+90 = 606 px, and a surplus of 600 fails since
                // 60+606 ≥ 600.
                if (context.getResources().getDimension(R.dimen.ui_20_dp) + minHeight >= surplusHeight
                        || actionHeight <= minHeight) {
                    int dimen = (int) context.getResources().getDimension(R.dimen.ui_172_dp);
                    setViewSize(coverLayoutParams, RelativeLayout.LayoutParams.MATCH_PARENT, minHeight, coverLayout);
                    setViewSize(coverContentLayoutParams, dimen, minHeight, coverContentLayout);
                    setViewSize(coverImageParams, dimen, dimen, coverImage);
                    setViewSize(coverImageParams, dimen, dimen, videoLayerImage);
                } else {
                    setViewSize(coverLayoutParams, RelativeLayout.LayoutParams.MATCH_PARENT, surplusHeight,
                            coverLayout);
                    setViewSize(coverContentLayoutParams, imageBg, actionHeight, coverContentLayout);
                    setViewSize(coverImageParams, imageBg, imageBg, coverImage);
                    setViewSize(coverImageParams, imageBg, imageBg, videoLayerImage);

                }
                LogUtil.i(TAG, "updateMargin 20dp :" + context.getResources().getDimension(R.dimen.ui_20_dp)
                        + ", dimen: " + imageBg
                        + ", minHeight: " + (getResources().getDimension(R.dimen.ui_186_dp) + context.getResources().getDimension(R.dimen.ui_30_dp))
                        + ", ScreenHeight: " + ScreenUiUtils.getRealScreenHeight()
                        + ", surplusHeight :" + surplusHeight);
            }
        }
        // An open speed dialog is resized in place; an open play list is dismissed and shown
        // again, which reapplies its width and peek height.
        if (speedDialog != null && speedDialog.isShowing()) {
            setSpeedDialogWidth(getMargin());
        }
        if (playListDialog != null && playListDialog.isShowing()) {
            playListDialog.dismiss();
            showPlayListDialog();
        }
        refreshNewsDesc();
    }

    public final void setViewSize(RelativeLayout.LayoutParams layoutParams, int width, int height, View view) {
        // Writes the size into the given params and sets them back on the view so it lays out
        // again.
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Side margin that centres the column system's suggested width: (screen width − suggested
     * width − 2 × gutter) / 2. Example: screen 1200, suggested 1000, gutter 24 gives
     * (1200−1000−48)/2 = 76, so dialogs become 1200 − 152 = 1048 px wide.
     */
    private int getMargin() {
        HwColumnSystem columnSystem = new HwColumnSystem(context);
        columnSystem.setColumnType(3);
        columnSystem.updateConfigation(context, ScreenUiUtils.getRealScreenWidth(), ScreenUiUtils.getRealScreenHeight(), ScreenUiUtils.getScreenDensity());
        LogUtil.i(TAG, "updateMargin screenWidth: " + ScreenUiUtils.getRealScreenWidth()
                + ", SuggestWidth: " + columnSystem.getSuggestWidth()
                + ", Gutter: " + columnSystem.getGutter());
        return (ScreenUiUtils.getRealScreenWidth() - columnSystem.getSuggestWidth() - columnSystem.getGutter() * 2) / 2;
    }

    // 播放按钮点击
    public final void togglePlay() {
        // The decision uses the service's playing flag, not the button icon: while playing it
        // posts 104 and shows the isPlaying-false icon, otherwise it posts 103 and shows the
        // isPlaying-true icon.
        ReportManager.getInstance().reportClick(7);
        if (NewsFmService.getData().isPlaying()) {
            wasPlaying = true;
            NewsFmEventPoster.post(new NewsFmBaseEvent(104));
            updatePlayBtnStatus(false, true);
        } else {
            wasPlaying = false;
            NewsFmEventPoster.post(new NewsFmBaseEvent(103));
            updatePlayBtnStatus(true, true);
        }
    }

    // 切换音色
    public final void switchVoice() {
        ReportManager.getInstance().reportClick(3);
        LogUtil.i(TAG, "mNotEffectivePerson = " + NewsFmService.getData().getNotEffectivePerson());
        // Toggles between the two speaker values, reading the pending one first as initView does;
        // the icon and toast change at once, before any reply to event 109.
        String voiceName = StringUtil.isEmptyString(
                NewsFmService.getData().getNotEffectivePerson()) ?
                NewsFmService.getData().getSpeaker() :
                NewsFmService.getData().getNotEffectivePerson();
        if (voiceName.equals("zh-Hans-st-1")) {
            // 切为男音
            voiceImage.setImageResource(R.drawable.news_fm_male_selector);
            NewsFmEventPoster.post(
                    new NewsFmDataEvent(109, "zh-Hans-st-2"));
            ToastUtils.toastShortMsg(R.string.news_fm_switch_male);
        } else {
            // 切为女音
            voiceImage.setImageResource(R.drawable.news_fm_female_selector);
            NewsFmEventPoster.post(
                    new NewsFmDataEvent(109, "zh-Hans-st-1"));
            ToastUtils.toastShortMsg(R.string.news_fm_switch_female);
        }
    }

    public final void onPlayerStatus(int playerStatus, NewsFmPlayerStatusEvent event) {
        // Every status event replaces newsModel with the event's model, marked hasText "1";
        // bindNewsInfo then skips drawing if the id is unchanged.
        newsModel = event.getNewsModel();
        newsModel.setHasText("1");
        bindNewsInfo();
        switch (playerStatus) {
            // 0 and 1 show the hint and disable the button with the isPlaying-true icon.
            case 0:
            case 1:
                seekBarProgressBar.setVisibility(View.VISIBLE);
                updatePlayBtnStatus(true, false);
                break;
            case 2:
                // 2 refreshes the recommend list once if the service or setData asked for it,
                // clearing both flags first; otherwise it shows the hint. The button shows the
                // state saved by togglePlay and stays disabled.
                if (NewsFmService.getData().isNeedRefreshList() || needRefreshRecommend) {
                    // 刷新推荐列表
                    NewsFmService.getData().setNeedRefreshList(false);
                    needRefreshRecommend = false;
                    ((NewsFmDetailActivity) Utils.uncheckedCast(context))
                            .refreshRecommendList(newsModel.getCpId(), newsModel.getNewsId());
                } else {
                    seekBarProgressBar.setVisibility(View.VISIBLE);
                }
                // 根据暂停前状态更新UI
                updatePlayBtnStatus(wasPlaying, false);
                break;
            // 4 and 7 hide the hint and enable the button with the isPlaying-false icon; 3 and 6
            // do the same with the isPlaying-true icon.
            case 4:
            case 7:
                // 隐藏拖动条
                seekBarProgressBar.setVisibility(View.GONE);
                updatePlayBtnStatus(false, true);
                break;
            case 3:
            case 6:
                updatePlayBtnStatus(true, true);
                seekBarProgressBar.setVisibility(View.GONE);
                break;
            case 5:
                // 5 resets progress to 0, which hides the hint through the seek bar listener, then
                // refreshes the recommend list and shows the hint again, so this order matters.
                seekBar.setProgress(0);
                // 1、刷新推荐列表
                ((NewsFmDetailActivity) Utils.uncheckedCast(context))
                        .refreshRecommendList(newsModel.getCpId(), newsModel.getNewsId());
                // 2、显示拖动条
                seekBarProgressBar.setVisibility(View.VISIBLE);
                break;
            default:
                seekBarProgressBar.setVisibility(View.VISIBLE);
                break;
        }
        // The play list, if built, is redrawn for every status.
        if (playListAdapter != null) {
            playListAdapter.notifyDataSetChanged();
        }
    }

    public final void updateSourceTypeState() {
        // Video items enable the cover tap and the video overlay, disable speed and voice and show
        // the disabled 1.0 speed icon; text items reverse this and restore the icon of the
        // selected speed.
        if (NewsFmEventPoster.isVideoType(newsModel.getType())) {
            coverLayout.setEnabled(true);
            videoLayerImage.setVisibility(View.VISIBLE);
            coverVideoImage.setVisibility(VISIBLE);
            speedLayout.setEnabled(false);
            voiceLayout.setEnabled(false);
            sourceTypeImage.setImageResource(R.drawable.ic_news_fm_origin_video);
            sourceTypeText.setText(context.getString(R.string.news_fm_origin_video));
            speedImage.setImageResource(R.drawable.ic_news_fm_speed_one_point_zero_disable);
        } else {
            coverLayout.setEnabled(false);
            videoLayerImage.setVisibility(View.GONE);
            coverVideoImage.setVisibility(GONE);
            speedLayout.setEnabled(true);
            voiceLayout.setEnabled(true);
            sourceTypeImage.setImageResource(R.drawable.ic_news_fm_origin_text);
            sourceTypeText.setText(context.getString(R.string.news_fm_origin_text));
            updateSpeedIcon(speedAdapter.getSelectedIndex());
        }
        updatePreNextState();
    }

    private void initProgress() {
        // Posted from initView, so the stored progress is applied once the seek bar has been laid
        // out.
        LogUtil.i(TAG, "init progress:" + NewsFmService.getData().getPlayProgress());
        seekBar.setProgress(NewsFmService.getData().getPlayProgress());
    }

    private void initThumbX() {
        // Posted from initView; reapplies the offset stored by onThumbOffset without the restored
        // base.
        LogUtil.i(TAG, "init thumbX:" + NewsFmService.getData().getThumbX());
        seekBarProgressBar.setTranslationX(NewsFmService.getData().getThumbX());
    }

    public final void updatePreNextState() {
        // Enabled state and icon of each button follow NewsFmEventPoster's previous and next
        // availability.
        if (NewsFmEventPoster.hasPreviousNews()) {
            preImage.setEnabled(true);
            preImage.setImageResource(R.drawable.ic_news_fm_previous);
        } else {
            preImage.setEnabled(false);
            preImage.setImageResource(R.drawable.ic_news_fm_previous_disable);
        }
        if (NewsFmEventPoster.hasNextNews()) {
            nextImage.setEnabled(true);
            nextImage.setImageResource(R.drawable.ic_news_fm_next);
        } else {
            nextImage.setEnabled(false);
            nextImage.setImageResource(R.drawable.ic_news_fm_next_disable);
        }
    }

    public final void onRecommendState(int event) {
        // Counts 1 and 2 redraw the play list and scroll back to the last reported position; 0
        // posts event 112, the same event the load-more footer posts. Any count then refreshes
        // previous and next.
        switch (event) {
            case 1:
            case 2:
                if (playListAdapter != null) {
                    playListAdapter.notifyDataSetChanged();
                }
                if (playListRecyclerView != null) {
                    playListRecyclerView.scrollToPosition(scrollPosition);
                }
                break;
            case 0:
                // 更新UI显示
                NewsFmEventPoster.post(new NewsFmBaseEvent(112));
                break;
            default:
                break;
        }
        updatePreNextState();
    }

    public final void onPlayListUpdated() {
        // Acts only when the play list and its load-more footer exist. Below 201 items the footer
        // is reset, at 201 or more it is set to status 2; both run through post, after pending
        // list layout.
        if (playListAdapter != null && playListAdapter.getLoadMoreView() != null) {
            // 列表数量未达上限与已达上限分别处理
            if (playListAdapter.getItemCount() < 201.0F) {
                playListRecyclerView.post(this::resetPlayList);
            } else {
                playListRecyclerView.post(this::setPlayListStatus);
            }
        }
    }

    public final void initPlayListAdapter() {
        // The adapter is given the service's item list; its last position is the load-more footer,
        // handled apart from items.
        playListAdapter = new PlayListAdapter(context,
                NewsFmService.getData().getNewsFmItems(), new PlayListAdapter.OnItemListener() {
            @Override
            public void onItemClick(int position) {
                // 尾部项单独处理
                if (position == playListAdapter.getItemCount() - 1) {
                    // A footer tap starts the loading indicator and posts 112.
                    playListAdapter.getLoadMoreView().startLoading();
                    NewsFmEventPoster.post(new NewsFmBaseEvent(112));
                    return;
                }
                // 重复点击不响应
                int tempIndex = NewsFmService.getData().getCurPlayPosition();
                // A tap on the current play position while playing does nothing; any other row, or
                // the current one while not playing, posts 110 with the position if the service
                // has an item there. Example: current 3 and playing, tap 3 is ignored, tap 5 posts
                // 110 with 5.
                if (((position != playListAdapter.getItemCount() - 1) &&
                        (position != tempIndex || !NewsFmService.getData().isPlaying()))) {
                    Optional<NewsModel> optionalNewsModel = NewsFmService.getData().getItem(position);
                    if (optionalNewsModel.isPresent()) {
                        LogUtil.i(TAG, "onItemClick item isPresent: true");
                        NewsFmEventPoster.post(
                                new NewsFmDataEvent(110, position));
                        ReportManager.getInstance().reportPlayListClick(optionalNewsModel.get().getCpId(),
                                optionalNewsModel.get().getNewsId(), position);
                    }
                }
            }

            @Override
            public void onScrollPositionChanged(int position) {
                // Remembered for onRecommendState, then 112 is posted as for the footer.
                scrollPosition = position;
                NewsFmEventPoster.post(new NewsFmBaseEvent(112));
            }
        });
        playListRecyclerView.setAdapter(playListAdapter);
        attachItemHelper();
    }

    public final void attachItemHelper() {
        if (playListRecyclerView != null && playListAdapter != null) {
            // A new helper is created on each call and bound to the current list and adapter.
            ItemEnterExitHelper enterExitHelper = new ItemEnterExitHelper();
            enterExitHelper.attachToRecyclerView(playListRecyclerView);
            enterExitHelper.setAdapter(playListAdapter);
        }
    }

    // 显示播放列表
    public final void showPlayListDialog() {
        // Built on first open only; later opens reuse the dialog, list and adapter until
        // releaseResources nulls the dialog.
        if (playListDialog == null) {
            playListView = LayoutInflater.from(context).inflate(R.layout.news_fm_play_list_layout, null);
            playListRecyclerView = playListView.findViewById(R.id.news_fm_play_list_recyclerview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            playListRecyclerView.setLayoutManager(layoutManager);
            initPlayListAdapter();
            playListDialog = new BottomSheetDialog(context, R.style.dialog_bottom);
            playListDialog.setContentView(playListView);
            playListDialog.setCanceledOnTouchOutside(true);

            // The sheet behavior sits on the parent that setContentView wrapped the view in, so it
            // can only be read after setContentView.
            View parent = Utils.uncheckedCast(playListView.getParent());
            bottomSheetBehavior = BottomSheetBehavior.from(parent);
            bottomSheetBehavior.setSkipCollapsed(true);
            bottomSheetBehavior.setHideable(true);
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Swiping the sheet hidden dismisses the dialog and puts the behavior back in
                    // the collapsed state for the next show.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        playListDialog.dismiss();
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
            if (Utils.isDarkSaveMode(context)) {
                playListView.setBackgroundResource(R.drawable.news_fm_emui_recommend_bg);
            }
        }
        // The dismiss listener is set on every open and restores the navigation bar color.
        playListDialog.setOnDismissListener(dialog -> NewsFmDetailPlayerView.this.onPlayListDismiss(dialog));
        // 最终显示弹框
        if (!playListDialog.isShowing() && bottomSheetBehavior != null) {
            // Peek height is set to the display height on each show, with collapse skipped; the
            // width is applied after show().
            bottomSheetBehavior.setPeekHeight(context.getResources().getDisplayMetrics().heightPixels);
            playListDialog.show();
            setPlayListWidth(getMargin());
            setNavigationBarColor(false);
        }
    }

    private void onPlayListDismiss(DialogInterface dialog) {
        setNavigationBarColor(true);
    }

    public final void setPlayListWidth(int margin) {
        Window dialogWindow = playListDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Dialog width is the screen width minus the margin on each side.
        layoutParams.width = ScreenUiUtils.getRealScreenWidth() - margin * 2;
        playListDialog.onWindowAttributesChanged(layoutParams);
    }

    // 切换倍速
    public final void showSpeedDialog() {
        LogUtil.i(TAG, "showSpeedDialog");
        // Built on first open and reused until dismissSpeedDialog nulls it; the shared
        // speedAdapter keeps its selection across rebuilds.
        if (speedDialog == null) {
            // 倍数
            View view = LayoutInflater.from(context).inflate(R.layout.news_fm_speed_layout, null);
            speedDialog = new Dialog(context, R.style.dialog_bottom);
            speedRecyclerView = view.findViewById(R.id.news_fm_speed_recyclerview);
            LinearLayoutManager speedLayoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    // The list of four speeds never scrolls.
                    return false;
                }
            };
            speedRecyclerView.setLayoutManager(speedLayoutManager);
            speedRecyclerView.setAdapter(speedAdapter);
            speedDialog.setContentView(view);
            // From API 26 the window type is set to TYPE_APPLICATION_OVERLAY.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Window window = Objects.requireNonNull(speedDialog.getWindow());
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            speedDialog.setCanceledOnTouchOutside(true);
            if (Utils.isDarkSaveMode(context)) {
                view.setBackgroundResource(R.drawable.news_fm_emui_recommend_bg);
            }
        }
        speedDialog.setOnDismissListener(dialog -> NewsFmDetailPlayerView.this.onSpeedDismiss(dialog));
        // 最终显示弹框
        if (!speedDialog.isShowing()) {
            setSpeedDialogWidth(getMargin());
            // If show() throws a RuntimeException it is logged and the navigation bar color is
            // left unchanged.
            try {
                speedDialog.show();
                setNavigationBarColor(false);
            } catch (RuntimeException exception) {
                LogUtil.i(TAG, "create mSpeedDialog faild " + exception.getMessage());
            }
        }
    }

    private void onSpeedDismiss(DialogInterface dialog) {
        setNavigationBarColor(true);
    }

    public final void setSpeedDialogWidth(int margin) {
        Window dialogWindow = speedDialog.getWindow();
        // 设置显示位置
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_bottom_animation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUiUtils.getRealScreenWidth() - margin * 2;
        speedDialog.onWindowAttributesChanged(lp);
    }

    public final void releaseResources() {
        // Null before the first attach, so the check avoids unregistering from a bus never used.
        if (eventBusHelper != null) {
            eventBusHelper.unregister(this);
        }
        dismissSpeedDialog();

        if (playListDialog != null) {
            playListDialog.dismiss();
            playListDialog = null;
        }
    }

    public void dismissSpeedDialog() {
        if (speedDialog != null) {
            // Nulling makes showSpeedDialog rebuild the dialog, its list and window settings on
            // the next open.
            speedDialog.dismiss();
            speedDialog = null;
        }
    }

    private void resetPlayList() {
        // Puts the load-more footer back to its initial state.
        playListAdapter.getLoadMoreView().reset();
    }

    private void setPlayListStatus() {
        // Sets the load-more footer to status 2, used once the list holds 201 items or more.
        playListAdapter.getLoadMoreView().setStatus(2);
    }
}
