/*
 * Implements the card strategy for the base card of a multi-stack view. It maps finger drags onto
 * the card and its container views, builds the slide-out, spring-back, restore and enlarge
 * animator sets, and assembles the stretch animation that turns a parallel pair into a single
 * event card on delete. Three fields are shared across calls: the card, its container and the
 * partner container. initAnimViews or the onMoving methods set the container, and genAnimatorSet
 * later reads it. Several animation builders dereference the card without a null check, so the
 * card must be set before they run.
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
import com.hihonor.uikit.hnmultistackview.widget.StackViewTouchHelper.TransBuilder;

/**
 * 多叠卡片的基础策略类，保存了基础功能
 */
public class HnStackBaseMainStrategy implements HnStackStrategy {
    /**
     * logcat日志打印时候的标志
     */
    private static final String TAG = "HnStackBaseMainStrategy";

    /**
     * 当前 View
     */
    private HnStackViewItemView mStackView;

    /**
     * 当前 View所在的容器View
     */
    private HnStackItemContainerView mContainerView;

    /**
     * 当前 View对应容器的另外卡片对应的容器View
     */
    private HnStackItemContainerView mOtherContainerView;

    /**
     * Leaves the card null; setStackView must be called before genAnimatorSet or
     * onFlingLeftWithBigCardReady, whose slide-out, restore and enlarge branches read the card's
     * width, translation and scale directly.
     */
    public HnStackBaseMainStrategy() {
    }

    public HnStackBaseMainStrategy(HnStackViewItemView stackView) {
        this.mStackView = stackView;
    }

    /**
     * 获取卡片类型是否是基础卡片
     *
     * @return 是否是基础卡片常量
     */
    @Override
    public boolean isBaseCard() {
        // Always true for this strategy, whatever the card's state.
        return true;
    }

    /**
     * 设置myCard
     *
     * @param stackView myCard对象
     */
    @Override
    public void setStackView(HnStackViewItemView stackView) {
        this.mStackView = stackView;
    }

    /**
     * 获取myCard对象
     *
     * @return myCard对象
     */
    @Override
    public HnStackViewItemView getStackView() {
        return mStackView;
    }

    /**
     * 初始化动画对象：container, otherContainer
     *
     * @param reverse      是否需要反向动画
     * @param container    当前container对象
     * @param otherContainer 另外一张卡片对应的container对象
     * @param recyclerView RecyclerView对象
     */
    @Override
    public void initAnimViews(boolean reverse, HnStackItemContainerView container, HnStackItemContainerView otherContainer, View recyclerView) {
        // The container is stored even when null, which disables every container branch in the
        // animation builders. The partner container is taken from the container itself, not from
        // the otherContainer argument, and keeps its previous value when container is null. The
        // reverse and recyclerView arguments are not used.
        this.mContainerView = container;
        if (container != null) {
            this.mOtherContainerView = container.getOtherContainerView();
        }
    }

    /**
     * 卡片移动时，需要对基础卡片对应的容器View进行处理，以达到对应的效果
     *
     * @param thisContainerView  当前 View所在的容器View
     * @param transX             X轴平移距离
     * @param slideOutRatio      在左滑监听器中动画的进度，取值范围在0（动画未开始）到1（动画执行完毕）之间的 float 变量
     * @param otherContainerView 当前 View对应容器的另外卡片对应的容器View
     * @param recyclerView       回收视图
     * @param reverse            是否需要反向动画
     * @param hwMultiStackView   多叠卡片视图
     */
    @Override
    public void onMovingLeft(HnStackItemContainerView thisContainerView, float transX, float slideOutRatio,
                             HnStackItemContainerView otherContainerView, View recyclerView,
                             boolean reverse, HnMultiStackView hwMultiStackView) {
        // The card follows the finger one to one and stays fully opaque.
        TransBuilder builder = new TransBuilder();
        builder.translationX = transX;
        builder.translationY = 0f;
        builder.alpha = 1f;
        TransBuilder.setTrans(mStackView, builder);

        // 重新计算containerView
        mContainerView = null;
        // Here this sets the container back to thisContainerView; only the partner container
        // depends on the lookup.
        initAnimViews(reverse, thisContainerView, otherContainerView, recyclerView);
        if (mContainerView != null) {
            builder.translationX = 0f;
            builder.translationY = 0f;
            // The container grows from 0.85 toward 0.9 and fades from 0.6 to 0 as the slide
            // progresses. For example, slideOutRatio 0.5 gives a scale of about 0.875 and an alpha
            // of 0.3. The builder is reused, so its translation is reset to 0 first so the
            // container itself does not move.
            builder.scaleY = 0.85f + slideOutRatio * 0.049999952f;
            builder.scaleX = builder.scaleY;
            builder.alpha = 0.6f - slideOutRatio * 0.6f;
            TransBuilder.setTrans(mContainerView, builder);
        }
    }

