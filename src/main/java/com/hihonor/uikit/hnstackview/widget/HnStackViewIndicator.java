/*
 * Fades a vertical dots page indicator in and out. show() runs a 150 ms alpha animation, and when
 * it ends a delayed MSG_HIDE is posted through IndicatorHandler, which calls hide() one second
 * later to run a 300 ms fade-out. Both animators write the shared currentAlpha field. Their
 * listeners keep isShown, isShowAnimating and isHideAnimating in step, and they record the alpha
 * at which a cancelled animation stopped. With that alpha, show() and hide() can reverse a running
 * fade from its current value with a proportionally shorter duration, and the optional
 * HnStackViewIndicatorListener is told when a fade is started.
 */
package com.hihonor.uikit.hnstackview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import com.hihonor.uikit.hnstackview.R;
import com.hihonor.uikit.hwdotspageindicator.widget.HwDotsIndicator;

/**
 * Stack View的通知指示器，负责指示器的淡入显示与延时淡出隐藏。
 */
public class HnStackViewIndicator extends HwDotsIndicator {
    private static final String TAG = HnStackViewIndicator.class.getSimpleName();
    /**
     * These message codes are read by IndicatorHandler. MSG_HIDE is posted when a fade-in
     * completes or when scheduleHide() is called.
     */
    static final int MSG_SHOW = 0;
    static final int MSG_HIDE = 1;
    /**
     * This is how long the indicator stays fully visible before the posted MSG_HIDE leads to
     * hide().
     */
    private static final int HIDE_DELAY_MILLIS = 1000;
    private static final float MIN_ALPHA = 0.0F;
    private static final float MAX_ALPHA = 1.0F;
    /**
     * These are full-range durations. A reversal scales them by the alpha distance still to cover,
     * so reversing a fade-out at alpha 0.4 gives 0.6 × 150 = 90 ms.
     */
    private static final long SHOW_DURATION_MILLIS = 150;
    private static final long HIDE_DURATION_MILLIS = 300;

    /**
     * Holds the last alpha written to the view. A cancel copies it into showFromAlpha or
     * hideFromAlpha so the reverse fade starts where the old one stopped.
     */
    private float currentAlpha = MIN_ALPHA;
    private float showFromAlpha = MIN_ALPHA;
    private float hideFromAlpha = MAX_ALPHA;
    /**
     * Each frame computes alpha = from + delta × the animated value (0 to 1). show() sets the show
     * delta to 1 − showFromAlpha and hide() sets the hide delta to −hideFromAlpha when they
     * reverse a fade, so hideFromAlpha 0.7 yields 0.7 down to 0.
     */
    private float showAlphaDelta = MAX_ALPHA;
    private float hideAlphaDelta = -MAX_ALPHA;
    /**
     * isShown is true from the start of a fade-in until a fade-out ends or is cancelled. show()
     * and hide() branch on it.
     */
    private boolean isShown = false;
    private boolean isShowAnimating = false;
    private boolean isHideAnimating = false;

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private AnimatorListenerAdapter hideListener;
    private AnimatorListenerAdapter showListener;
    private Interpolator interpolator; // 插值器
    private Handler messageHandler;
    private HnStackViewIndicatorListener listener;

    /**
     * 创建StackView通知组件实例
     *
     * @param context 上下文环境
     */
    public HnStackViewIndicator(Context context) {
        this(context, null);
    }

