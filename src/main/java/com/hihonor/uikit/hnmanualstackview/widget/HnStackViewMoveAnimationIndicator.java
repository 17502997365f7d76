/*
 * Draws a vertical column of page dots that fades in on demand and fades out after a delay, with
 * the selected page painted in its own color. appear() and hide() drive two alpha animators. Their
 * listeners keep the shared flags isShow, isFadingIn and isFadingOut, and record the reached alpha
 * in currentOffset and currentScale, which the next fade's formula and duration read.
 * MessageHandler turns the delayed hide message into hide(). When there are more pages than
 * maxVisibleCount, only a window of dots is shown, and lastRoundPosition marks its last page;
 * setSelectedPage shifts that window one page per step while the move animator slides the dots.
 * calculateDotsPositions and calculateDotsRadius rebuild the static layout, which depends on the
 * view height, the count, the selection and the window.
 */
package com.hihonor.uikit.hnmanualstackview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmanualstackview.R;
import com.hihonor.uikit.hnmanualstackview.widget.listener.HnStackViewIndicatorListener;
import com.hihonor.uikit.hnstackview.widget.HnInterpolatorBuilder;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@SuppressWarnings({"squid:S1874", "squid:S1192"})
public final class HnStackViewMoveAnimationIndicator extends View {
    private static final String TAG = "HnStackMoveIndicator";

    // Message codes handled by MessageHandler: this one calls appear(), and DISAPPEAR_MESSAGE
    // calls hide().
    private static final int APPEAR_MESSAGE = 0;

    private static final int DISAPPEAR_MESSAGE = 1;

    private static final int DEFAULT_MAX_VISIBLE_COUNT = 6;

    // Delay in milliseconds before DISAPPEAR_MESSAGE is delivered; both scheduleHide and the end
    // of the appear animation use it.
    private static final int HIDE_DELAY_MILLIS = 1000;

    // Number of small border dots when the window is away from both ends; the expression
    // BORDER_DOT_COUNT / BORDER_DOT_COUNT used elsewhere evaluates to 1.
    private static final int BORDER_DOT_COUNT = 2;

    // Equals DEFAULT_MAX_VISIBLE_COUNT - 1, so the initial window starts at page 0, matching what
    // setMaxVisibleCount derives.
    private static final int DEFAULT_LAST_ROUND_POSITION = 5;

    private static final float TWO = 2.0f;

    private static final float ZERO = 0.0f;

    private static final float ONE = 1.0f;

    private static final float FULL_SCALE = 1.0f;

    // Full-length durations in milliseconds; a fade that resumes partway is shortened in
    // proportion, and calculateMoveDotsRadius uses MOVE_DURATION / APPEAR_DURATION so that
    // resizing finishes early.
    private static final long APPEAR_DURATION = 150L;

    private static final long MOVE_DURATION = 250L;

    private static final long DISAPPEAR_DURATION = 300L;

    // Diameter in pixels; drawing halves the stored sizes to get each circle's radius.
    private int bigDotSize;

    // Gap between neighbouring dots; the center-to-center pitch is bigDotSize + dotGap.
    private int dotGap;

    private Paint selectedPaint;

    private Paint unselectedPaint;

    private int selectedColor;

    private int unselectedColor;

    // Total page count; zero makes onDraw draw nothing.
    private int dotsCount;

    // Selected page, kept in 0..dotsCount-1 by setSelectedPage.
    private int currentPosition;

    private HnStackViewIndicatorListener listener;

    // 当前滑动到页数索引
    private int selectedDotIndex;

    // 最大显示数量，默认6个
    private int maxVisibleCount = DEFAULT_MAX_VISIBLE_COUNT;

    // 显示动画开始时的透明度
    private float currentOffset;

    // Signed alpha change applied by the disappear animator; hide() sets it to minus currentScale
    // so alpha ends at 0, and the initial -1 fades from full opacity.
    private float targetOffset = -1.0f;

    // 当前动画Alpha值
    private float currentAlpha;

    // True from the start of the appear animation until the disappear animation ends or is
    // cancelled.
    private boolean isShow;

    // Set when the disappear animation starts and cleared when it ends or is cancelled; appear()
    // and hide() read it to detect a running fade-out.
    private boolean isFadingIn;

    // Set when the appear animation starts and cleared when it ends or is cancelled, so it is true
    // while alpha is rising.
    private boolean isFadingOut;