    /**
     * 卡片移动时，需要对基础卡片对应的容器View进行处理，以达到对应的效果
     *
     * @param thisContainerView  当前 View所在的容器View
     * @param transX             X轴平移距离
     * @param actSlopDistance    支配触发的距离
     * @param hwStackViewAdapter 适配器
     * @param isVerticalDirection 是否垂直方向
     */
    @Override
    public void onMovingRight(HnStackItemContainerView thisContainerView, float transX, int actSlopDistance,
                              @NonNull HnStackViewAdapter hwStackViewAdapter, boolean isVerticalDirection) {
        TransBuilder builder = new TransBuilder();
        if (mStackView != null) {
            // The card's offset is capped at 30% of actSlopDistance. Inside the slop it is eased
            // with a sine curve. For example, actSlopDistance 100 and transX 50 give 30 × sin(π/4)
            // ≈ 21.2. Beyond the slop it stays at ±30. A negative transX inside the slop gives a
            // negative sine, so the offset keeps the drag's direction.
            float transXOffset = 0.3f * actSlopDistance;
            float absMoveX = Math.abs(transX);
            if (absMoveX < actSlopDistance) {
                transXOffset *= (float) Math.sin((transX / actSlopDistance) * Math.PI / 2);
            } else {
                transXOffset = transX > 0 ? transXOffset : -transXOffset;
            }
            builder.translationX = transXOffset;
            builder.translationY = 0f;
            TransBuilder.setTrans(mStackView, builder);
        }
        // The container is cleared so that only the branch taken below decides what genAnimatorSet
        // will animate later.
        mContainerView = null;
        if (hwStackViewAdapter.isBigBaseLayout() && thisContainerView != null) {
            // In the big base layout the drag transform goes to the partner container, and the
            // stored container stays null. Later container animations in genAnimatorSet are then
            // skipped.
            mOtherContainerView = thisContainerView.getOtherContainerView();
            applyDragTransform(mOtherContainerView, transX, actSlopDistance, builder);
            applyDragTransform(mContainerView, transX, actSlopDistance, builder);
        } else {
            if (thisContainerView != null) {
                // Outside the big layout the card's own container becomes the animated container.
                mContainerView = thisContainerView;
                applyDragTransform(mContainerView, transX, actSlopDistance, builder);
            }
        }
    }

    /**
     * Maps drag distance to a backdrop state that mirrors onMovingLeft. Progress p = min(1,
     * |transX| / actSlopDistance). The scale shrinks from 0.9 toward 0.85 and the mask alpha rises
     * from 0 to 0.6. For example, slop 100 and transX -40 give p = 0.4, a scale of about 0.88 and
     * an alpha of 0.24.
     */
    private void applyDragTransform(View view, float transX, int actSlopDistance, TransBuilder builder) {
        // 拖动进度，最大为1
        final float transXScale = Math.min(1.0f, Math.abs(transX) / actSlopDistance);
        float scale = 0.9f - 0.049999952f * transXScale;
        final float maxMaskAlpha = 0.6f;
        builder.translationX = 0f;
        builder.translationY = 0f;
        builder.scaleX = scale;
        builder.scaleY = scale;
        builder.alpha = transXScale * maxMaskAlpha;
        TransBuilder.setTrans(view, builder);
    }

