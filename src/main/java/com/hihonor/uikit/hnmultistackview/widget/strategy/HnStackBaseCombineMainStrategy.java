/*
 * Drives the card animations for a stacked pair in which a base card sits behind a main card. It
 * gives live swipe feedback while the user drags left or right, and it builds AnimatorSets chosen
 * by an integer animation type for fling-out, expand, restore and cancel. Two pieces of state are
 * shared: the main card view (stackView) and the base container (baseContainerView). In the shown
 * code, baseContainerView is assigned only by initAnimViews and the two move handlers, so
 * genAnimatorSet's builders animate the base card only after one of those has run. Conversion to a
 * single event starts in onFlingLeftWithBigCardReady, which builds the animator and then either
 * starts it here or hands it to the opposite container's changeToSingleEvent.
 */
package com.hihonor.uikit.hnmultistackview.widget.strategy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmultistackview.widget.HnInterpolatorBuilder;
import com.hihonor.uikit.hnmultistackview.widget.HnMultiStackView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackItemContainerView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewAdapter;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewAnimationUtils;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewItemView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewUtils;
import com.hihonor.uikit.hnmultistackview.widget.StackItem;
import com.hihonor.uikit.hnmultistackview.widget.StackItemAnimCallback;
import com.hihonor.uikit.hnmultistackview.widget.StackViewTouchHelper;

/**
 * HnStackBaseCombineMainStrategy 基础卡与主面卡组合时的卡片动效策略
 */
public class HnStackBaseCombineMainStrategy implements HnStackStrategy {
    private static final String TAG = "HnStackBaseCombineMainStrategy";

    /**
     * Base card container that is scaled and faded behind the main card. It is reset to null at
     * the start of each move and then refilled, so it holds the last container passed in; while it
     * is null, every builder skips the base-card animations.
     */
    private HnStackItemContainerView baseContainerView;

    /**
     * Container on the opposite side of the base container, captured in initAnimViews.
     * getOpenStateDeleteAnimatorInner does not read this field: it declares its own local of the
     * same name, looked up from the main card's parent.
     */
    private HnStackItemContainerView otherContainerView;

    /**
     * Main card that translates during swipes and is the target of the fling-out, expand, restore
     * and cancel animations. The fling-out, expand and restore builders dereference it without a
     * null check, so it must be set through the constructor or setStackView before they run.
     */
    private HnStackViewItemView stackView;

    public HnStackBaseCombineMainStrategy(HnStackViewItemView myStackView) {
        stackView = myStackView;
    }

    /**
     * Leaves stackView null until setStackView is called.
     */
    public HnStackBaseCombineMainStrategy() {
    }

    /**
     * Only the base container is recorded; the main container, restore view and learning flag are
     * ignored. A null baseContainer leaves otherContainerView at its previous value rather than
     * clearing it.
     */
    @Override
    public void initAnimViews(boolean isLearningMode, HnStackItemContainerView baseContainer,
        HnStackItemContainerView mainContainerView, View tmpRestoreView) {
        // 记录base卡容器及其对侧容器
        baseContainerView = baseContainer;
        if (baseContainer != null) {
            otherContainerView = baseContainer.getOtherContainerView();
        }
    }

    @Override
    public HnStackViewItemView getStackView() {
        return stackView;
    }

    @Override
    public void setStackView(HnStackViewItemView stackView) {
        this.stackView = stackView;
    }