    // Diameter of the border dots; dotRadii and movedDotRadii also store diameters, which are
    // halved when drawn.
    private int smallDotSize;

    // Horizontal center shared by every dot; only the y coordinate varies.
    private float centerX;

    private ValueAnimator appearAnimator;

    private AnimatorListenerAdapter appearListener;

    private ValueAnimator disappearAnimator;

    private AnimatorListenerAdapter disappearListener;

    // 显示动画的透明度变化量，delta = 1.0 - currentOffset
    private float scaleDelta = FULL_SCALE;

    // Alpha at which the disappear animator starts: the alpha reached when the appear animation is
    // cancelled, or 1 after it ends.
    private float currentScale = FULL_SCALE;

    // Y centers of the visible slots, one per visible dot (the smaller of dotsCount and
    // maxVisibleCount).
    private float[] dotPositions;

    // 动画过程中圆点位置
    private float[] movedDotPositions;

    // Sizes matching movedDotPositions; both arrays have maxVisibleCount + 1 entries and are
    // non-null only while the move animator runs, the extra entry being the dot that enters or
    // leaves.
    private float[] movedDotRadii;

    private Interpolator interpolator;

    // 当前最后一个可见圆点对应的页面索引
    private int lastRoundPosition = DEFAULT_LAST_ROUND_POSITION;

    // Delivers the appear and delayed hide messages on the looper of the thread that constructed
    // the view.
    private Handler handler;

    // Direction of the current window shift: true when the new page comes after currentPosition,
    // so dots slide up and a new dot enters at the bottom.
    private boolean movingForward;

    // While true, onDraw paints the moving layout and setSelectedPage skips rebuilding the static
    // arrays.
    private boolean isMoving;

    // Created lazily on the first window shift and reused afterwards.
    private ValueAnimator moveAnimator;

    // Sizes of the visible slots, computed only when dotsCount exceeds maxVisibleCount.
    private float[] dotRadii;

    // When true, delayed hide messages are ignored; hide() resets it to false when a full fade-out
    // starts.
    private boolean displayState = false;

    /**
     * 自定义控件构造函数
     *
     * @param context  上下文
     * @param attrs    资源属性
     * @param defStyle 主题样式
     */
    public HnStackViewMoveAnimationIndicator(@NonNull Context context, AttributeSet attrs, int defStyle) {
        // Style attributes are afterwards read with the themed context.
        super(createThemedContext(context, defStyle), attrs, defStyle);
        // initFromAttributes reads from getContext(), so it sees the themed context passed to
        // super; it also builds the paints, the handler and the animators, and every constructor
        // chains here.
        initFromAttributes(getContext(), attrs, defStyle);
    }

    /**
     * 自定义控件构造函数
     *
     * @param context 上下文
     * @param attrs   原始属性值
     */
    public HnStackViewMoveAnimationIndicator(@NonNull Context context, AttributeSet attrs) {
        // Uses the hwDotsPageIndicatorStyle theme attribute as the default style.
        this(context, attrs, R.attr.hwDotsPageIndicatorStyle);
    }

    /**
     * 自定义控件构造函数
     *
     * @param context 上下文
     */
    public HnStackViewMoveAnimationIndicator(Context context) {
        this(context, null);
    }

    // Keeps the indicator visible, because MessageHandler skips hide() while this is true.
    public void setDisplayState(boolean state) {
        displayState = state;
    }

    // Receives onShowIndicator when a fade-in starts and onHideIndicator when hide() proceeds; may
    // be null.
    public void setIndicatorListener(HnStackViewIndicatorListener l) {
        listener = l;
    }

    /**
     * 处理显示与延迟隐藏消息
     */
    @NBSInstrumented
    private static class MessageHandler extends Handler {
        public transient NBSRunnableInspect nbsHandler;

        /**
         * Strong reference to the indicator; queued messages keep it reachable until they are
         * delivered.
         */
        final HnStackViewMoveAnimationIndicator indicator;

