/*
 * Adds a timed fade to a vertical dots page indicator. showIndicator fades it in over up to 150
 * ms; the end of that fade queues a hide message 1000 ms later through IndicatorHandler; and
 * hideIndicator fades it out over up to 300 ms. Both ValueAnimators run a 0-to-1 fraction that
 * their update listeners map onto start alpha plus delta. A fade reversed midway therefore starts
 * from the current alpha, with a duration cut in proportion. The visible, showAnimating and
 * hideAnimating flags, kept by the animator listeners, decide which branch each call takes.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import com.hihonor.uikit.hnmultistackview.R;
import com.hihonor.uikit.hwdotspageindicator.widget.HwDotsIndicator;

/**
 * 封装的PageIndicator，增加自动隐藏
 */
public class HnStackViewIndicator extends HwDotsIndicator {
    private static final String TAG = "HnStackViewIndicator";

    /**
     * Message codes handled by IndicatorHandler, which switches on the literals 0 and 1, so these
     * values must stay in step with it.
     */
    private static final int MSG_SHOW = 0;

    private static final int MSG_HIDE = 1;

    /**
     * Delay in ms between a completed fade-in, or a scheduleAutoHide call, and the hide message.
     */
    private static final int AUTO_HIDE_DELAY_MS = 1000;

    private static final float MIN_ALPHA = 0.0F;

    private static final float MAX_ALPHA = 1.0F;

    private static final long SHOW_DURATION_MS = 150L;

    private static final long HIDE_DURATION_MS = 300L;

    private Interpolator interpolator;

    private Handler handler;

    private AnimatorListenerAdapter showListener;

    private AnimatorListenerAdapter hideListener;

    private HnStackViewIndicatorListener indicatorListener;

    private ValueAnimator showAnimator;

    private ValueAnimator hideAnimator;

    /**
     * 当前的Alpha值
     */
    private float currentAlpha = MIN_ALPHA;

    /**
     * 渐现的起始Alpha
     */
    private float showStartAlpha = MIN_ALPHA;

    /**
     * 渐退的起始Alpha
     */
    private float hideStartAlpha = MAX_ALPHA;

    /**
     * 需要变化的Alpha量
     */
    private float showDelta = MAX_ALPHA - MIN_ALPHA;

    /**
     * 需要变化的Alpha量
     */
    private float hideDelta = MIN_ALPHA - MAX_ALPHA;

    /**
     * 指示器是否正显示
     */
    private boolean visible = false;

    /**
     * 是否正在做显示动画
     */
    private boolean showAnimating = false;

    /**
     * 是否正在做隐藏动画
     */
    private boolean hideAnimating = false;

    /**
     * 圆点的数量
     */
    private int dotsCount;

    /**
     * HnStackViewIndicator构造方法
     *
     * @param context 上下文
     */
    public HnStackViewIndicator(Context context) {
        this(context, null);
    }