    /**
     * 判断delete动画是否需要把另外一张卡片转换成单事件卡片来做，true--需要，false--不需要
     *
     * @param isVisitorMode 是否处于访客模式
     * @return true--需要，false--不需要
     */
    @Override
    public boolean needTransAnotherToSingleEvent(boolean isVisitorMode) {
        // Always true here, whether or not visitor mode is on.
        return true;
    }

    /**
     * 生成并启动并行卡片转换为单事件卡片的动画
     *
     * @param isVisitorMode 是否处于访客模式
     * @return true--动画已启动，false--未生成动画
     */
    @Override
    public boolean changeToSingleEvent(HnStackViewItemView singleEventItemView, StackItemAnimCallback callBack,
                                       HnMultiStackView hwMultiStackView, StackItem stackItem, boolean isVisitorMode,
                                       AnimatorSet deleteAnimatorSet, HnStackItemContainerView slideOutContainerView,
                                       int animDeleteType, View recyclerView) {
        // getOpenStateDeleteAnimatorInner returns null when the card, its parent container or the
        // partner container is missing. In that case nothing starts and false is reported.
        AnimatorSet animatorSet = getOpenStateDeleteAnimatorInner(singleEventItemView, callBack, hwMultiStackView,
                stackItem, isVisitorMode, deleteAnimatorSet, slideOutContainerView, animDeleteType, recyclerView);
        if (animatorSet != null) {
            animatorSet.start();
            return true;
        }
        return false;
    }