        MessageHandler(HnStackViewMoveAnimationIndicator indicator) {
            super();
            nbsHandler = new NBSRunnableInspect();
            this.indicator = indicator;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // preRunMethod is paired with sufRunMethod on every exit, including the early null
            // return below.
            NBSRunnableInstrumentation.preRunMethod(this);
            if (msg == null) {
                HnLogger.info(TAG, "handleMessage: msg is null");
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            switch (msg.what) {
                case APPEAR_MESSAGE:
                    indicator.appear();
                    break;
                case DISAPPEAR_MESSAGE:
                    // While displayState is set, a hide request is dropped rather than postponed,
                    // so hiding again needs a later scheduleHide.
                    if (!indicator.displayState) {
                        indicator.hide();
                    }
                    break;
                default:
                    break;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    /**
     * 清除handler消息，并且延迟隐藏
     */
    public void scheduleHide() {
        // Removing the pending message first restarts the one-second countdown, so repeated calls
        // keep pushing the hide back.
        handler.removeMessages(DISAPPEAR_MESSAGE);
        handler.sendEmptyMessageDelayed(DISAPPEAR_MESSAGE, HIDE_DELAY_MILLIS);
    }

    /**
     * 显示渐变动画
     */
    public void appear() {
        HnLogger.info(TAG, "appear mIsShow " + isShow);
        // When already shown: if the disappear animator runs (isFadingIn), it is reversed; if
        // neither animator runs, the hide countdown restarts; if the appear animator runs
        // (isFadingOut), nothing happens.
        if (isShow) {
            if (isFadingIn) {
                disappearAnimator.cancel();
                // The fade-in covers only the remaining alpha, and its duration shrinks in
                // proportion: with currentOffset 0.4, scaleDelta is 0.6 and the duration is 0.6 *
                // 150 = 90 ms.
                scaleDelta = FULL_SCALE - currentOffset;
                appearAnimator.setDuration(
                        (long) (scaleDelta / 1.0f * APPEAR_DURATION));
                appearAnimator.start();
                if (listener != null) {
                    listener.onShowIndicator();
                }
            } else if (!isFadingOut) {
                scheduleHide();
            }
            return;
        }
        // Not shown yet: start a fade-in from currentOffset; its end listener posts the delayed
        // hide.
        appearAnimator.start();
        if (listener != null) {
            listener.onShowIndicator();
        }
    }

    /**
     * 消失渐变动画效果
     */
    public void hide() {
        HnLogger.info(TAG, "disappear");
        // Nothing to do when the view is hidden or already fading out.
        if (!isShow || isFadingIn) {
            return;
        }
        if (listener != null) {
            listener.onHideIndicator();
        }
        // The appear animator is running: stop it and fade out from currentScale with a duration
        // scaled by that alpha; for example, currentScale 0.5 gives targetOffset -0.5 and 150 ms.
        if (isFadingOut) {
            appearAnimator.cancel();
            targetOffset = ZERO - currentScale;
            disappearAnimator.setDuration(
                    (long) (-targetOffset / 1.0f * DISAPPEAR_DURATION));
            disappearAnimator.start();
            return;
        }
        // A full fade-out clears displayState, so later delayed hide messages take effect again.
        displayState = false;
        disappearAnimator.start();
    }

    /**
     * 切换
     */
    public void toggle() {
        // Only logs; it changes no visibility state.
        HnLogger.info(TAG, "toggle");
    }

    // Static because it runs inside the super(...) argument, before the instance exists; it wraps
    // the caller's context with the indicator's default theme via HwWidgetCompat.wrapContext.
    private static Context createThemedContext(Context baseContext, int defStyle) {
        return HwWidgetCompat.wrapContext(
                baseContext, defStyle, R.style.Theme_Magic_HwDotsPageIndicator);
    }

    private void initFromAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(
                attrs, R.styleable.HwDotsPageIndicator, defStyle, 0);

        // Attribute colors take priority; otherwise the accent and control colors from resources
        // are used.
        selectedColor = array.getColor(R.styleable.HwDotsPageIndicator_hwSelectedDotColor,
                ContextCompat.getColor(getContext(), R.color.magic_accent));
        unselectedColor = array.getColor(R.styleable.HwDotsPageIndicator_hwUnselectedDotColor,
                ContextCompat.getColor(getContext(), R.color.magic_control_normal_3));

        Resources res = getResources();
        // Dimensions come from resources, not from the styled attributes.
        dotGap = res.getDimensionPixelSize(R.dimen.indicator_gap);
        bigDotSize = res.getDimensionPixelSize(R.dimen.indicator_big_dot_size);
        smallDotSize = res.getDimensionPixelSize(R.dimen.indicator_small_dot_size);

        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint.setColor(unselectedColor);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(selectedColor);

        dotsCount = 0;  // Blank until set otherwise
        // The interpolator must exist before initAnimators, which hands it to both fade animators
        // when they are created.
        interpolator = HnInterpolatorBuilder.createSharpCurveInterpolator();  //添加插值器
        // Created before the animators because the appear end listener posts to it.
        handler = new MessageHandler(this);
        initAnimators();  //添加消失与显示动画
        // Recycled only after all attribute reads.
        array.recycle();
    }

    private void initAnimators() {
        // On start, the appear listener marks the view shown and sets isFadingOut, jumping alpha
        // to currentOffset. On cancel, it records the reached alpha in currentScale. On end, it
        // pins alpha to 1 and queues the delayed hide.
        appearListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isShow = true;
                isFadingOut = true;
                currentAlpha = currentOffset;
                setAlpha(currentOffset);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isFadingOut = false;
                currentScale = currentAlpha;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                currentAlpha = FULL_SCALE;
                currentScale = FULL_SCALE;
                setAlpha(FULL_SCALE);
                isFadingOut = false;
                handler.removeMessages(DISAPPEAR_MESSAGE);
                handler.sendEmptyMessageDelayed(DISAPPEAR_MESSAGE, HIDE_DELAY_MILLIS);
            }
        };
        // On start, the disappear listener sets alpha to currentScale and marks isFadingIn. On
        // end, it hides fully and resets currentOffset to 0. On cancel, it clears the flags and
        // keeps the reached alpha in currentOffset.
        disappearListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                currentAlpha = currentScale;
                setAlpha(currentScale);
                isFadingIn = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                currentAlpha = ZERO;
                currentOffset = ZERO;
                setAlpha(ZERO);
                isShow = false;
                isFadingIn = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isFadingIn = false;
                isShow = false;
                currentOffset = currentAlpha;
            }
        };
        // Each animator is created once and restarted; appear() and hide() change its duration in
        // place.
        appearAnimator = createAppearAnimator(this);
        appearAnimator.addListener(appearListener);
        disappearAnimator = createDisappearAnimator(this);
        disappearAnimator.addListener(disappearListener);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Up to maxVisibleCount pages, every dot is drawn at full size; beyond that, a window of
        // dots is drawn, static or mid-shift depending on isMoving.
        if (dotsCount > 0) {
            if (dotsCount <= maxVisibleCount) {
                drawUnselectedDots(canvas);
                drawSelected(canvas);
            } else if (!isMoving) {
                drawCustomizeCard(canvas);
            } else {
                drawMovedCustomizeCard(canvas);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired width is one big dot plus horizontal padding.
        int requestedWidth = getDesiredWidth();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int width;
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                width = Math.min(widthSize, requestedWidth);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                width = requestedWidth;
                break;
        }

        setMeasuredDimension(width, heightMeasureSpec);

        // Positions depend on getHeight(), so they are rebuilt on each measure pass.
        calculateDotsPositions();
        calculateDotsRadius();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Rebuilds the dot layout for the new height, because the column is centered vertically
        // within it.
        setMeasuredDimension(w, h);
        calculateDotsPositions();
        calculateDotsRadius();
    }

