package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.player.SmallVideoPlayerView;

/**
 * One page of the small-video player: the player view (cover, video surface, play sign, error
 * text), the loading sign over it and, at the bottom, the title, the progress bar with the played
 * time and the share button. The bottom keeps clear of the navigation bar while it is shown.
 */
public class SmallVideoBaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * The navigation bar is neither shown nor hidden anew: the bottom keeps its last place.
     */
    public static final int MARGIN_KEEP = 0;

    public static final int MARGIN_NAVIGATION_SHOWN = 1;

    public static final int MARGIN_NAVIGATION_HIDDEN = 2;

    private static final int PADDING_DP = 16;

    private final SmallVideoPlayerView playerView;

    private final ProgressBar loadingView;

    private final LinearLayout bottomBar;

    private final TextView titleView;

    private final SeekBar seekBar;

    private final TextView timeView;

    private final ImageView shareView;

    private boolean isSeeking;

    private int navigationMargin;

    private Rect safeInsets;

    public SmallVideoBaseViewHolder(Context context, Runnable shareListener) {
        super(new FrameLayout(context));
        FrameLayout page = (FrameLayout) itemView;
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        page.setBackgroundColor(Color.BLACK);
        playerView = new SmallVideoPlayerView(context);
        page.addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        page.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        int padding = dp(context, PADDING_DP);
        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.VERTICAL);
        bottomBar.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        bottomBar.addView(titleView);
        LinearLayout progressRow = new LinearLayout(context);
        progressRow.setOrientation(LinearLayout.HORIZONTAL);
        progressRow.setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new SeekBar(context);
        progressRow.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        progressRow.addView(timeView);
        shareView = new ImageView(context);
        shareView.setImageResource(R.drawable.magic_library_ic_public_share);
        shareView.setContentDescription(context.getString(R.string.action_share));
        shareView.setOnClickListener(view -> {
            if (shareListener != null) {
                shareListener.run();
            }
        });
        progressRow.addView(shareView, new LinearLayout.LayoutParams(dp(context, 48), dp(context, 48)));
        bottomBar.addView(progressRow);
        page.addView(bottomBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public SmallVideoPlayerView getPlayerView() {
        return playerView;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public TextView getTimeView() {
        return timeView;
    }

    /**
     * Shows a video of the list: its title and its cover, in the cover state unless it is the
     * page that plays.
     */
    public void bindData(NewsModel model, int position, int curPlayPos, Rect insets) {
        safeInsets = insets;
        titleView.setText(model.getNewsTitle());
        if (!TextUtils.isEmpty(model.getPic1())) {
            Glide.with(itemView.getContext().getApplicationContext()).load(model.getPic1())
                    .into(playerView.getVideoCover());
        } else {
            Glide.with(itemView.getContext().getApplicationContext()).clear(playerView.getVideoCover());
        }
        if (position != curPlayPos) {
            resetState();
        }
        applyBottomMargin();
    }

    /**
     * The user drags the progress bar: the playing progress no longer moves it.
     */
    public void startSeek() {
        isSeeking = true;
    }

    public void resetSeek() {
        isSeeking = false;
    }

    /**
     * The played part of the video, in milliseconds.
     */
    public void updateProgress(int position, int duration) {
        if (isSeeking) {
            return;
        }
        seekBar.setMax(duration);
        seekBar.setProgress(position);
    }

    public void showLoadingIndicator() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingIndicator() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The video loaded or stopped loading.
     */
    public void clearLoading() {
        hideLoadingIndicator();
    }

    /**
     * Back to the page's first look: its cover, no loading sign, no progress.
     */
    public void resetState() {
        hideLoadingIndicator();
        isSeeking = false;
        seekBar.setProgress(0);
        timeView.setText(Utils.formatTime(0));
        playerView.refreshUi(0);
    }

    /**
     * Places the bottom above a shown navigation bar ({@link #MARGIN_NAVIGATION_SHOWN}), at the
     * screen's bottom when it is hidden, or where it was ({@link #MARGIN_KEEP}).
     */
    public void setMarginState(int state) {
        if (state == MARGIN_NAVIGATION_SHOWN) {
            navigationMargin = Utils.getNavigationBarHeight(itemView.getContext(), Configuration.ORIENTATION_PORTRAIT);
        } else if (state == MARGIN_NAVIGATION_HIDDEN) {
            navigationMargin = 0;
        }
        applyBottomMargin();
    }

    private void applyBottomMargin() {
        ViewGroup.LayoutParams params = bottomBar.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            int insetBottom = safeInsets == null ? 0 : safeInsets.bottom;
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = Math.max(navigationMargin, insetBottom);
            bottomBar.setLayoutParams(params);
        }
    }
}