    /**
     * 创建StackView通知组件实例
     *
     * @param context        上下文环境
     * @param attributeSet   自定义属性值的集合，定义于attrs和styles中
     */
    public HnStackViewIndicator(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.hwDotsPageIndicatorStyle);
    }

    /**
     * 创建StackView通知组件实例
     *
     * @param context         上下文环境
     * @param attributeSet    自定义属性值的集合，定义于attrs和styles中
     * @param styleDef        应用于view中的默认style
     */
    public HnStackViewIndicator(Context context, @Nullable AttributeSet attributeSet, int styleDef) {
        super(context, attributeSet, styleDef);
        // Vertical layout is forced before initData runs. init() then clears the margins and
        // builds the handler and the animators.
        mIsForcedVertical = true;
        initData(super.getContext(), attributeSet, styleDef);
        init();
    }

    /**
     * 初始化通知组件的布局属性、插值器、消息处理器及动画
     *
     */
    private void init() {
        mTopMargin = 0;
        mBottomMargin = 0;
        // The interpolator must exist before initAnimators() hands it to both animators. Created
        // later, they would hold null, and ValueAnimator treats a null interpolator as linear
        // timing.
        interpolator = HnInterpolatorBuilder.createSharpCurveInterpolator();
        messageHandler = new IndicatorHandler(this);
        initAnimators();
    }

    /**
     * 启动圆点动画并标记为已翻页
     *
     */
    public void startTurnedPagesAnimation() {
        super.startDotsAnimation();
        mIsTurnedPages = true;
    }

    /**
     * 设置通知组件选中与未选中圆点的颜色
     *
     * @param selectedColour    选中圆点的颜色
     * @param unselectedColour  未选中圆点的颜色
     */
    public void setColors(int selectedColour, int unselectedColour) {
        mSelectedColour = selectedColour;
        mUnselectedColour = unselectedColour;

        mUnselectedPaint.setColor(mUnselectedColour);
        mSelectedPaint.setColor(mSelectedColour);
        mPreviousSelectedPaint.setColor(mSelectedColour);
    }

    /**
     * 设置通知组件指示器圆点的数量
     *
     * @param dotsCount    指示器圆点的数量
     */
    public void setIndicatorDotsCount(int dotsCount) {
        setPageCount(dotsCount);
    }

    /**
     * 设置通知组件显示与隐藏的监听
     *
     * @param iListener    通知组件显示与隐藏的监听
     */
    public void setIndicatorListener(HnStackViewIndicatorListener iListener) {
        listener = iListener;
    }

    /**
     * 通知组件初始化各动画
     *
     */
    private void initAnimators() {
        // hideListener is attached to showAnimator below, so it tracks the fade-in.
        hideListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // ValueAnimator.cancel calls onAnimationCancel before onAnimationEnd. Clearing the
                // flag here makes the following onAnimationEnd return early instead of snapping to
                // full alpha and scheduling a hide, and hideFromAlpha keeps the alpha the fade-in
                // reached.
                isShowAnimating = false;
                hideFromAlpha = currentAlpha;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // isShown is set at the start, so a hide() that arrives mid fade-in is accepted
                // and reverses it. The view also jumps to showFromAlpha before the first frame.
                isShown = true;
                isShowAnimating = true;
                currentAlpha = showFromAlpha;
                setAlpha(showFromAlpha);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShowAnimating) {
                    return;
                }
                // On a natural end, alpha is pinned to exactly 1 and a single hide is scheduled
                // one second later. Any earlier pending hide is removed first.
                currentAlpha = MAX_ALPHA;
                hideFromAlpha = MAX_ALPHA;
                setAlpha(MAX_ALPHA);
                isShowAnimating = false;
                messageHandler.removeMessages(MSG_HIDE);
                messageHandler.sendEmptyMessageDelayed(MSG_HIDE, HIDE_DELAY_MILLIS);
            }
        };

        // showListener is attached to hideAnimator, so it tracks the fade-out.
        showListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled fade-out counts as hidden, so show() takes its reversal path.
                // showFromAlpha keeps the alpha where the fade-out stopped, for example 0.4.
                isHideAnimating = false;
                isShown = false;
                showFromAlpha = currentAlpha;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                currentAlpha = hideFromAlpha;
                setAlpha(hideFromAlpha);
                isHideAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // This return skips the snap to alpha 0 after a cancel, for the same reason as in
                // the fade-in listener.
                if (!isHideAnimating) {
                    return;
                }
                currentAlpha = MIN_ALPHA;
                showFromAlpha = MIN_ALPHA;
                setAlpha(MIN_ALPHA);
                isShown = false;
                isHideAnimating = false;
            }
        };

        // 创建展示动画
        showAnimator = createShowAnimator(this);
        showAnimator.addListener(hideListener);

        // 创建隐藏动画
        hideAnimator = createHideAnimator(this);
        hideAnimator.addListener(showListener);
    }

    /**
     * 创建用于显示通知指示器的动画
     *
     * @param view    显示动画的View对象
     * @return showAnimator    显示的动画对象
     */
    private ValueAnimator createShowAnimator(View view) {
        // The animated value always runs from 0 to 1. showFromAlpha and showAlphaDelta are read on
        // every frame, so values set just before start() take effect.
        ValueAnimator showAnimator = ValueAnimator.ofFloat(0F, MAX_ALPHA);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float curValue = (float) animation.getAnimatedValue();
                currentAlpha = showFromAlpha + showAlphaDelta * curValue;
                view.setAlpha(currentAlpha);
            }
        });

        showAnimator.setInterpolator(interpolator);
        showAnimator.setDuration(SHOW_DURATION_MILLIS);
        return showAnimator;
    }

    /**
     * 创建用于隐藏通知指示器的动画
     *
     * @param view 隐藏动画的View对象
     * @return hideAnimator  隐藏的动画对象
     */
    private ValueAnimator createHideAnimator(View view) {
        // With hideFromAlpha 1 and delta −1, an animated value of 0.25 gives alpha 0.75.
        ValueAnimator hideAnimator = ValueAnimator.ofFloat(MIN_ALPHA, MAX_ALPHA);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float curValue = (float) animation.getAnimatedValue();
                currentAlpha = hideFromAlpha + hideAlphaDelta * curValue;
                view.setAlpha(currentAlpha);
            }
        });
        hideAnimator.setInterpolator(interpolator);
        hideAnimator.setDuration(HIDE_DURATION_MILLIS);
        return hideAnimator;
    }

    /**
     * Handler在指定时间后发送消息用于隐藏指示器
     *
     */
    public void scheduleHide() {
        // Removing the pending message first means repeated calls restart the one-second countdown
        // instead of stacking hides.
        messageHandler.removeMessages(MSG_HIDE);
        messageHandler.sendEmptyMessageDelayed(MSG_HIDE, HIDE_DELAY_MILLIS);
    }

    /**
     * 隐藏通知指示器
     *
     */
    public void hide() {
        // Calls are ignored while hidden or while a fade-out is already running.
        if (!isShown || isHideAnimating) {
            return;
        }
        if (listener != null) {
            listener.onHideIndicator();
        }
        // cancel() must come before the delta is read, because the cancel callback stores the
        // current alpha in hideFromAlpha. For example, 0.5 gives a delta of −0.5 and a duration of
        // 150 ms.
        if (isShowAnimating) {
            showAnimator.cancel();
            hideAlphaDelta = MIN_ALPHA - hideFromAlpha;
            hideAnimator.setDuration((long) (-hideAlphaDelta / MAX_ALPHA * HIDE_DURATION_MILLIS));
            hideAnimator.start();
        } else {
            // From the fully shown state, hideFromAlpha is 1. The fade uses the delta and duration
            // that were last set.
            hideAnimator.start();
        }
    }

    /**
     * 显示通知指示器
     *
     */
    public void show() {
        // A fresh fade-in starts from showFromAlpha: 0 after a completed fade-out, or the value a
        // cancelled fade-out stopped at.
        if (!isShown) {
            showAnimator.start();
            if (listener != null) {
                listener.onShowIndicator();
            }
            return;
        }
        // Cancelling first stores currentAlpha in showFromAlpha. At alpha 0.4 the delta becomes
        // 0.6 and the duration 90 ms.
        if (isHideAnimating) {
            // 停止正在进行的隐藏动画
            hideAnimator.cancel();
            showAlphaDelta = MAX_ALPHA - showFromAlpha;
            showAnimator.setDuration((long) (showAlphaDelta / MAX_ALPHA * SHOW_DURATION_MILLIS));
            showAnimator.start();
            if (listener != null) {
                listener.onShowIndicator();
            }
            return;
        }
        // When fully shown and idle, the hide is postponed. During a fade-in nothing is done,
        // because that animation's end callback schedules the hide.
        if (!isShowAnimating) {
            scheduleHide();
        }
    }

    /**
     * 获取控件的全类名
     *
     * @return  控件的全类名
     */
    @Override
    public String getHonorWidgetName() {
        return HnStackViewIndicator.class.getName();
    }

    @Override
    public void setSelectedPage(int position) {
        super.setSelectedPage(position);
    }
}