    /**
     * 设置圆点数量
     *
     * @param count 圆点数量
     */
    public void setIndicatorDotsCount(int count) {
        // A repeated count is ignored; requestLayout triggers a new measure pass, since positions
        // depend on size.
        if (count != dotsCount && dotsCount >= 0) {
            dotsCount = count;
            calculateDotsPositions();
            calculateDotsRadius();
            requestLayout();
            invalidate();
        }
    }

    /**
     * 设置最大显示数量
     *
     * @param maxCount 最大显示数量
     */
    public void setMaxVisibleCount(int maxCount) {
        // Puts the window at its start, so the last visible dot is page maxCount - 1; the layout
        // arrays are not rebuilt here.
        maxVisibleCount = maxCount;
        lastRoundPosition = maxCount - 1;
    }

    /**
     * 设置选中索引
     *
     * @param position 索引值
     */
    public void setSelectedPage(int position) {
        HnLogger.info(TAG, "setSelectedPage: position is " + position
                + " and mCurrentPosition is " + currentPosition);
        // An out-of-range position or an empty indicator leaves the state unchanged.
        if (position < 0 || dotsCount <= 0 || position >= dotsCount) {
            return;
        }
        // One window step per page of distance: each updateLastRoundPosition call shifts the
        // window by at most one page and restarts the move animation. currentPosition still holds
        // the old page here, so each step's direction is compared against it.
        if (dotsCount > maxVisibleCount) {
            int range = Math.abs(position - currentPosition);
            for (int i = 0; i < range; i++) {
                updateLastRoundPosition(position);
            }
        }
        currentPosition = position;
        // Slot of the selected page within the window, whose first page is lastRoundPosition -
        // (maxVisibleCount - 1). Example: with maxVisibleCount 6, moving from page 4 to 5 shifts
        // lastRoundPosition from 5 to 6, giving slot 5 + 5 - 6 = 4, one before the small last dot.
        selectedDotIndex = position + maxVisibleCount - 1 - lastRoundPosition;
        HnLogger.info(TAG, "setSelectedPage: mCurrentPosition=" + currentPosition
                + ", mMaxVisibleCount=" + maxVisibleCount
                + ", mLastRoundPosition=" + lastRoundPosition
                + ", mRealSelectPosition=" + selectedDotIndex);
        // While a shift animates, its final frame rebuilds the static arrays instead.
        if (isMoving) {
            return;
        }
        calculateDotsPositions();
        calculateDotsRadius();
        invalidate();
    }