    /**
     * HnStackViewIndicator构造方法
     *
     * @param context 上下文
     * @param attrs 属性集合
     */
    public HnStackViewIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.hwDotsPageIndicatorStyle);
    }

    /**
     * HnStackViewIndicator构造方法
     *
     * @param context 上下文
     * @param attrs 属性集合
     * @param defStyle 应用风格
     */
    public HnStackViewIndicator(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mIsForcedVertical = true;
        initData(super.getContext(), attrs, defStyle);
        // Runs last in construction, so the margins it zeroes are the values the view starts with.
        initialize();
    }

    /**
     * 设置小圆点数量
     *
     * @param dcount 数量
     */
    public void setIndicatorDotsCount(int dcount) {
        this.dotsCount = dcount;
        setPageCount(dcount);
    }

    private void initialize() {
        mTopMargin = mBottomMargin = 0;
        // The interpolator must exist before initAnimators, since both animators are given it when
        // they are built.
        interpolator = HnInterpolatorBuilder.createSharpCurveInterpolator();
        // The handler is bound to the looper of the thread running the constructor, and its
        // auto-hide messages are handled there.
        handler = new IndicatorHandler(this);
        initAnimators();
    }

    /**
     * 启动指示器动画
     */
    public void startIndicatorAnimation() {
        // With one dot or none, the dots animation is not started and mIsTurnedPages stays as it
        // was.
        if (dotsCount > 1) {
            super.startDotsAnimation();
            mIsTurnedPages = true;
        }
    }

    private void initAnimators() {
        showListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Marking the indicator visible at the start lets a hide requested mid-fade cancel
                // this fade instead of being ignored.
                visible = true;
                showAnimating = true;
                currentAlpha = showStartAlpha;
                setAlpha(showStartAlpha);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after onAnimationCancel too. The cleared flag makes
                // a cancelled fade skip the full-alpha finish and the hide scheduling.
                if (!showAnimating) {
                    return;
                }
                currentAlpha = MAX_ALPHA;
                hideStartAlpha = MAX_ALPHA;
                setAlpha(MAX_ALPHA);
                showAnimating = false;
                // Any pending hide is dropped first, so only one hide message waits, due 1000 ms
                // after this fade ends.
                handler.removeMessages(MSG_HIDE);
                handler.sendEmptyMessageDelayed(MSG_HIDE, AUTO_HIDE_DELAY_MS);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                showAnimating = false;
                // The next fade-out begins from the alpha reached, for example 0.4 if the fade-in
                // was cancelled at that point.
                hideStartAlpha = currentAlpha;
            }
        };
        hideListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                currentAlpha = hideStartAlpha;
                setAlpha(hideStartAlpha);
                hideAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Same guard: after a cancel, the end callback leaves alpha and visible alone.
                if (!hideAnimating) {
                    return;
                }
                currentAlpha = MIN_ALPHA;
                showStartAlpha = MIN_ALPHA;
                setAlpha(MIN_ALPHA);
                visible = false;
                hideAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hideAnimating = false;
                // Cancel clears visible and records the alpha reached, so the fade-in that follows
                // starts from it.
                visible = false;
                showStartAlpha = currentAlpha;
            }
        };
        showAnimator = createShowAnimator(this);
        showAnimator.addListener(showListener);
        hideAnimator = createHideAnimator(this);
        hideAnimator.addListener(hideListener);
    }

    /**
     * 用于设置颜色
     *
     * @param selected 选中的颜色
     * @param unselected 未选中的颜色
     */
    public void setDotColours(int selected, int unselected) {
        mSelectedColour = selected;
        mUnselectedColour = unselected;
        mUnselectedPaint.setColor(mUnselectedColour);
        mSelectedPaint.setColor(mSelectedColour);
        mPreviousSelectedPaint.setColor(mSelectedColour);
    }

    @Override
    public void setSelectedPage(int position) {
        super.setSelectedPage(position);
    }

    /**
     * 重新延时发送隐藏消息，用于自动隐藏
     */
    public void scheduleAutoHide() {
        // Removing first restarts the 1000 ms countdown instead of queuing a second hide.
        handler.removeMessages(MSG_HIDE);
        handler.sendEmptyMessageDelayed(MSG_HIDE, AUTO_HIDE_DELAY_MS);
    }

    /**
     * 隐藏渐变动画
     *
     * @param view 要改变透明度的视图
     * @return 渐变动画
     */
    private ValueAnimator createHideAnimator(final View view) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(MIN_ALPHA, MAX_ALPHA);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (valueAnimator == null) {
                    return;
                }
                float fraction = (float) valueAnimator.getAnimatedValue();
                // hideDelta is negative, so alpha falls from hideStartAlpha toward 0. With
                // hideStartAlpha 1 and fraction 0.5, alpha is 0.5.
                currentAlpha = hideStartAlpha + hideDelta * fraction;
                view.setAlpha(currentAlpha);
            }
        });
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.setDuration(HIDE_DURATION_MS);
        return valueAnimator;
    }

    /**
     * 用于重置渐现动画的起始位置，并开启渐现动画
     */
    public void showIndicator() {
        // The listener hears every show request, even ones that change nothing on screen.
        if (indicatorListener != null) {
            indicatorListener.onShowIndicator();
        }
        if (visible) {
            // Reverses a fade-out. Cancelling it sets showStartAlpha to the current alpha and
            // clears visible, so the fade-in covers only the rest. At alpha 0.4, showDelta is 0.6
            // and the duration is 0.6 / 1 * 150 = 90 ms.
            if (hideAnimating) {
                hideAnimator.cancel();
                showDelta = MAX_ALPHA - showStartAlpha;
                showAnimator.setDuration((long) (showDelta / (MAX_ALPHA - MIN_ALPHA) * SHOW_DURATION_MS));
                showAnimator.start();
            } else {
                // If already fully shown, only the auto-hide countdown restarts. During a fade-in
                // nothing is done, since that fade's end schedules the hide.
                if (!showAnimating) {
                    scheduleAutoHide();
                }
            }
        } else {
            showAnimator.start();
        }
    }

    /**
     * 用于重置渐退动画的起始位置，并开启渐退动画
     */
    public void hideIndicator(boolean isSettingStart) {
        // A hidden indicator, or one already fading out, ignores the request, and the listener is
        // not told.
        if (!visible || hideAnimating) {
            return;
        }
        if (indicatorListener != null) {
            indicatorListener.onHideIndicator(isSettingStart);
            indicatorListener.onHideIndicator();
        }
        // Reverses a fade-in; its cancel sets hideStartAlpha to the current alpha. At alpha 0.5,
        // hideDelta is -0.5 and the duration is 0.5 / 1 * 300 = 150 ms.
        if (showAnimating) {
            showAnimator.cancel();
            hideDelta = MIN_ALPHA - hideStartAlpha;
            hideAnimator.setDuration((long) (-hideDelta / (MAX_ALPHA - MIN_ALPHA) * HIDE_DURATION_MS));
            hideAnimator.start();
        } else {
            hideAnimator.start();
        }
    }

    /**
     * 渐现动画
     *
     * @param view 要改变透明度的视图
     * @return 渐现动画
     */
    private ValueAnimator createShowAnimator(final View view) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(MIN_ALPHA, MAX_ALPHA);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (valueAnimator == null) {
                    return;
                }
                float fraction = (float) valueAnimator.getAnimatedValue();
                // At showStartAlpha 0, showDelta 1 and fraction 0.25, alpha becomes 0.25.
                currentAlpha = showStartAlpha + showDelta * fraction;
                view.setAlpha(currentAlpha);
            }
        });
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.setDuration(SHOW_DURATION_MS);
        return valueAnimator;
    }

    public void setIndicatorListener(HnStackViewIndicatorListener listener) {
        indicatorListener = listener;
    }
}
