/*
 * Expanded floating-window controls for the news audio player: a card with the picture, play, next
 * and close buttons that posts numeric events through NewsFmEventPoster and reports clicks. Width
 * changes are animated. showEnterAnimation grows the card to maxHeightPx, and showExitAnimation
 * shrinks it to iconSizePx before FloatWindowManager switches to the small window. A three-second
 * hideTimer collapses the window on its own. It starts after the enter animation, after play-state
 * updates and after touch end, but only while the service play state is not 0, 1 or 2 and the view
 * is visible. Touch start and outside touches cancel it.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.NewsFmEventPoster;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ActivityUtil;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.logic.NewsFmService;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmBaseEvent;
import com.huawei.intelligent.component.contentservice.FloatWindowManager;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 大窗View
 */
@NBSInstrumented
public class NewsFmBigFloatWindowView extends NewsFmBaseFloatWindowView implements View.OnClickListener {
    private static final String TAG = "NewsFmBigFloatWindowView";
    // 大窗布局
    public CardView bigWindowLayout;
    // 播放按钮
    public ImageView playButton;
    // 下一首按钮
    public ImageView nextButton;
    // 关闭按钮
    public ImageView closeButton;

    /**
     * True until the first enter animation runs; that first animation starts from iconSizePx
     * instead of the card's measured width.
     */
    public boolean firstEnter = true;

    /**
     * Set only by updatePlayState: true for play states 3 and 6, false for every other state.
     * onClick reads it to choose between posting event 104 and event 103.
     */
    public boolean isPlaying = false;

    /**
     * Counts down 3000 ms with a tick every 1000 ms. Ticks do nothing, so this acts as a one-shot
     * delay whose onFinish tries to collapse the big window. Cancelling and starting again pushes
     * the deadline back by the full 3 s.
     */
    public CountDownTimer hideTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onFinish() {
            onHideTimerFinish();
        }