    /**
     * 设置圆点颜色
     *
     * @param selectedColor   选中项
     * @param unselectedColor 未选中项
     */
    public void setColors(int selectedColor, int unselectedColor) {
        // The new colors take effect at the next draw.
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;

        unselectedPaint.setColor(unselectedColor);
        selectedPaint.setColor(selectedColor);
    }

    private void calculateDotsPositions() {
        // Offset by padding.
        int paddingTop = getPaddingTop();
        int totalHeight = getHeight() - getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int availableHeight = totalHeight - paddingTop;
        // Centers the column vertically and moves to the first dot's center. Example: with height
        // 100, no padding, desired height 44 and bigDotSize 8, the offset is (100 - 44) / 2 + 4 =
        // 32; with dotGap 4, the dots sit at 32, 44, 56 and 68.
        float dotOffset = paddingTop + (availableHeight - getDesiredHeight()) / TWO + bigDotSize / TWO;
        dotPositions = new float[Math.min(dotsCount, maxVisibleCount)];
        for (int i = 0; i < Math.min(dotsCount, maxVisibleCount); i++) {
            // Every slot uses the big-dot pitch, small border dots included, so sizes can change
            // without moving centers.
            dotPositions[i] = dotOffset + i * (bigDotSize + dotGap);
        }
        centerX = paddingLeft + bigDotSize / TWO;
    }

    // Only windowed mode needs per-slot sizes, because with few pages every dot is drawn big.
    private void calculateDotsRadius() {
        HnLogger.info(TAG, "calculateDotsRadius");
        if (dotsCount <= maxVisibleCount) {
            return;
        }
        dotRadii = new float[maxVisibleCount];
        for (int i = 0; i < maxVisibleCount; i++) {
            // Both end slots start small; the checks below enlarge an end slot that holds the
            // first or last page.
            if (i == 0 || i == maxVisibleCount - 1) {
                dotRadii[i] = smallDotSize;
            } else {
                dotRadii[i] = bigDotSize;
            }
        }
        // The window is at its start and the selection is before its last page, so slot 0 holds
        // page 0 and is drawn big.
        if (lastRoundPosition == maxVisibleCount - 1
                && currentPosition < lastRoundPosition) {
            dotRadii[0] = bigDotSize;
        }
        // The window reaches the last page, so the last slot is drawn big.
        if (lastRoundPosition == dotsCount - 1) {
            dotRadii[maxVisibleCount - 1] = bigDotSize;
        }
    }

    private int getDesiredHeight() {
        int desiredHeight = 0;
        // drawBigDotAhead is true exactly when calculateDotsRadius leaves slot 0 small, and
        // drawBigDotBack when it leaves the last slot small. Example with both ends small,
        // maxVisibleCount 6, big 8, small 4 and gap 4: 4*8 + 2*4 + 5*4 = 60.
        boolean drawBigDotAhead = lastRoundPosition != maxVisibleCount - 1
                || currentPosition >= lastRoundPosition;
        boolean drawBigDotBack = lastRoundPosition != dotsCount - 1;
        if (dotsCount <= maxVisibleCount) {
            desiredHeight = dotsCount * bigDotSize
                    + (dotsCount - 1) * dotGap;
        } else if (drawBigDotAhead && drawBigDotBack) {
            desiredHeight = (maxVisibleCount - 2) * bigDotSize
                    + BORDER_DOT_COUNT * smallDotSize
                    + (maxVisibleCount - 1) * dotGap;
        } else {
            desiredHeight = (maxVisibleCount - 1) * bigDotSize
                    + smallDotSize
                    + (maxVisibleCount - 1) * dotGap;
        }
        return desiredHeight;
    }