    /**
     * onMovingLeft 主面卡和副面卡左滑过程中的实时动效
     *
     * @param containerView 容器
     * @param translationX 距离
     * @param fraction 系数
     * @param mainContainerView 主面卡容器
     * @param tmpRestoreView 存储原mainView的
     * @param isLearningMode 是否是学习模式
     * @param multiStackView 堆叠卡片View
     */
    @Override
    public void onMovingLeft(HnStackItemContainerView containerView, float translationX, float fraction,
        HnStackItemContainerView mainContainerView, View tmpRestoreView, boolean isLearningMode,
        HnMultiStackView multiStackView) {
        // One builder is reused, first for the main card and then for the base container, so
        // fields set for the first call stay unless overwritten. The main card gets only
        // horizontal translation and full opacity.
        StackViewTouchHelper.TransBuilder builder = new StackViewTouchHelper.TransBuilder();

        builder.translationX = translationX;
        builder.translationY = 0F;
        builder.alpha = 1.0f;
        StackViewTouchHelper.TransBuilder.setTrans(stackView, builder);

        // 获取baseContainerView，执行初始化逻辑
        baseContainerView = null;
        initAnimViews(isLearningMode, containerView, null, tmpRestoreView);

        if (baseContainerView != null) {
            builder.translationX = 0f;
            builder.translationY = 0f;
            // Scale runs from 0.85 at fraction 0 up to 0.9 at fraction 1, while alpha falls from
            // 0.6 to 0. For example, fraction 0.4 gives scale 0.85 + 0.05 × 0.4 = 0.87 and alpha
            // 0.6 − 0.24 = 0.36.
            builder.scaleX = 0.85f + (0.9f - 0.85f) * fraction;
            builder.scaleY = 0.85f + (0.9f - 0.85f) * fraction;
            builder.alpha = 0.6f - fraction * 0.6f;
            StackViewTouchHelper.TransBuilder.setTrans(baseContainerView, builder);
        }
    }

    /**
     * onMovingRight 主面卡和副面卡右滑过程中的实时动效
     *
     * @param containerView base卡容器
     * @param offset 偏移量
     * @param maxOffset 最大偏移量
     * @param mainAdapter 适配器
     * @param isLearningMode 是否是学习模式
     */
    @Override
    public void onMovingRight(HnStackItemContainerView containerView, float offset, int maxOffset,
        @NonNull HnStackViewAdapter mainAdapter, boolean isLearningMode) {
        StackViewTouchHelper.TransBuilder builder = new StackViewTouchHelper.TransBuilder();

        // 主面卡的translationX按正弦曲线跟随偏移，最大为maxOffset的0.3倍
        if (stackView != null) {
            // Despite its name, this holds the absolute pixel offset, not a ratio. Once it reaches
            // maxOffset, the translation is clamped to plus or minus 0.3 × maxOffset, keeping the
            // sign of offset.
            float fraction = Math.abs(offset);
            float maxOffsetFloat = maxOffset;
            float val = 0.3f * maxOffsetFloat;
            float translationX = 0.f;
            if (fraction >= maxOffsetFloat) {
                translationX = offset > 0 ? val : -val;
            } else {
                // Below the limit, a quarter sine wave maps offset/maxOffset to a movement that is
                // quick at first and flattens near the cap; the sign of offset passes through sin.
                // Example: maxOffset 200 and offset 100 give val 60 and sin(π/4) ≈ 0.707, so
                // translationX ≈ 42.4.
                translationX = val * (float) Math.sin(offset / maxOffsetFloat * Math.PI / 2);
            }

            builder.translationX = translationX;
            builder.translationY = 0f;
            StackViewTouchHelper.TransBuilder.setTrans(stackView, builder);
        }

        baseContainerView = null;
        if (containerView != null) {
            baseContainerView = containerView;
            // The ratio is capped at 1, so scale and alpha stop at their end values once the drag
            // passes maxOffset. This expects maxOffset to be greater than 0.
            float percentage = Math.min(1.f, Math.abs(offset) / maxOffset);
            builder.translationX = 0f;
            builder.translationY = 0f;
            // This is the reverse of the left-move mapping: scale shrinks from 0.9 to 0.85 and
            // alpha rises from 0 to 0.6. For example, percentage 0.5 gives scale 0.875 and alpha
            // 0.3.
            builder.scaleX = 0.9f - (0.9f - 0.85f) * percentage;
            builder.scaleY = 0.9f - (0.9f - 0.85f) * percentage;
            builder.alpha = 0.6f * percentage;
            StackViewTouchHelper.TransBuilder.setTrans(baseContainerView, builder);
        }
    }