    /**
     * 根据卡片主次位置不一样，以及卡片状态不一样，选择不一样的动画
     *
     * @param type           动画类型
     * @param isVisitorMode  是否处于访客模式
     * @param velocity       滑动速度
     * @return animatorSet 动画集合
     */
    @Override
    public AnimatorSet genAnimatorSet(int type, boolean isVisitorMode, float velocity) {
        // Types 5, 18 and 16 slide the card out. Type 10 springs it back, 13 restores it, and 19
        // and 21 enlarge it. Any other type returns this empty set, so the caller gets a set that
        // animates nothing.
        AnimatorSet animatorSet = new AnimatorSet();
        if (type == 5 || type == 18) {
            animatorSet = createSlideOutAnimatorSet(type, isVisitorMode, velocity);
        } else if (type == 16) {
            animatorSet = createSlideOutAnimatorSet(type, isVisitorMode, velocity);
        } else if (type == 10) {
            Interpolator moveInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();
            // Type 10 returns the card to translationX 0 and scale 1 in 150 ms.
            if (mStackView != null) {
                animatorSet.playTogether(HnStackViewAnimationUtils
                        .getCardTranslateXAnimator(mStackView, mStackView.getTranslationX(),
                        0, 150L, 0L, moveInterpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils
                        .getCardScaleAnimator(mStackView, mStackView.getScaleX(), 1.0f,
                        150L, 0L, moveInterpolator));
            }

            // The container is animated only when it is not the card itself. It returns to
            // translationY 0, alpha 0 and scale 0.9, which is the resting state applyDragTransform
            // produces at zero progress.
            if (mContainerView != null && mContainerView.getStackItemView() != mStackView) {
                animatorSet.playTogether(HnStackViewAnimationUtils
                        .getCardTranslateYAnimator(mContainerView, mContainerView.getTranslationY(),
                        0, 150L, 0L, moveInterpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils
                        .getCardTranparencyAnimator(mContainerView, HnStackViewUtils.getViewAlpha(mContainerView),
                        0F, 150L, 0L, moveInterpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils
                        .getCardScaleAnimator(mContainerView, mContainerView.getScaleX(),
                        0.9f, 150L,
                        0L, moveInterpolator));
            }
        } else if (type == 13) {
            return createRestoreAnimatorSet(type, isVisitorMode, velocity);
        } else if (type == 19
                || type == 21) {
            return createEnlargeAnimatorSet(type, isVisitorMode, velocity);
        }
        return animatorSet;
    }

    /**
     * Slides the card fully off the left edge to -width. The duration depends on fling speed and
     * how far the card has already travelled, and is clamped to 0–500 ms.
     */
    private AnimatorSet createSlideOutAnimatorSet(int type, boolean isVisitorMode, float velocity) {
        AnimatorSet animatorSet = new AnimatorSet();
        float absVelocity = Math.abs(velocity);
        // At 1500 or more (velocity in units per second, since the duration multiplies by 1000),
        // the remaining time follows the fling. For example, width 1000, translationX -200 and
        // velocity 2000 give 800 / 2000 × 1000 = 400 ms.
        boolean isHighSpeed = Float.compare(absVelocity, 1500.0f) >= 0;
        long animDuration = 500L;
        Interpolator moveInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        int translationLeftX = -mStackView.getWidth();
        if (isHighSpeed) {
            float translationX = mStackView.getWidth() + mStackView.getTranslationX();
            animDuration = (long) ((translationX / absVelocity) * 1000);
        } else {
            // At slower speeds the full 500 ms is cut in proportion to the distance already
            // covered. For example, translationX -200 on a width of 1000 gives 500 − 100 = 400 ms.
            float midToLeftDistance = -mStackView.getTranslationX();
            animDuration = 500L - (long) (midToLeftDistance / mStackView.getWidth() * 500.0f);
        }
        // The clamp keeps a negative result from an oddly positioned card, or a long result from a
        // slow fling, inside 0–500 ms.
        animDuration = Math.min(Math.max(animDuration, 0L),
                500L);
        animatorSet.playTogether(HnStackViewAnimationUtils.getCardTranslateXAnimator(mStackView, mStackView.getTranslationX(),
                translationLeftX, animDuration, 0L, moveInterpolator));

        if (mContainerView != null) {
            // Outside visitor mode the container ends at alpha 0.6 and scale 0.85, the same values
            // onMovingLeft sets at ratio 0. getOpenStateDeleteAnimatorInner starts its own
            // slide-out container animation from these values.
            if (!isVisitorMode) {
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator
                        (mContainerView, mContainerView.getAlpha(),
                        0.6f, animDuration, 0L,
                        moveInterpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator(mContainerView,
                        mContainerView.getScaleX(), 0.85f, animDuration, 0L,
                        moveInterpolator));
            } else {
                // In visitor mode the container returns to full opacity and scale 1 over a fixed
                // 500 ms, ignoring the speed-based duration.
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator
                        (mContainerView, mContainerView.getAlpha(), 1.0f, 500L,
                        0L, moveInterpolator));
                animatorSet.playTogether(HnStackViewAnimationUtils.getCardScaleAnimator
                        (mContainerView, mContainerView.getScaleX(),
                        1.0f, 500L, 0L, moveInterpolator));
            }
        }
        return animatorSet;
    }

    /**
     * Undoes a partial slide over 500 ms. The card moves back to x 0 at full opacity, and the
     * container goes back to the hidden 0.9 backdrop state.
     */
    private AnimatorSet createRestoreAnimatorSet(int type, boolean isVisitorMode, float velocity) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator moveInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        animatorSet.playTogether(HnStackViewAnimationUtils
                .getCardTranslateXAnimator(mStackView, mStackView.getTranslationX(),
                        0, 500L, 0, moveInterpolator));
        animatorSet.playTogether(HnStackViewAnimationUtils
                .getCardTranparencyAnimator(mStackView, HnStackViewUtils.getViewAlpha(mStackView),
                        1.0f, 500L, 0,
                        moveInterpolator));
        if (mContainerView != null) {
                animatorSet.playTogether(
                        HnStackViewAnimationUtils.getCardTranparencyAnimator(mContainerView,
                        HnStackViewUtils.getViewAlpha(mContainerView),
                        0.0f, 500L, 0,
                        moveInterpolator));
                animatorSet.playTogether(
                        HnStackViewAnimationUtils.getCardScaleAnimator(mContainerView,
                        mContainerView.getScaleX(), 0.9f, 500L,
                        0, moveInterpolator));
        }
        return animatorSet;
    }

    /**
     * The card grows to 1.05 over 500 ms. Its fade to 0 is delayed 100 ms and lasts 400 ms, so
     * both end together at 500 ms, while the container rises to full opacity and scale 1.
     */
    private AnimatorSet createEnlargeAnimatorSet(int type, boolean isVisitorMode, float velocity) {
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator transparencyScaleInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        animatorSet.playTogether(HnStackViewAnimationUtils
                .getCardScaleAnimator(mStackView, mStackView.getScaleX(),
                         1.05f, 500L, 0,
                         transparencyScaleInterpolator));
            animatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(mStackView, HnStackViewUtils.getViewAlpha(mStackView),
                    0.0f, 400L,
                    100L, transparencyScaleInterpolator));
        if (mContainerView != null) {
                animatorSet.playTogether(
                        HnStackViewAnimationUtils.getCardTranparencyAnimator(mContainerView,
                        HnStackViewUtils.getViewAlpha(mContainerView),
                        1.0f, 500L, 0,
                        transparencyScaleInterpolator));
                animatorSet.playTogether(
                        HnStackViewAnimationUtils.getCardScaleAnimator(mContainerView,
                        mContainerView.getScaleX(), 1.0f, 500L,
                        0, transparencyScaleInterpolator));
        }
        return animatorSet;
    }