        @Override
        public void onTick(long l) {
        }
    };

    public NewsFmBigFloatWindowView(Context context, boolean isHome) {
        super(context, isHome);
    }

    @Override
    public void onClick(View view) {
        // Every exit path, including the fast-click early returns, calls onClickEventExit, so each
        // enter call is matched.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        // Picture and play clicks are debounced by Utils.isFastClick; next and close are not. Each
        // accepted click except close restarts the hide timer, so interaction keeps the window
        // open for another 3 s.
        if (id == R.id.float_pic) {
            if (Utils.isFastClick()) {
                LogUtil.i(TAG, "fast click return");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            resetHideTimer();
            openNewsDetail();
        } else if (id == R.id.play) {
            if (Utils.isFastClick()) {
                LogUtil.i(TAG, "fast click return");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            resetHideTimer();
            // Posts event 104 when isPlaying is set and 103 otherwise, then reports click type 2.
            if (isPlaying) {
                LogUtil.i(TAG, "click floatwindow's play button");
                NewsFmEventPoster.post(new NewsFmBaseEvent(104));
            } else {
                LogUtil.i(TAG, "click floatwindow's pause button");
                NewsFmEventPoster.post(new NewsFmBaseEvent(103));
            }
            ReportManager.getInstance().reportFloatWindowClick(2);
        } else if (id == R.id.next) {
            resetHideTimer();
            LogUtil.i(TAG, "click floatwindow's next button");
            NewsFmEventPoster.post(new NewsFmBaseEvent(107));
            ReportManager.getInstance().reportFloatWindowClick(3);
        } else if (id == R.id.close) {
            LogUtil.i(TAG, "click floatwindow's close button");
            NewsFmEventPoster.post(new NewsFmBaseEvent(105));
            ReportManager.getInstance().reportFloatWindowClick(4);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public View inflateLayout(Context context) {
        // Inflates into this view itself (root = this), so the returned view is this container.
        // The card is looked up by the small_window_layout id, the same id the small window's
        // layout uses.
        View view = LayoutInflater.from(context).inflate(R.layout.tts_float_window_view, this);
        bigWindowLayout = (CardView) view.findViewById(R.id.small_window_layout);
        // Elevation and corner radius reuse base-class pixel sizes, matching the small window's
        // card.
        bigWindowLayout.setMaxCardElevation(smallPaddingPx);
        bigWindowLayout.setRadius(iconMarginPx);
        bigWindowLayout.setElevation(smallPaddingPx);
        bigWindowLayout.setCardBackgroundColor(getResources().getColor(R.color.bg_tts_float_Window));

        playButton = (ImageView) view.findViewById(R.id.play);
        nextButton = (ImageView) view.findViewById(R.id.next);
        closeButton = (ImageView) view.findViewById(R.id.close);
        return view;
    }

    @Override
    public void setupViews() {
        // All clicks route to onClick. The card background's id matches no branch there, so
        // tapping it only runs the instrumentation enter/exit pair.
        floatPicView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        bigWindowLayout.setOnClickListener(this);
    }

    public void cancelHideTimer() {
        hideTimer.cancel();
    }

    /**
     * Returns early when context or the current newsModel is null. Otherwise it copies the item's
     * fields into extras for NewsFmDetailActivity, tags source_from as FloatWindow, and starts it
     * in a fresh task (NEW_TASK | CLEAR_TASK) with the enter animation.
     */
    public final void openNewsDetail() {
        if (context == null) {
            return;
        }
        NewsModel newsFmItem = newsModel;
        LogUtil.i(TAG, "clickFloatIcon mNewsFmItem: " + newsFmItem);
        if (newsFmItem == null) {
            return;
        }
        Intent intent = new Intent(context, NewsFmDetailActivity.class);
        intent.putExtra("new_id", newsFmItem.getNewsId());
        intent.putExtra("cp_id", newsFmItem.getCpId());
        intent.putExtra("url", newsFmItem.getNewsUrl());
        intent.putExtra("cp_name", newsFmItem.getCpName());
        intent.putExtra("title", newsFmItem.getNewsTitle());
        intent.putExtra("imageUrl", newsFmItem.getPic1());
        intent.putExtra("news_digest", newsFmItem.getNewsDigest());
        intent.putExtra("news_type", newsFmItem.getNewsType());
        intent.putExtra("type", newsFmItem.getType());
        intent.putExtra("news_source", newsFmItem.getSource());
        intent.putExtra("news_publish_time", newsFmItem.getPublishTime());
        intent.putExtra("news_video_url", newsFmItem.getVideoUrl());
        intent.putExtra("hasText", newsFmItem.getHasText());
        intent.putExtra("source_from", "FloatWindow");
        intent.putExtra("strategy_id", newsFmItem.getStrategyId());
        intent.putExtra("request_id", newsFmItem.getRequestId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityUtil.startActivityWithAnimation(context, intent, R.anim.news_fm_activity_enter, 0);
    }

    /**
     * Cancelling first makes a running countdown begin again from 3 s. startHideTimer may still
     * decline to start it, which leaves the timer stopped.
     */
    public void resetHideTimer() {
        hideTimer.cancel();
        startHideTimer();
    }

    public void startHideTimer() {
        int curState = NewsFmService.getData().getPlayState();
        // 0/1/2: reset, started-up or loading state
        if (curState != 0 && curState != 1 && curState != 2 && this.getVisibility() == View.VISIBLE) {
            hideTimer.cancel();
            hideTimer.start();
        }
    }

    @Override
    public void resetTouchState() {
        cancelHideTimer();
    }

    @Override
    public void onTouchEnd() {
        startHideTimer();
    }

    @Override
    public View getLayout() {
        return bigWindowLayout;
    }

    /**
     * Reports maxHeightPx as the expanded width, the same end value the enter animation uses.
     */
    @Override
    public int getLayoutWidth() {
        return maxHeightPx;
    }

    /**
     * Collapses only if the manager still reports the big window shown, so a timer firing after a
     * switch to the small window does nothing.
     */
    public void onHideTimerFinish() {
        if (FloatWindowManager.getInstance().isBigWindowShown()) {
            showExitAnimation();
        }
    }

    /**
     * Animates the card width over 300 ms with deceleration. On the first call it runs from
     * iconSizePx to maxHeightPx. Later calls start from the current measured width, so an already
     * expanded card animates from maxHeightPx to itself.
     */
    public final void showEnterAnimation() {
        int floatWidth;
        if (firstEnter) {
            floatWidth = iconSizePx;
            firstEnter = false;
        } else {
            floatWidth = bigWindowLayout.getMeasuredWidth();
        }
        ValueAnimator animator = ValueAnimator.ofInt(floatWidth, maxHeightPx);
        LogUtil.i(TAG, "enterAnimation floatWidth: " + floatWidth);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animator1 -> updateEnterWidth(animator1));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Widens the window to full width and pins it at screenEdgeX before the card
                // grows, so the card resizes inside an already wide window. Touch stays disabled
                // until the end, when the hide timer is started.
                layoutParams.width = maxHeightPx;
                layoutParams.x = screenEdgeX;
                FloatWindowManager.getInstance().updateWindowLayout(layoutParams);
                isTouchDisabled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startHideTimer();
                isTouchDisabled = false;
            }

            // A cancelled ValueAnimator still receives onAnimationEnd, which re-enables touch and
            // starts the timer.
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(300).start();
    }

    public final void showExitAnimation() {
        // Shrinks from the current measured width to iconSizePx. The window itself stays at full
        // width until onAnimationEnd switches to the small window.
        ValueAnimator animator = ValueAnimator.ofInt(bigWindowLayout.getMeasuredWidth(), iconSizePx);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animator1 -> updateExitWidth(animator1));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                layoutParams.width = maxHeightPx;
                layoutParams.x = screenEdgeX;
                FloatWindowManager.getInstance().updateWindowLayout(layoutParams);
                // The picture is disabled so a tap during the collapse cannot reach onClick; it
                // and touch are re-enabled in onAnimationEnd.
                floatPicView.setEnabled(false);
                isTouchDisabled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                FloatWindowManager.getInstance().switchToSmallWindow();
                floatPicView.setEnabled(true);
                isTouchDisabled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // If no float window is showing, the animator never starts. In that case
        // switchToSmallWindow is not called and the picture is not disabled.
        if (FloatWindowManager.getInstance().isFloatWindowShowing()) {
            animator.setDuration(300).start();
        }
    }

    /**
     * Enter and exit updates both write the animated Integer into the card's layout params.
     * setLayoutParams requests a new layout on each frame.
     */
    private void updateEnterWidth(ValueAnimator animator) {
        int width = (Integer) animator.getAnimatedValue();
        ViewGroup.LayoutParams params = bigWindowLayout.getLayoutParams();
        params.width = width;
        bigWindowLayout.setLayoutParams(params);
    }

    private void updateExitWidth(ValueAnimator animator) {
        int width = (Integer) animator.getAnimatedValue();
        ViewGroup.LayoutParams params = bigWindowLayout.getLayoutParams();
        params.width = width;
        bigWindowLayout.setLayoutParams(params);
    }

    /**
     * Maps the service play state to the play button. States 3 or 6 show ic_tts_play enabled and
     * set isPlaying. States 0, 1 or 2 disable the button. Any other state shows the pause icon
     * enabled. The next button is enabled only when NewsFmEventPoster reports a next item. States
     * 5 and 6 set isAnimationPaused, which this method never clears. The method ends by trying to
     * restart the hide timer.
     */
    public void updatePlayState(int playState) {
        if (playState == 3 || playState == 6) {
            playButton.setImageResource(R.drawable.ic_tts_play);
            playButton.setEnabled(true);
            isPlaying = true;
            playButton.setContentDescription(
                    HiBoardAppUtils.getInstance().getAppContext().getString(R.string.news_fm_pause));
            LogUtil.i(TAG, "floatwindow get PLAYING response");
        } else if (playState == 0 || playState == 1
                || playState == 2) {
            isPlaying = false;
            playButton.setImageResource(R.drawable.ic_tts_pause_disable);
            playButton.setEnabled(false);
            playButton.setContentDescription(
                    HiBoardAppUtils.getInstance().getAppContext().getString(R.string.news_fm_play));
            LogUtil.i(TAG, "floatwindow get RESET/STARTUPED/LOADING response");
        } else {
            isPlaying = false;
            playButton.setImageResource(R.drawable.ic_tts_pause);
            playButton.setEnabled(true);
            playButton.setContentDescription(
                    HiBoardAppUtils.getInstance().getAppContext().getString(R.string.news_fm_play));
            LogUtil.i(TAG, "floatwindow get other response");
        }

        if (NewsFmEventPoster.hasNextNews()) {
            nextButton.setEnabled(true);
            nextButton.setImageResource(R.drawable.ic_news_fm_next);
        } else {
            nextButton.setEnabled(false);
            nextButton.setImageResource(R.drawable.ic_news_fm_next_disable);
        }

        if (playState == 5 || playState == 6) {
            isAnimationPaused = true;
        }
        startHideTimer();
    }

    public void expand() {
        showEnterAnimation();
    }

    @Override
    public void onOutsideTouch() {
        cancelHideTimer();
        showExitAnimation();
    }

    @Override
    public void setProgress(int progress) {
        roundProgressBar.setProgress(progress);
    }
}