    // Builds the reused move animator, a value from 0 to 1 that drives calculateMoveDotsPositions
    // and calculateMoveDotsRadius on each frame.
    private ValueAnimator getIndicatorMoveAnimator() {
        HnLogger.info(TAG, "getIndicatorMoveAnimator");
        float startValue = ZERO;
        float endValue = ONE;
        ValueAnimator anim = ValueAnimator.ofFloat(startValue, endValue);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                HnLogger.info(
                        TAG, "getIndicatorMoveAnimator, onAnimationUpdate: value " + value);
                // At the final value, the static layout for the new window is rebuilt and drawn;
                // isMoving is cleared first so onDraw takes the static branch.
                if (Float.compare(value, ONE) == 0) {
                    isMoving = false;
                    calculateDotsPositions();
                    calculateDotsRadius();
                    invalidate();
                    return;
                }
                calculateMoveDotsPositions(value);
                calculateMoveDotsRadius(value);
                invalidate();
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // maxVisibleCount + 1 entries (the division equals 1): the visible slots plus the
                // dot that enters or leaves.
                movedDotPositions = new float[maxVisibleCount
                        + BORDER_DOT_COUNT / BORDER_DOT_COUNT];
                movedDotRadii = new float[maxVisibleCount + BORDER_DOT_COUNT / BORDER_DOT_COUNT];
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                HnLogger.info(TAG, "getIndicatorMoveAnimator, onAnimationEnd");
                // Clearing the arrays makes drawMovedCustomizeCard return early if it runs after
                // the move.
                movedDotPositions = null;
                movedDotRadii = null;
                isMoving = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                HnLogger.info(TAG, "onAnimationCancel: onAnimationCancel");
                movedDotPositions = null;
                movedDotRadii = null;
                isMoving = false;
                // A cancelled move, such as one interrupted when a new step starts, restarts the
                // hide countdown.
                scheduleHide();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // 重复时的动作,暂无处理动作
            }
        });
        anim.setInterpolator(HnInterpolatorBuilder.createFrictionInterpolator());
        anim.setDuration(MOVE_DURATION);
        return anim;
    }

    // Forward, entry 0 stays in slot 0 while it shrinks away, entries 1..maxVisibleCount-1 slide
    // up one pitch into the previous slot, and the last entry rises from one pitch below into the
    // last slot. Backward, entry 0 drops from one pitch above into slot 0, the middle entries
    // slide down one slot, and the last entry stays in the last slot.
    private void calculateMoveDotsPositions(float ratio) {
        HnLogger.info(TAG, "calculateMoveDotsPositions");
        if (movedDotPositions == null || dotPositions == null) {
            HnLogger.error(TAG, "calculateMoveDotsPositions: ");
            return;
        }
        // Example moving forward with pitch 12 and ratio 0.25: entry 2 sits 3 pixels above slot 2.
        int delta = getDotsInterval();
        for (int i = 0; i <= maxVisibleCount; i++) {
            if (i == 0) {
                if (movingForward) {
                    movedDotPositions[i] = dotPositions[i];
                } else {
                    movedDotPositions[i] = dotPositions[i] - (ONE - ratio) * delta;
                }
            } else if (i == maxVisibleCount) {
                if (movingForward) {
                    movedDotPositions[i] = dotPositions[i - 1]
                            + delta * (ONE - ratio);
                } else {
                    movedDotPositions[i] = dotPositions[i - 1];
                }
            } else {
                if (movingForward) {
                    movedDotPositions[i] = dotPositions[i]
                            - delta * ratio;
                } else {
                    movedDotPositions[i] = dotPositions[i - 1] + delta * ratio;
                }
            }
        }
    }

    private void calculateMoveDotsRadius(float ratio) {
        if (movedDotRadii == null || dotRadii == null) {
            HnLogger.error(TAG, "calculateMoveDotsRadius, "
                    + "mMoveDotRadius or mDotRadius is null");
            return;
        }
        // Sizes finish changing early: the value is scaled by 250/150 and capped at 1, so 0.3
        // becomes 0.5, and any value from 0.6 upward becomes 1.
        ratio = Math.min(ratio * MOVE_DURATION / APPEAR_DURATION, ONE);
        if (movingForward) {
            // Forward, the leaving top entry shrinks to nothing and entry 1 shrinks into the new
            // small top end. The old last slot grows to big, and the entering entry grows to big
            // when currentPosition is one of the last two pages, otherwise to small.
            movedDotRadii[0] = dotRadii[0] * (ONE - ratio);
            movedDotRadii[1] = smallDotSize + (bigDotSize - smallDotSize) * (ONE - ratio);
            for (int i = 2; i < maxVisibleCount - 1; i++) {
                movedDotRadii[i] = bigDotSize;
            }
            movedDotRadii[maxVisibleCount - 1]
                    = smallDotSize + (bigDotSize - smallDotSize) * ratio;
            if (currentPosition >= dotsCount - BORDER_DOT_COUNT) {
                movedDotRadii[maxVisibleCount] = bigDotSize * ratio;
            } else {
                movedDotRadii[maxVisibleCount] = smallDotSize * ratio;
            }
        } else {
            // Backward, the entering top entry grows to big when the window is back at its start
            // and the selection is before its last page, otherwise to small. Entry 1 grows to big,
            // the entry arriving in the last slot shrinks to small, and the leaving bottom entry
            // shrinks from its old size to nothing.
            if (lastRoundPosition <= maxVisibleCount - 1
                    && currentPosition < lastRoundPosition) {
                movedDotRadii[0] = bigDotSize * ratio;
            } else {
                movedDotRadii[0] = smallDotSize * ratio;
            }
            movedDotRadii[1] = smallDotSize + (bigDotSize - smallDotSize) * ratio;
            for (int i = 2; i < maxVisibleCount - 1; i++) {
                movedDotRadii[i] = bigDotSize;
            }
            movedDotRadii[maxVisibleCount - 1]
                    = bigDotSize - (bigDotSize - smallDotSize) * ratio;
            movedDotRadii[maxVisibleCount] = dotRadii[maxVisibleCount - 1] * (ONE - ratio);
        }
    }

    // Shifts the window by at most one page toward position and starts the move animation. It
    // returns without animating when no shift is needed, or when jumping between the first and
    // last page, which sets the window to the matching end at once.
    private void updateLastRoundPosition(int position) {
        if (position == 0 && lastRoundPosition == dotsCount - 1) {
            // 从末页跳回首页，不播放移动动画
            lastRoundPosition = maxVisibleCount - 1;
            return;
        } else if (position == dotsCount - 1
                && lastRoundPosition == maxVisibleCount - 1) {
            // 从首页跳到末页，不播放移动动画
            lastRoundPosition = dotsCount - 1;
            return;
        } else if (position < 0 || position >= lastRoundPosition) {
            if (lastRoundPosition != dotsCount - 1) {
                lastRoundPosition++;
            } else {
                return;
            }
        } else if (lastRoundPosition > maxVisibleCount - 1
                && position <= lastRoundPosition - maxVisibleCount + 1) {
            // Position at or before the first visible page while the window is not at its start:
            // shift back. Example: with maxVisibleCount 6, lastRoundPosition 6 and position 1, the
            // result is 5.
            lastRoundPosition--;
        } else {
            return;
        }
        startMoveAnimation(position);
    }

    private void cancelMoveAnimator() {
        if (moveAnimator != null) {
            moveAnimator.cancel();
        }
    }

    private void startMoveAnimation(int position) {
        // Cancel first, because its listener clears isMoving and the moved arrays; isMoving is set
        // afterwards, and the arrays are reallocated when the animator starts.
        cancelMoveAnimator();
        isMoving = true;
        if (moveAnimator == null) {
            moveAnimator = getIndicatorMoveAnimator();
        }
        // Compared with currentPosition before setSelectedPage updates it, so this reflects the
        // direction of the requested move.
        movingForward = position > currentPosition;
        moveAnimator.start();
    }

    // Dots stack vertically, so one big dot sets the content width.
    private int getDesiredWidth() {
        return getPaddingLeft()
                + bigDotSize
                + getPaddingRight();
    }

    private void drawUnselectedDots(Canvas canvas) {
        if (canvas == null) {
            HnLogger.info(TAG, "drawUnSelected: Canvas is null when drawUnSelected");
            return;
        }
        // Few-pages mode: one dot per page in its own slot, skipping the selected page, which
        // drawSelected paints on top.
        for (int position = 0; position < dotsCount; position++) {
            if (position == currentPosition) {
                continue;
            }
            // Falls back to y 0 when positions were never computed.
            float pageY = dotPositions != null ? dotPositions[position] : 0;
            float radius = dotsCount <= maxVisibleCount ? bigDotSize / TWO : smallDotSize / TWO;
            canvas.drawCircle(centerX, pageY, radius, unselectedPaint);
        }
    }

    private void drawSelected(Canvas canvas) {
        if (canvas == null) {
            HnLogger.info(TAG, "drawSelected: canvas is null when drawSelected");
            return;
        }
        // Indexes dotPositions by page, which works because this path runs only when every page
        // has a slot.
        float selectedPageY = dotPositions != null ? dotPositions[currentPosition] : 0;
        canvas.drawCircle(centerX, selectedPageY, bigDotSize / TWO, selectedPaint);
    }

    private void drawCustomizeCard(Canvas canvas) {
        HnLogger.info(TAG, "drawCustomizeCard");
        if (dotPositions == null
                || dotRadii == null
                || selectedPaint == null
                || unselectedPaint == null) {
            HnLogger.error(TAG, "drawCustomizeCard: the params of dot is wrong");
            return;
        }
        // Each visible slot is drawn at its own size, and the slot at selectedDotIndex uses the
        // selected paint.
        for (int index = 0; index < maxVisibleCount; index++) {
            if (index == selectedDotIndex) {
                canvas.drawCircle(centerX, dotPositions[index],
                        dotRadii[index] / TWO, selectedPaint);
            } else {
                canvas.drawCircle(centerX, dotPositions[index],
                        dotRadii[index] / TWO, unselectedPaint);
            }
        }
    }

    private void drawMovedCustomizeCard(Canvas canvas) {
        HnLogger.info(TAG, "drawMovedCustomizeCard");
        if (movedDotPositions == null || movedDotRadii == null
                || selectedPaint == null || unselectedPaint == null) {
            HnLogger.error(TAG, "drawMovedCustomizeCard: the params of dot is wrong");
            return;
        }
        // Moving forward, entry i ends in slot i - 1, so the selected slot is drawn by entry
        // selectedDotIndex + 1; selectedDotIndex < currentPosition holds when the window's first
        // page is past page 0. Moving backward, entries end at their own index, so no adjustment
        // is made.
        int selectedIndex = (selectedDotIndex < currentPosition && movingForward)
                ? selectedDotIndex + BORDER_DOT_COUNT / BORDER_DOT_COUNT : selectedDotIndex;
        for (int index = 0; index <= maxVisibleCount; index++) {
            if (index == selectedIndex) {
                canvas.drawCircle(centerX, movedDotPositions[index],
                        movedDotRadii[index] / TWO, selectedPaint);
            } else {
                canvas.drawCircle(centerX, movedDotPositions[index],
                        movedDotRadii[index] / TWO, unselectedPaint);
            }
        }
    }

    // Center-to-center distance between neighbouring slots.
    private int getDotsInterval() {
        return bigDotSize + dotGap;
    }

    private ValueAnimator createAppearAnimator(View view) {
        float startValue = ZERO;
        float endValue = ONE;
        ValueAnimator anim = ValueAnimator.ofFloat(startValue, endValue);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                // Alpha rises from currentOffset by scaleDelta; with scaleDelta = 1 -
                // currentOffset, it ends at exactly 1.
                currentAlpha = currentOffset + scaleDelta * value;
                view.setAlpha(currentAlpha);
            }
        });
        // Uses the interpolator field as it stands when initAnimators runs.
        anim.setInterpolator(interpolator);
        anim.setDuration(APPEAR_DURATION);
        return anim;
    }

    private ValueAnimator createDisappearAnimator(View view) {
        //结束值与开始时的currentAlpha值计算差值
        float startValue = ZERO;
        float endValue = ONE;
        ValueAnimator anim = ValueAnimator.ofFloat(startValue, endValue);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                // Alpha falls from currentScale by -targetOffset; because hide() sets targetOffset
                // to -currentScale, it ends at 0.
                currentAlpha = currentScale + targetOffset * value;
                view.setAlpha(currentAlpha);
            }
        });
        anim.setInterpolator(interpolator);
        anim.setDuration(DISAPPEAR_DURATION);
        return anim;
    }

    // Returns the fully qualified class name of this indicator.
    public String getHonorWidgetName() {
        return HnStackViewMoveAnimationIndicator.class.getName();
    }
}