    /**
     * 卡片左滑情况下，并行卡片滚动到中间位置的动画，传入动画类型，卡片状态，当前速度，会给出对应的动画
     *
     * @param type           动画类型
     * @param isVisitorMode  是否处于访客模式
     * @param velocity       滑动速度
     * @return 是否已转换为单事件卡片
     */
    @Override
    public boolean onFlingLeftWithBigCardReady(HnStackViewItemView singleEventItemView, StackItemAnimCallback callBack,
        HnMultiStackView hwMultiStackView, StackItem deleteData, boolean isVisitorMode, int type, float velocity) {
        // The set is built before the branch because both paths need it: one starts it here, the
        // other hands it over unstarted.
        AnimatorSet animatorSet = genAnimatorSet(type, isVisitorMode, velocity);
        // With no partner container, there is nothing to convert. The slide animation runs alone,
        // wrapped in the same start and end notifications the stretch path uses, and false is
        // returned.
        if (!HnStackViewUtils.isOtherContainerExist(mStackView, TAG, "onFlingLeftWithBigCardReady")) {
            if (animatorSet != null) {
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    /**
                     * 动画开始时回调
                     */
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The adapter's stretch flag is raised on start and lowered on end.
                        // Android also calls onAnimationEnd after a cancel, so the flag is cleared
                        // in that case too.
                        hwMultiStackView.getAdapter().setDoingStretchAnim(true);
                        if (callBack != null) {
                            callBack.onParallelToSingleEventAnimStart();
                        }
                    }

                    /**
                     * 动画结束时回调
                     */
                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        hwMultiStackView.getAdapter().setDoingStretchAnim(false);
                        if (callBack != null) {
                            callBack.onParallelToSingleEventAnimEnd(deleteData);
                        }
                    }
                });
                animatorSet.start();
            }
            return false;
        } else {
            // With a partner present, the partner's container performs the conversion. It receives
            // the unstarted slide animation and this card's container, and its result is returned.
            return mStackView.getOtherItemView().getParentContainerView()
                    .changeToSingleEvent(singleEventItemView, callBack, hwMultiStackView, deleteData, isVisitorMode,
                            animatorSet, mContainerView, type);
        }
    }

    /**
     * 获取基础卡片X轴平移距离
     *
     * @param isVisitorMode  是否处于访客模式
     * @return X轴平移距离
     */
    @Override
    public int getTranslationXWhenTransBigCard(boolean isVisitorMode) {
        // The base card is not shifted horizontally when the big card transforms.
        return 0;
    }

    /**
     * 获取基础卡片缩放大小
     *
     * @param isVisitorMode  是否处于访客模式
     * @return 缩放大小
     */
    @Override
    public float getScaleXWhenTransSingleEventCard(boolean isVisitorMode) {
        // Always reports a scale of 0 for this strategy.
        return 0f;
    }

    /**
     * 获取删除卡片的类型
     *
     * @return deleteCardType 删除卡片类型
     */
    @Override
    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        // Deleting through this strategy always removes the master card.
        return HnMultiStackView.DeleteCardType.REMOVE_MASTER_CARD;
    }

    /**
     * 获取布局类型4个：MainBase, MainAnother, DeputyBase, DeputyAnother
     *
     * @param isRightAndOut 是否屏外的右侧
     * @return 动画方向的布局类型
     */
    @Override
    public int getAnimLeftLayoutType(boolean isRightAndOut) {
        // Always layout type 0, whichever side isRightAndOut names.
        return 0;
    }

    @Override
    public AnimatorSet getOpenStateDeleteAnimator(HnStackViewItemView singleEventItemView, StackItemAnimCallback callBack,
                                                  HnMultiStackView hwMultiStackView, StackItem deleteData,
                                                  boolean isVisitorMode, int animDeleteType, float velocity) {
        // This strategy never builds this animator and always returns null; callers must handle
        // that.
        return null;
    }

    @Override
    public AnimatorSet getOpenStateDeleteAnimatorInner(HnStackViewItemView singleEventItemView, StackItemAnimCallback callBack,
                                                       HnMultiStackView hwMultiStackView, StackItem deleteData,
                                                       boolean isVisitorMode, AnimatorSet deleteAnimatorSet,
                                                       HnStackItemContainerView slideOutContainerView,
                                                       int animDeleteType, View recyclerView) {
        // Type 19 marks a stretch from left to right. In that case the slide-out container is
        // hidden at once instead of being faded back in.
        boolean isFromLeftToRight = false;
        if (animDeleteType == 19) {
            isFromLeftToRight = true;
        }
        // Each missing view below ends with null, which changeToSingleEvent turns into false
        // without starting anything.
        HnStackViewItemView originItemView = getStackView();
        if (originItemView == null) {
            HnLogger.info(TAG, "getOpenStateDeleteAnimatorInner: originItemView is null");
            return null;
        }

        if (originItemView.getParentContainerView() == null) {
            HnLogger.info(TAG, "getOpenStateDeleteAnimatorInner: originItemView.getParentContainerView() is null");
            return null;
        }
        HnStackItemContainerView otherContainerView = originItemView.getParentContainerView().getOtherContainerView();
        HnStackItemContainerView thisContainerView = originItemView.getParentContainerView();
        if (otherContainerView == null || thisContainerView == null) {
            HnLogger.error(TAG, "getOpenStateDeleteAnimatorInner: "
                    + "otherContainerView or thisContainerView is null");
            return null;
        }

        // animatorSetLocal2 holds this card's cross-fade and stretch. animatorSetTogetherRoot runs
        // those steps alongside the caller's deleteAnimatorSet, so the delete motion and the
        // conversion play together. In visitor mode the local set stays empty and only the delete
        // animation has visible steps.
        AnimatorSet animatorSetLocal2 = new AnimatorSet();
        AnimatorSet animatorSetTogetherRoot = new AnimatorSet();
        Interpolator transparencyScaleInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        if (!isVisitorMode) {
            // Over 250 ms the single event card fades in while the original card fades out, so the
            // two swap in the middle of the stretch.
            animatorSetLocal2.playTogether(HnStackViewAnimationUtils.getCardTranparencyAnimator
                    (singleEventItemView, 0.0f, 1.0f, 250L,
                    0L, transparencyScaleInterpolator));
            animatorSetLocal2.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(originItemView,
                    1.0f, 0.0f, 250L,
                    0L, transparencyScaleInterpolator));

            // 将thisContainerView从otherContainerView的左侧拉伸到自身右侧
            Animator cardStretchXAnimator = HnStackViewAnimationUtils.getCardStretchAnimator(thisContainerView,
                    otherContainerView.getLeft(), thisContainerView.getRight(), 500L,
                    0L, transparencyScaleInterpolator);

            animatorSetLocal2.playTogether(cardStretchXAnimator);

            if (!isFromLeftToRight) {
                // The slide-out container is brought back from the 0.6 alpha and 0.85 scale left
                // by the slide-out animation to full size and opacity, matching the 500 ms
                // stretch.
                animatorSetLocal2.playTogether(HnStackViewAnimationUtils
                        .getCardTranparencyAnimator(slideOutContainerView, 0.6f,
                        1.0f, 500L,
                        0L, transparencyScaleInterpolator));
                animatorSetLocal2.playTogether(HnStackViewAnimationUtils
                        .getCardScaleAnimator(slideOutContainerView, 0.85f, 1.0f,
                        500L, 0L,
                        transparencyScaleInterpolator));
            } else {
                if (slideOutContainerView != null) {
                    // In the left-to-right case the slide-out container is hidden right away
                    // rather than animated.
                    slideOutContainerView.setAlpha(0f);
                }
            }
        }
        animatorSetTogetherRoot.playTogether(deleteAnimatorSet, animatorSetLocal2);

        // A final copy is needed because isFromLeftToRight is reassigned, so the anonymous
        // listener cannot capture it directly.
        final boolean isLeftToRight = isFromLeftToRight;
        animatorSetLocal2.addListener(new AnimatorListenerAdapter() {
            /**
             * 动画开始时回调
             */
            @Override
            public void onAnimationStart(Animator animation) {
                // The single event card is attached to thisContainerView only when the animation
                // starts. It is added only when it has no parent, since Android rejects adding a
                // view that already has one. On either failure the method returns before the
                // z-order change.
                if (singleEventItemView == null) {
                    HnLogger.error(TAG, "onAnimationStart, singleEventItemView is null");
                    return;
                } else if (singleEventItemView.getParent() == null) {
                    // 将单事件卡片添加到thisContainerView中进行拉伸动画
                    thisContainerView.addView(singleEventItemView);
                } else {
                    HnLogger.error(TAG, "onAnimationStart, "
                            + "the parent of singleEventItemView is not null");
                    return;
                }

                if (isLeftToRight && otherContainerView != null) {
                    // For a left-to-right stretch, the partner container is pushed behind
                    // (translationZ −1) so the stretching container draws over it. onAnimationEnd
                    // restores it to 0.
                    otherContainerView.setTranslationZ(-1);
                }
            }

            /**
             * 动画结束时回调
             */
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isLeftToRight && otherContainerView != null) {
                    otherContainerView.setTranslationZ(0);
                }
            }
        });

        animatorSetTogetherRoot.addListener(new AnimatorListenerAdapter() {
            /**
             * 动画开始时回调
             */
            @Override
            public void onAnimationStart(Animator animation) {
                // This listener covers the whole combined animation, including the delete set. The
                // adapter flag and the parallel-to-single-event callbacks therefore span the
                // longer of the two, and the end callback receives the deleted item.
                hwMultiStackView.getAdapter().setDoingStretchAnim(true);
                if (callBack != null) {
                    callBack.onParallelToSingleEventAnimStart();
                }
            }

            /**
             * 动画结束时回调
             */
            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                hwMultiStackView.getAdapter().setDoingStretchAnim(false);
                if (callBack != null) {
                    callBack.onParallelToSingleEventAnimEnd(deleteData);
                }
            }
        });
        return animatorSetTogetherRoot;
    }

    /**
     * This overload forwards toDeleteContainer as otherContainer and anotherContainer as
     * recyclerView, and drops the trailing boolean. Since the four-argument version reads only its
     * container argument, the net effect is to store myContainer and its partner container.
     */
    @Override
    public void initAnimViews(boolean isVisitorMode, HnStackItemContainerView myContainer, HnStackItemContainerView toDeleteContainer,
                              View anotherContainer, boolean recyclerView) {
        initAnimViews(isVisitorMode, myContainer, toDeleteContainer, anotherContainer);
    }
}