    @Override
    public boolean needTransAnotherToSingleEvent(boolean isLearningMode) {
        return true;
    }

    @Override
    public AnimatorSet getOpenStateDeleteAnimator(HnStackViewItemView tmpRestoreView, StackItemAnimCallback callback,
        HnMultiStackView hnStackCard, StackItem item, boolean isLearningMode, int numAnimType,
        float velocityXOrigin) {
        return null;
    }

    @Override
    public boolean isBaseCard() {
        return true;
    }

    /**
     * Slides the main card fully off to the left (dx is minus its width). The base container is
     * animated over the same duration, or over a fixed 500 ms in learning mode.
     */
    private AnimatorSet createFlingOutAnimator(int numAnimType, boolean isLearningMode, float velocityXOrigin) {
        AnimatorSet animatorSets = new AnimatorSet();
        float absVelocity = Math.abs(velocityXOrigin);
        // True for speeds of 1500 or more, which selects a duration based on the fling velocity.
        // Slower flings use a duration proportional to the distance already travelled, on a 500 ms
        // scale.
        boolean isSlowSpeed = Float.compare(absVelocity, 1500f) >= 0;
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        int dx = -stackView.getWidth();
        // Example with width 1000 and translationX −200: at velocity 2000 the duration is (1000 −
        // 200) / 2000 × 1000 = 400 ms; below 1500 it is 500 − 0.2 × 500 = 400 ms. Either result is
        // then clamped to 0–500 ms.
        long time = isSlowSpeed
            ? (long) ((stackView.getWidth() + stackView.getTranslationX()) / absVelocity * 1000f)
            : 500L - (long) (-stackView.getTranslationX() / stackView.getWidth() * 500f);
        time = Math.max(time, 0);
        time = Math.min(time, 500L);

        Animator animatorCardTranslate = HnStackViewAnimationUtils.getCardTranslateXAnimator(stackView,
            stackView.getTranslationX(), dx, time, 0, interpolator);
        animatorSets.playTogether(animatorCardTranslate);
        if (baseContainerView != null) {
            // Outside learning mode, the base container returns to its resting state of alpha 0.6
            // and scale 0.85, the state the left drag starts from. In learning mode it is instead
            // brought to full opacity and size.
            if (!isLearningMode) {
                Animator animatorScale0 = HnStackViewAnimationUtils.getCardTranparencyAnimator(baseContainerView,
                    baseContainerView.getAlpha(), 0.6f, time, 0, interpolator);
                animatorSets.playTogether(animatorScale0);

                Animator animatorScale1 = HnStackViewAnimationUtils.getCardScaleAnimator(baseContainerView,
                    baseContainerView.getScaleX(), 0.85f, time, 0, interpolator);
                animatorSets.playTogether(animatorScale1);
            } else {
                Animator animatorScale0 = HnStackViewAnimationUtils.getCardTranparencyAnimator(baseContainerView,
                    baseContainerView.getAlpha(), 1.f, 500L, 0, interpolator);
                animatorSets.playTogether(animatorScale0);

                Animator animatorScale1 = HnStackViewAnimationUtils.getCardScaleAnimator(baseContainerView,
                    baseContainerView.getScaleX(), 1.f, 500L, 0, interpolator);
                animatorSets.playTogether(animatorScale1);
            }
        }

        return animatorSets;
    }

    /**
     * Types 5, 18 and 16 fling the card out, 19 and 21 expand, and 13 restores. Type 10 fills the
     * empty set with the cancel animation, and any other type returns an empty AnimatorSet rather
     * than null.
     */
    @Override
    public AnimatorSet genAnimatorSet(int numAnimType, boolean isLearningMode, float velocityXOrigin) {
        AnimatorSet animatorSetTranslate = new AnimatorSet();
        if (numAnimType == 5 || numAnimType == 18 || numAnimType == 16) {
            // 基础卡向左滑出的动效
            return createFlingOutAnimator(numAnimType, isLearningMode, velocityXOrigin);
        } else if (numAnimType == 19 || numAnimType == 21) {
            return createExpandAnimator(numAnimType, isLearningMode, velocityXOrigin);
        } else if (numAnimType == 13) {
            return createRestoreAnimator(numAnimType, isLearningMode, velocityXOrigin);
        } else if (numAnimType == 10) {
            createCancelUpSimultaneous(animatorSetTranslate);
        }
        return animatorSetTranslate;
    }

    /**
     * A 150 ms snap-back: the main card returns to translation 0 and scale 1, and the base
     * container returns to translationY 0, alpha 0 and scale 0.9, the same hidden state that
     * restore ends in.
     */
    private void createCancelUpSimultaneous(AnimatorSet animatorSetTranslate) {
        // 判空处理
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        if (stackView != null) {
            Animator animatorTransX =
                HnStackViewAnimationUtils.getCardTranslateXAnimator(stackView, stackView.getTranslationX(), 0,
                    150L, 0, interpolator);
            animatorSetTranslate.playTogether(animatorTransX);
            Animator animatorScale =
                HnStackViewAnimationUtils.getCardScaleAnimator(stackView, stackView.getScaleX(), 1f, 150L,
                    0, interpolator);
            animatorSetTranslate.playTogether(animatorScale);
        }

        // Skipped when the base container holds the main card itself, because fading that
        // container to 0 would hide the card being restored.
        if (baseContainerView != null && baseContainerView.getStackItemView() != stackView) {
            Animator animator0 = HnStackViewAnimationUtils.getCardTranslateYAnimator(baseContainerView,
                baseContainerView.getTranslationY(), 0, 150L, 0, interpolator);
            animatorSetTranslate.playTogether(animator0);
            Animator animatorAlpha = HnStackViewAnimationUtils.getCardTranparencyAnimator(baseContainerView,
                HnStackViewUtils.getViewAlpha(baseContainerView), 0f, 150L, 0, interpolator);
            animatorSetTranslate.playTogether(animatorAlpha);
            Animator animatorScale =
                HnStackViewAnimationUtils.getCardScaleAnimator(baseContainerView, baseContainerView.getScaleX(),
                    0.9f, 150L, 0, interpolator);
            animatorSetTranslate.playTogether(animatorScale);
        }
    }

    /**
     * The main card grows to 1.05 over 500 ms while fading to 0 from 100 ms to 500 ms (a 100 ms
     * delay plus 400 ms), so both end together. The base container reaches full opacity and size
     * over the same 500 ms.
     */
    private AnimatorSet createExpandAnimator(int numAnimType, boolean isLearningMode, float velocityXOrigin) {
        AnimatorSet animatorSets = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        long pointsScaleStartTime = 0;
        long pointsScaleFrames = 500L;
        long pointsDeleteButtonStartTime = 100L;
        long pointsDeleteButtonFrames = 400L;
        Animator animatorScale = HnStackViewAnimationUtils.getCardScaleAnimator(stackView, stackView.getScaleX(),
            1.05f, pointsScaleFrames, pointsScaleStartTime, interpolator);
        animatorSets.playTogether(animatorScale);

        // 主面卡延迟后逐渐淡出
        Animator bgItemAnimator = HnStackViewAnimationUtils.getCardTranparencyAnimator(stackView,
            HnStackViewUtils.getViewAlpha(stackView), 0f, pointsDeleteButtonFrames,
            pointsDeleteButtonStartTime, interpolator);
        animatorSets.playTogether(bgItemAnimator);
        if (baseContainerView != null) {
            // 并行动效，缓慢显示base卡并恢复其大小
            Animator baseCardAnimatorScale0 = HnStackViewAnimationUtils.getCardTranparencyAnimator(baseContainerView,
                HnStackViewUtils.getViewAlpha(baseContainerView), 1f, 500L, 0, interpolator);
            animatorSets.playTogether(baseCardAnimatorScale0);
            Animator baseCardAnimatorScale1 =
                HnStackViewAnimationUtils.getCardScaleAnimator(baseContainerView, baseContainerView.getScaleX(), 1f,
                    500L, 0, interpolator);
            animatorSets.playTogether(baseCardAnimatorScale1);
        }

        return animatorSets;
    }

    /**
     * The reverse of expand: every part starts at 0 ms and lasts 500 ms. The main card returns to
     * translation 0 and alpha 1, and the base container goes back to alpha 0 and scale 0.9. The
     * main card's scale is not touched here.
     */
    private AnimatorSet createRestoreAnimator(int numAnimType, boolean isLearningMode, float velocityXOrigin) {
        AnimatorSet animatorSets = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        long pointsTranslationXTime = 500L;
        long pointsTranslationXStartTime = 0;
        long pointsBaseScaleTime = 500L;
        long pointsBaseCardViewAlphaTime = 500L;
        long pointsDeleteBtnViewAlphaTime = 500L;
        long pointsBaseScaleStartTime = 0;
        long pointsBgStartTime = 0;
        long pointsBaseCardAlphaStartTime = 0;
        // 主面卡平移回原位
        Animator animatorTranslateX = HnStackViewAnimationUtils.getCardTranslateXAnimator(stackView,
            stackView.getTranslationX(), 0, pointsTranslationXTime, pointsTranslationXStartTime, interpolator);
        animatorSets.playTogether(animatorTranslateX);

        // 主面卡透明度恢复
        Animator bgItemAnimator = HnStackViewAnimationUtils.getCardTranparencyAnimator(stackView,
            HnStackViewUtils.getViewAlpha(stackView), 1f, pointsDeleteBtnViewAlphaTime, pointsBgStartTime,
            interpolator);
        animatorSets.playTogether(bgItemAnimator);

        if (baseContainerView != null) {
            // 并行动效，缓慢隐藏base卡
            Animator baseContainerAlpha = HnStackViewAnimationUtils.getCardTranparencyAnimator(baseContainerView,
                HnStackViewUtils.getViewAlpha(baseContainerView), 0f, pointsBaseCardViewAlphaTime,
                pointsBaseCardAlphaStartTime, interpolator);
            animatorSets.playTogether(baseContainerAlpha);

            // 并行动效，缓慢缩小base卡
            Animator baseCardScale = HnStackViewAnimationUtils.getCardScaleAnimator(baseContainerView,
                baseContainerView.getScaleX(), 0.9f, pointsBaseScaleTime, pointsBaseScaleStartTime, interpolator);
            animatorSets.playTogether(baseCardScale);
        }
        return animatorSets;
    }

    /**
     * Fixed zero answers: this strategy applies no offset, scale or left-layout type for these
     * transitions, whatever the learning mode.
     */
    @Override
    public int getTranslationXWhenTransBigCard(boolean isLearningMode) {
        return 0;
    }

    @Override
    public float getScaleXWhenTransSingleEventCard(boolean isLearningMode) {
        return 0;
    }

    @Override
    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        return HnMultiStackView.DeleteCardType.REMOVE_MASTER_CARD;
    }

    @Override
    public int getAnimLeftLayoutType(boolean isLearningMode) {
        return 0;
    }

    /**
     * The isRS flag is dropped; the call delegates to the four-argument overload.
     */
    @Override
    public void initAnimViews(boolean isLearningMode, HnStackItemContainerView baseContainer,
                              HnStackItemContainerView mainContainer, View monitorView, boolean isRS) {
        initAnimViews(isLearningMode, baseContainer, mainContainer, monitorView);
    }

    @Override
    public boolean changeToSingleEvent(HnStackViewItemView tmpRestoreView, StackItemAnimCallback callback,
                                       HnMultiStackView hnStackCard, StackItem item, boolean isLearningMode,
                                       AnimatorSet aSet, HnStackItemContainerView baseContainerView,
                                       int numberAnimType, View tmpRestoreStack) {
        // The combined set is started at once. False is returned only when the inner builder gives
        // null, which happens when the main card, its parent container or the opposite container
        // is missing.
        AnimatorSet btnAnimSet = getOpenStateDeleteAnimatorInner(tmpRestoreView, callback, hnStackCard,
            item, isLearningMode, aSet, baseContainerView, numberAnimType, tmpRestoreStack);
        if (btnAnimSet != null) {
            btnAnimSet.start();
            return true;
        }
        return false;
    }

    @Override
    public AnimatorSet getOpenStateDeleteAnimatorInner(HnStackViewItemView singleEventItemView,
                                                       StackItemAnimCallback callback,
                                                       HnMultiStackView multiStackView, final StackItem item,
                                                       boolean isLearningMode, AnimatorSet aSet,
                                                       HnStackItemContainerView baseStackItemContainerView,
                                                       int numberAnimType, View tmpSingleEventItemView) {
        // Type 19, also an expand type in genAnimatorSet, selects the simulated path. On that path
        // the base container is hidden at once instead of animated, and the opposite container is
        // pushed behind with translationZ −1 while the direct set runs.
        boolean isSimulateDeListener = numberAnimType == 19;
        HnStackViewItemView originItemView = getStackView();
        if (originItemView == null) {
            HnLogger.info(TAG, "getOpenStateDeleteAnimatorInner: originItemView is null");
            return null;
        }
        if (originItemView.getParentContainerView() == null) {
            HnLogger.info(TAG, "getOpenStateDeleteAnimatorInner: originItemView.getParentContainerView() is null");
            return null;
        }

        // Both containers are looked up from the main card's current parent, not taken from the
        // fields, so they reflect the layout at the time of the call.
        HnStackItemContainerView otherContainerView = originItemView.getParentContainerView().getOtherContainerView();
        HnStackItemContainerView thisContainerView = originItemView.getParentContainerView();
        if (otherContainerView == null || thisContainerView == null) {
            HnLogger.error(TAG, "getOpenStateDeleteAnimatorInner: otherContainerView or thisContainerView is null");
            return null;
        }

        AnimatorSet animSetDirect = new AnimatorSet();
        AnimatorSet allAnimatorSet = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        // In learning mode animSetDirect gets no child animations, so only aSet supplies motion.
        if (!isLearningMode) {
            // A 250 ms crossfade: the single-event view fades in from 0 to 1 while the original
            // card fades out from 1 to 0. Alongside it, a 500 ms stretch animator runs on this
            // container, bounded by the opposite container's left edge and this container's right
            // edge.
            Animator animator0 =
                HnStackViewAnimationUtils.getCardTranparencyAnimator(singleEventItemView, 0f, 1f, 250L, 0,
                    interpolator);
            animSetDirect.playTogether(animator0);
            Animator animator1 =
                HnStackViewAnimationUtils.getCardTranparencyAnimator(originItemView, 1f, 0f, 250L, 0,
                    interpolator);
            animSetDirect.playTogether(animator1);
            Animator animatorCardScale = HnStackViewAnimationUtils.getCardStretchAnimator(thisContainerView,
                otherContainerView.getLeft(), thisContainerView.getRight(), 500L, 0, interpolator);
            animSetDirect.playTogether(animatorCardScale);
            if (isSimulateDeListener) {
                if (baseStackItemContainerView != null) {
                    baseStackItemContainerView.setAlpha(0);
                }
            } else {
                // The start values 0.6 and 0.85 are fixed rather than read from the view. They
                // match the resting state that the move handlers and fling-out leave the base
                // container in, so any other current state jumps at the start.
                Animator baseStackItemContainerAlpha =
                    HnStackViewAnimationUtils.getCardTranparencyAnimator(baseStackItemContainerView, 0.6f, 1.0f,
                        500L, 0, interpolator);
                animSetDirect.playTogether(baseStackItemContainerAlpha);

                Animator animSet =
                    HnStackViewAnimationUtils.getCardScaleAnimator(baseStackItemContainerView, 0.85f, 1f,
                        500L, 0, interpolator);
                animSetDirect.playTogether(animSet);
            }
        }
        // The caller's aSet, for example one from genAnimatorSet, runs in parallel with the direct
        // set, and the listener added to allAnimatorSet brackets both.
        allAnimatorSet.playTogether(aSet, animSetDirect);
        animSetDirect.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (singleEventItemView == null) {
                    HnLogger.error(TAG, "onAnimationStart, singleEventItemView is null");
                    return;
                }
                // The view is attached only if it has no parent, since Android's addView throws
                // IllegalStateException for a child that already has one. An already-attached view
                // is left where it is.
                if (singleEventItemView.getParent() != null) {
                    HnLogger.error(TAG, "onAnimationStart, the parent of singleEventItemView is not null");
                    return;
                }
                thisContainerView.addView(singleEventItemView);
                if (isSimulateDeListener && otherContainerView != null) {
                    otherContainerView.setTranslationZ(-1f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This restores the z-order lowered at start, so the opposite container is back at
                // its normal depth once the direct animations finish.
                if (isSimulateDeListener && otherContainerView != null) {
                    otherContainerView.setTranslationZ(0f);
                }
            }
        });

        allAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                // The adapter's stretch flag is true for the whole combined run and cleared at the
                // end, before the callback receives the item.
                HnStackViewAdapter hnStackViewAdapter = multiStackView.getAdapter();
                hnStackViewAdapter.setDoingStretchAnim(false);
                if (callback != null) {
                    callback.onParallelToSingleEventAnimEnd(item);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                HnStackViewAdapter hnStackViewAdapter = multiStackView.getAdapter();
                hnStackViewAdapter.setDoingStretchAnim(true);
                if (callback != null) {
                    callback.onParallelToSingleEventAnimStart();
                }
            }
        });

        return allAnimatorSet;
    }

    @Override
    public boolean onFlingLeftWithBigCardReady(HnStackViewItemView singleEventItemView,
                                               StackItemAnimCallback callback,
                                               HnMultiStackView multiStackView, StackItem stackItem,
                                               boolean isLearningMode, int numberAnimType,
                                               float velocityXOrigin) {

        // The animator is built first because both outcomes need it. It uses whatever
        // baseContainerView the last move or initAnimViews left behind.
        AnimatorSet openStateDelAnimator = genAnimatorSet(numberAnimType, isLearningMode, velocityXOrigin);
        // When no opposite container exists, the animator runs here with the same stretch-flag and
        // callback bracketing as getOpenStateDeleteAnimatorInner, and false is returned.
        if (!HnStackViewUtils.isOtherContainerExist(this.stackView, TAG, "onFlingLeftWithBigCardReady")) {
            if (openStateDelAnimator != null) {
                openStateDelAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(@NonNull Animator animator) {
                        HnStackViewAdapter hnStackViewAdapter = multiStackView.getAdapter();
                        hnStackViewAdapter.setDoingStretchAnim(false);
                        if (callback != null) {
                            callback.onParallelToSingleEventAnimEnd(stackItem);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        HnStackViewAdapter hnStackViewAdapter = multiStackView.getAdapter();
                        hnStackViewAdapter.setDoingStretchAnim(true);
                        if (callback != null) {
                            callback.onParallelToSingleEventAnimStart();
                        }
                    }
                });
                openStateDelAnimator.start();
            }
            return false;
        }

        // 由对侧卡片所在容器执行转单次事件
        return this.stackView.getOtherItemView().getParentContainerView().changeToSingleEvent(singleEventItemView,
            callback, multiStackView, stackItem, isLearningMode, openStateDelAnimator, baseContainerView,
            numberAnimType);
    }
}
