/*
 * Drives the drag gestures and animations of the master card in a side-by-side pair of cards
 * inside HnMultiStackView, acting as an HnStackStrategy for one HnStackViewItemView. The host
 * first picks the neighbouring containers through an initAnimViews overload, or through
 * onMovingLeft and onMovingRight during a drag, and stores them in the singleContainerView,
 * otherContainerView and bottomAnotherView fields. The animator builders read those fields later.
 * genAnimatorSet maps an integer animation type to one builder that moves this card and fades or
 * scales the neighbours. When the pair still has a partner, the delete and fling paths pass the
 * built set to the partner's parent container; getOpenStateDeleteAnimatorInner here shows how such
 * a set is combined with a stretch across the pair and a cross-fade to the single-event card.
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
 * HnMultiStackView并联卡片的master卡策略类。
 *
 * 用于实现HnMultiStackView的部分卡片行为策略
 *
 */
public class HnStackParallelMainStrategy implements HnStackStrategy {
    /**
     * Log tag, also passed to HnStackViewUtils.isOtherContainerExist together with the calling
     * method's name.
     */
    private static final String TAG = "HnStackParallelMainStrategy";
    /**
     * The card this strategy moves. It stays null unless the constructor or setStackView supplies
     * it, and most methods read its size, translation or parent without a null check, so it must
     * be set before any gesture or animation call.
     */
    private HnStackViewItemView stackView;
    /**
     * Neighbouring container that fades and scales together with this card. initAnimViews or
     * onMovingRight sets it, and every animator builder reads it, skipping it when null.
     */
    private HnStackItemContainerView singleContainerView = null;
    /**
     * Partner container chosen by initAnimViews. Among the builders only
     * getUpdateDisappearAnimator reads it; the five-argument initAnimViews also checks it to
     * decide whether bottomAnotherView is kept.
     */
    private HnStackItemContainerView otherContainerView = null;
    /**
     * Extra view below the pair. It is passed on as the bottom view when the work is handed to the
     * partner container, and getUpdateDisappearAnimator restores it as a fallback.
     */
    private View bottomAnotherView = null;

    /**
     * 构造函数
     */
    public HnStackParallelMainStrategy() {

    }

    /**
     * 构造函数
     *
     * @param item view
     */
    public HnStackParallelMainStrategy(HnStackViewItemView item) {
        // Later calls need a non-null card here, because the animators read its width, translation
        // and parent directly.
        stackView = item;
    }

    /**
     * Only reverse together with needTransAnotherToSingleEvent takes its own path; every other
     * combination is decided by the four-argument overload. On that path the top container becomes
     * the neighbour and its partner becomes otherContainerView.
     */
    @Override
    public void initAnimViews(boolean reverse, HnStackItemContainerView topContainerView,
                               HnStackItemContainerView bottomContainerView, View bottomAnotherContainerView, boolean
                                   needTransAnotherToSingleEvent) {
        if (reverse && needTransAnotherToSingleEvent) {
            singleContainerView = topContainerView;
            if (topContainerView != null) {
                otherContainerView = topContainerView.getOtherContainerView();
            } else {
                // With a null top container there is no partner to look up, so otherContainerView
                // keeps whatever value it held before this call.
                singleContainerView = bottomContainerView;
            }
            // The extra view is kept only when no partner is known, so the later restore step uses
            // the partner when there is one and falls back to the extra view otherwise.
            if (otherContainerView == null) {
                bottomAnotherView = bottomAnotherContainerView;
            } else {
                // 另一容器存在时，由getOtherItemView().getParentContainerView()处理动画
                bottomAnotherView = null;
            }
        } else {
            initAnimViews(reverse, topContainerView, bottomContainerView, bottomAnotherContainerView);
        }
    }

    /**
     * Chooses the animating neighbours for the plain case. In reverse, an extra view that is
     * itself a card view is kept as bottomAnotherView, and the top container animates alone.
     * Otherwise the bottom container is used when it holds a health card, else the top one. Going
     * forward, the top container and its partner are used.
     */
    @Override
    public void initAnimViews(boolean reverse, HnStackItemContainerView topContainerView,
                               HnStackItemContainerView bottomContainerView, View bottomAnotherContainerView) {
        if (reverse) {
            // instanceof is false for null, so a null extra view falls through to the else branch
            // and is logged as missing there.
            if (bottomAnotherContainerView instanceof HnStackViewItemView) {
                singleContainerView = topContainerView;
                otherContainerView = null;
                bottomAnotherView = bottomAnotherContainerView;
            } else {
                // 下方为健康卡时使用下方容器，否则使用上方容器
                if (bottomContainerView != null && bottomContainerView.getStackItemView() != null && bottomContainerView
                    .getStackItemView().isHealthCard()) {
                    singleContainerView = bottomContainerView;
                } else {
                    singleContainerView = topContainerView;
                }
                // A null or non-container extra view reaches the error log below.
                // bottomAnotherView is not touched anywhere in this branch, so it keeps its
                // earlier value.
                if (bottomAnotherContainerView instanceof HnStackItemContainerView) {
                    otherContainerView = (HnStackItemContainerView) bottomAnotherContainerView;
                } else {
                    otherContainerView = null;

                    HnLogger.error(TAG, "mBottomAnotherContainerView is null when initAnimViews");
                }
            }
        } else {
            singleContainerView = topContainerView;
            // With a null top container otherContainerView is left as before. onMovingLeft clears
            // both fields before calling this overload, so on that path it ends up null.
            if (topContainerView != null) {
                otherContainerView = topContainerView.getOtherContainerView();
            }
        }
    }

    /**
     * The master card gets no sideways offset when becoming a big card, in either direction.
     */
    @Override
    public int getTranslationXWhenTransBigCard(boolean reverse) {
        return 0;
    }

    @Override
    public boolean isBaseCard() {
        return false;
    }

    /**
     * In reverse the card keeps its width. Otherwise the factor is the span from the partner
     * container's left edge to this container's right edge, divided by this card's measured width;
     * for example, partner left 40, own right 1040 and width 480 give 1000 / 480 ≈ 2.08. The
     * parent, its partner and a non-zero measured width are all required.
     */
    @Override
    public float getScaleXWhenTransSingleEventCard(boolean reverse) {
        if (reverse) {
            return 1;
        } else {
            float scaleX =
                (float) ((stackView.getParentContainerView().getRight() - stackView.getParentContainerView()
                    .getOtherContainerView().getLeft())) / stackView.getMeasuredWidth();
            return scaleX;
        }
    }

    /**
     * Returns true for both directions.
     */
    @Override
    public boolean needTransAnotherToSingleEvent(boolean reverse) {
        return true;
    }

    /**
     * Builds the set that turns the pair into one single-event card, played together with the
     * given fallAnim. It returns null and builds nothing when this card, its parent container or
     * the partner container is missing. Only the forward direction adds visual steps. In reverse
     * singleEventAnim stays empty, but its listener still attaches the single-event view, and the
     * outer set still toggles the adapter flag and fires the callbacks. The caller starts the
     * returned set.
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimatorInner(HnStackViewItemView singleEventItemView,
                                                        StackItemAnimCallback callback, final HnMultiStackView
                                                            multiStackView, final StackItem item, boolean reverse,
                                                        AnimatorSet fallAnim, HnStackItemContainerView
                                                            bottomAnotherContainerView, int animType, View bottomView) {
        // Types 19 and 21 hide the extra view at once and push the partner behind for the
        // duration, instead of fading and scaling the extra view back in.
        boolean needFetchBottomContainView = (animType == 19) || (animType == 21);

        HnStackViewItemView firstCardView = getStackView();
        if (firstCardView == null) {
            HnLogger.info(TAG, "getOpenStateDeleteAnimatorInner: originItemView is null");
            return null;
        }

        // 获取containerView 和 otherContainerView
        if (firstCardView.getParentContainerView() == null) {
            HnLogger.info(TAG, "getOpenStateDeleteAnimatorInner: originItemView.getParentContainerView() is null");
            return null;
        }

        final HnStackItemContainerView otherContainerView = firstCardView.getParentContainerView()
            .getOtherContainerView();
        final HnStackItemContainerView thisContainerView = firstCardView.getParentContainerView();
        if ((otherContainerView == null) || (thisContainerView == null)) {
            HnLogger.error(TAG, "getOpenStateDeleteAnimatorInner: otherContainerView or thisContainerView is null");
            return null;
        }

        AnimatorSet singleEventAnim = new AnimatorSet();
        AnimatorSet allAnim = new AnimatorSet();
        // One friction curve is shared by every animator in this set.
        Interpolator Interpolator = HnInterpolatorBuilder.createFrictionInterpolator();

        if (!reverse) {
            // Cross-fade during the first 250 ms of the 500 ms stretch: the single-event card goes
            // from alpha 0 to 1 while this card goes from 1 to 0.
            singleEventAnim.playTogether(
                HnStackViewAnimationUtils.getCardTranparencyAnimator(singleEventItemView, 0f, 1f, 250, 0,
                    Interpolator));
            singleEventAnim.playTogether(
                HnStackViewAnimationUtils.getCardTranparencyAnimator(firstCardView, 1f, 0f, 250, 0, Interpolator));
            // The stretch bounds are the partner's left edge and this container's own right edge,
            // which together span the full width of the pair.
            singleEventAnim.playTogether(HnStackViewAnimationUtils
                .getCardStretchAnimator(thisContainerView, otherContainerView.getLeft(), thisContainerView.getRight(),
                    500, 0, Interpolator));
            if (needFetchBottomContainView) {
                if (bottomAnotherContainerView != null) {
                    // Set at build time, not animated, so the extra view is already invisible when
                    // the set starts.
                    bottomAnotherContainerView.setAlpha(0);
                }
            } else {
                // The extra view returns to full alpha and scale over 500 ms, starting from fixed
                // values of 0.6 and 0.85 rather than from its current ones.
                singleEventAnim.playTogether(
                    HnStackViewAnimationUtils.getCardTranparencyAnimator(bottomAnotherContainerView, 0.6f, 1f, 500, 0,
                        Interpolator));
                singleEventAnim.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(bottomAnotherContainerView, 0.85f, 1f, 500, 0, Interpolator));
            }
        }

        // fallAnim and the single-event steps start together, and allAnim ends when the longer of
        // the two ends.
        allAnim.playTogether(fallAnim, singleEventAnim);
        singleEventAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (singleEventItemView == null) {
                    HnLogger.error(TAG, "onAnimationStart, singleEventItemView is null");
                    return;
                }

                // Android's addView rejects a child that already has a parent, so an attached view
                // is only logged and left where it is.
                if (singleEventItemView.getParent() != null) {
                    HnLogger.error(TAG, "onAnimationStart, the parent of singleEventItemView is not null");
                    return;
                }

                thisContainerView.addView(singleEventItemView);

                // A negative Z draws the partner container below its siblings while the stretch
                // runs; onAnimationEnd returns it to 0.
                if (needFetchBottomContainView && (otherContainerView != null)) {
                    otherContainerView.setTranslationZ(-1);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (needFetchBottomContainView && (otherContainerView != null)) {
                    otherContainerView.setTranslationZ(0);
                }
            }
        });
        allAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The stretch flag is raised for the whole of allAnim, which lasts at least as
                // long as singleEventAnim, and is lowered in onAnimationEnd below.
                final HnStackViewAdapter innerAdapter = multiStackView.getAdapter();
                // 动画开始回调
                innerAdapter.setDoingStretchAnim(true);
                if (callback != null) {
                    callback.onParallelToSingleEventAnimStart();
                }
            }

            // This has no annotation, but it overrides AnimatorListenerAdapter.onAnimationEnd.
            // Cancelling an Animator also calls onAnimationEnd, so the flag is lowered in that
            // case too.
            public void onAnimationEnd(Animator animation) {
                final HnStackViewAdapter innerAdapter = multiStackView.getAdapter();
                // 动画结束回调
                innerAdapter.setDoingStretchAnim(false);
                if (callback != null) {
                    callback.onParallelToSingleEventAnimEnd(item);
                }
            }
        });
        return allAnim;
    }

    /**
     * Builds the fall set for animType. When the pair has no partner, it only adds the
     * stretch-flag and callback listeners and returns the set unstarted. With a partner, the set
     * is handed to the partner's parent container along with singleContainerView and
     * bottomAnotherView, so initAnimViews must already have chosen those views. A null result can
     * come only from that partner path.
     */
    @Override
    public AnimatorSet getOpenStateDeleteAnimator(HnStackViewItemView singleEventItemView,
                                                   StackItemAnimCallback callback, final HnMultiStackView
                                                       multiStackView, final StackItem item, boolean reverse,
                                                   int animType, float later) {
        AnimatorSet fallAnim = genAnimatorSet(animType, reverse, later);
        // No partner: this card's own fall set is the whole animation.
        if (!HnStackViewUtils.isOtherContainerExist(stackView, TAG, "getOpenStateDeleteAnimator")) {
            if (fallAnim != null) {
                fallAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animation) {
                        final HnStackViewAdapter innerAdapter = multiStackView.getAdapter();
                        // 动画开始回调
                        innerAdapter.setDoingStretchAnim(true);
                        if (callback != null) {
                            callback.onParallelToSingleEventAnimStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        final HnStackViewAdapter innerAdapter = multiStackView.getAdapter();
                        // 动画结束回调
                        innerAdapter.setDoingStretchAnim(false);
                        if (callback != null) {
                            callback.onParallelToSingleEventAnimEnd(item);
                        }
                    }
                });
            }
        } else {
            // The partner's container receives this card's neighbour as its extra container and
            // bottomAnotherView as its bottom view, and its result replaces the fall set.
            fallAnim =
                stackView.getOtherItemView().getParentContainerView()
                    .getOpenStateDeleteAnimatorInner(singleEventItemView, callback, multiStackView, item, reverse,
                        fallAnim, singleContainerView, animType, bottomAnotherView);
        }
        return fallAnim;
    }

    /**
     * Builds the single-event set around fallAnim and starts it at once. It returns false,
     * starting nothing, when a view it needs is missing.
     */
    @Override
    public boolean changeToSingleEvent(HnStackViewItemView singleEventItemView, StackItemAnimCallback callback, final
    HnMultiStackView multiStackView, final StackItem item, boolean reverse, AnimatorSet fallAnim,
                                        HnStackItemContainerView bottomAnotherContainerView, int animType,
                                        View bottomView) {
        fallAnim = getOpenStateDeleteAnimatorInner(
            singleEventItemView, callback, multiStackView, item, reverse, fallAnim, bottomAnotherContainerView,
            animType, bottomView);
        if (fallAnim != null) {
            fallAnim.start();
            return true;
        }
        return false;
    }

    /**
     * Same split as getOpenStateDeleteAnimator, except that the set is started here. Without a
     * partner the set starts and the method still returns false. With a partner, the result comes
     * from the partner container's changeToSingleEvent.
     */
    @Override
    public boolean onFlingLeftWithBigCardReady(HnStackViewItemView singleEventItemView,
                                                StackItemAnimCallback callback,
                                                final HnMultiStackView multiStackView, final StackItem item,
                                                boolean reverse, int animType, float later) {
        AnimatorSet fallAnim = genAnimatorSet(animType, reverse, later);
        if (!HnStackViewUtils.isOtherContainerExist(stackView, TAG, "onFlingLeftWithBigCardReady")) {
            if (fallAnim != null) {
                fallAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animation) {
                        final HnStackViewAdapter innerAdapter = multiStackView.getAdapter();
                        // 动画开始回调
                        innerAdapter.setDoingStretchAnim(true);
                        if (callback != null) {
                            callback.onParallelToSingleEventAnimStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        final HnStackViewAdapter innerAdapter = multiStackView.getAdapter();
                        // 动画结束回调
                        innerAdapter.setDoingStretchAnim(false);
                        if (callback != null) {
                            callback.onParallelToSingleEventAnimEnd(item);
                        }
                    }
                });
                fallAnim.start();
            }
        } else {
            return stackView.getOtherItemView().getParentContainerView()
                .changeToSingleEvent(singleEventItemView, callback, multiStackView, item, reverse,
                    fallAnim, singleContainerView, animType, bottomAnotherView);
        }
        return false;
    }

    /**
     * Maps the animation type to one builder. reverse chooses between two builders for 16 and for
     * 19/21 and is only passed along for the other types. Unknown types get an empty set, so the
     * result is never null. Each builder reads singleContainerView, so initAnimViews or a move
     * call must run first for the neighbour to take part.
     */
    @Override
    public AnimatorSet genAnimatorSet(int animType, boolean reverse, float later) {
        AnimatorSet animatorSet;
        switch (animType) {
            case 5: {
                animatorSet = getFlingLeftAnimator(animType, reverse, later);
                break;
            }
            case 18: {
                animatorSet = getFlingLeftAnimator(animType, reverse, later);
                break;
            }
            case 19:
            case 21: {
                if (reverse) {
                    animatorSet = getFlingLeftDisappearWithBigCardAnimator(animType, reverse, later);
                } else {
                    animatorSet = getFlingLeftDisappearAnimator(animType, reverse, later);
                }
                break;
            }
            case 20: {
                animatorSet = getUpdateDisappearAnimator(animType, reverse, later);
                break;
            }
            case 16: {
                if (reverse) {
                    animatorSet = getFlingLeftRestoreAnimator(animType, reverse, later);
                } else {
                    animatorSet = getFlingLeftAnimator(animType, reverse, later);
                }
                break;
            }
            case 13: {
                animatorSet = getBigCardRestoreAnimator(animType, reverse, later);
                break;
            }
            case 10: {
                animatorSet = getRestoreCardAnimator(animType, reverse, later);
                break;
            }
            default: {
                animatorSet = new AnimatorSet();
                break;
            }
        }
        return animatorSet;
    }

    /**
     * Slides the card one full width to the left. Going forward, the neighbour dims to alpha 0.6
     * and scale 0.85 over the same duration as the slide. In reverse, the neighbour instead
     * returns to full alpha and scale over a fixed 500 ms.
     */
    private AnimatorSet getFlingLeftAnimator(int animType, boolean reverse, float later) {
        AnimatorSet flingLeftAnimatorSet = new AnimatorSet();
        // 抬手的速度转换为绝对值表示
        float laterAbs = Math.abs(later);
        // Release speeds of 1500 or more, of either sign, count as a fling.
        boolean isFling = Float.compare(laterAbs, 1500f) >= 0;

        Interpolator friction2Interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        int endX = -stackView.getWidth();

        // 计算左滑动画的持续时间，限制在0~500ms之间
        long duration =
            isFling ? (long) ((stackView.getWidth() + stackView.getTranslationX())
                / laterAbs * 1000)
                : 500 - (long) (-stackView.getTranslationX() / stackView.getWidth() * 500);

        // A fling takes the remaining distance width + translationX at the release speed: width
        // 1000, translationX -400 and speed 2000 give 600 / 2000 × 1000 = 300 ms. A drag uses the
        // unused share of 500 ms: translationX -400 of width 1000 gives 500 - 200 = 300 ms. The
        // clamp handles cards already moved right: translationX +100 gives 500 + 50 = 550, cut to
        // 500.
        duration = Math.min(Math.max(duration, 0), 500);

        flingLeftAnimatorSet.playTogether(HnStackViewAnimationUtils
            .getCardTranslateXAnimator(stackView, stackView.getTranslationX(), endX, duration, 0,
                friction2Interpolator));

        if (singleContainerView != null) {
            if (!reverse) {
                flingLeftAnimatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(singleContainerView, singleContainerView.getAlpha(), 0.6f,
                        duration, 0, friction2Interpolator));
                flingLeftAnimatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(singleContainerView, singleContainerView.getScaleX(), 0.85f, duration, 0,
                        friction2Interpolator));
            } else {
                // 恢复没有缩放的效果
                flingLeftAnimatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(singleContainerView, singleContainerView.getAlpha(), 1f, 500, 0,
                        friction2Interpolator));
                flingLeftAnimatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(singleContainerView, singleContainerView.getScaleX(), 1f, 500, 0,
                        friction2Interpolator));
            }
        }
        return flingLeftAnimatorSet;
    }

    /**
     * Used for types 19 and 21 going forward. The master's container grows to 1.05 over 500 ms
     * while fading out over 400 ms after a 100 ms delay, so both steps finish together at 500 ms.
     */
    private AnimatorSet getFlingLeftDisappearAnimator(int animType, boolean reverse, float later) {
        AnimatorSet flingLeftDisappearAnimatorSet = new AnimatorSet();
        Interpolator friction2Interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        // 主动删除时删除的是master，消失卡片应该用this
        final HnStackItemContainerView thisContainerView = stackView.getParentContainerView();
        if (thisContainerView != null) {
            flingLeftDisappearAnimatorSet.playTogether(HnStackViewAnimationUtils
                .getCardScaleAnimator(thisContainerView, thisContainerView.getScaleX(), 1.05f, 500, 0,
                    friction2Interpolator));
            flingLeftDisappearAnimatorSet.playTogether(HnStackViewAnimationUtils
                .getCardTranparencyAnimator(thisContainerView, HnStackViewUtils.getViewAlpha(thisContainerView), 0f,
                    400, 100, friction2Interpolator));
        } else {
            HnLogger.error(TAG, "getFlingLeftDisappearAnimator, thisContainerView is null!!");
        }

        if (singleContainerView != null) {
            // The neighbour is hidden when the set is built, not when it plays.
            singleContainerView.setAlpha(0);
        }
        return flingLeftDisappearAnimatorSet;
    }

    /**
     * Reverse counterpart of getFlingLeftDisappearAnimator: the master's container grows and fades
     * with the same timing, but the neighbour comes back to full alpha and scale over 500 ms. The
     * card must have a parent container here, because its scale and alpha are read directly.
     */
    private AnimatorSet getFlingLeftDisappearWithBigCardAnimator(int animType, boolean reverse, float later) {
        AnimatorSet flingLeftDisappearAnimatorSet = new AnimatorSet();
        Interpolator friction2Interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        // 主动删除时删除的是master，消失卡片应该用this
        final HnStackItemContainerView thisContainerView = stackView.getParentContainerView();
        flingLeftDisappearAnimatorSet.playTogether(HnStackViewAnimationUtils
            .getCardScaleAnimator(thisContainerView, thisContainerView.getScaleX(), 1.05f, 500, 0,
                friction2Interpolator));
        flingLeftDisappearAnimatorSet.playTogether(HnStackViewAnimationUtils
            .getCardTranparencyAnimator(thisContainerView, HnStackViewUtils.getViewAlpha(thisContainerView), 0f, 400,
                100, friction2Interpolator));

        if (singleContainerView != null) {
            flingLeftDisappearAnimatorSet.playTogether(HnStackViewAnimationUtils
                .getCardTranparencyAnimator(singleContainerView, singleContainerView.getAlpha(), 1f, 500, 0,
                    friction2Interpolator));
            flingLeftDisappearAnimatorSet.playTogether(HnStackViewAnimationUtils
                .getCardScaleAnimator(singleContainerView, singleContainerView.getScaleX(), 1f, 500, 0,
                    friction2Interpolator));
        }
        return flingLeftDisappearAnimatorSet;
    }

    /**
     * Used for type 16 in reverse. The card slides off to the left with the same duration rule and
     * 0 to 500 ms clamp as getFlingLeftAnimator. The neighbour returns to alpha 1 and scale 1 over
     * a fixed 500 ms, whatever the slide duration.
     */
    private AnimatorSet getFlingLeftRestoreAnimator(int animType, boolean reverse, float later) {
        AnimatorSet flingLeftAnimatorSet = new AnimatorSet();
        // 抬手的速度转换为绝对值表示
        float laterAbs = Math.abs(later);
        boolean isFling = Float.compare(laterAbs, 1500f) >= 0;

        Interpolator friction2Interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        int endX = -stackView.getWidth();

        // 计算左滑动画的持续时间，限制在0~500ms之间
        long duration =
            isFling ? (long) ((stackView.getWidth() + stackView.getTranslationX())
                / laterAbs * 1000)
                : 500 - (long) (-stackView.getTranslationX() / stackView.getWidth() * 500);

        duration = Math.min(Math.max(duration, 0), 500);

        flingLeftAnimatorSet.playTogether(HnStackViewAnimationUtils
            .getCardTranslateXAnimator(stackView, stackView.getTranslationX(), endX, duration, 0,
                friction2Interpolator));

        if (singleContainerView != null) {
            flingLeftAnimatorSet.playTogether(HnStackViewAnimationUtils
                .getCardTranparencyAnimator(singleContainerView, singleContainerView.getAlpha(), 1f, 500, 0,
                    friction2Interpolator));
            flingLeftAnimatorSet.playTogether(HnStackViewAnimationUtils
                .getCardScaleAnimator(singleContainerView, singleContainerView.getScaleX(), 1f, 500, 0,
                    friction2Interpolator));
        }
        return flingLeftAnimatorSet;
    }

    /**
     * Type 13: the card returns to translationX 0 and full alpha, while the neighbour fades out
     * and shrinks to 0.9, all over 500 ms.
     */
    private AnimatorSet getBigCardRestoreAnimator(int animType, boolean reverse, float later) {
        AnimatorSet flingLeftAnimatorSet = new AnimatorSet();
        Interpolator friction2Interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        int endX = 0;
        flingLeftAnimatorSet.playTogether(HnStackViewAnimationUtils
            .getCardTranslateXAnimator(stackView, stackView.getTranslationX(), endX, 500, 0, friction2Interpolator));

        flingLeftAnimatorSet.playTogether(HnStackViewAnimationUtils
            .getCardTranparencyAnimator(stackView, HnStackViewUtils.getViewAlpha(stackView), 1f, 500, 0,
                friction2Interpolator));

        if (singleContainerView != null) {
            flingLeftAnimatorSet.playTogether(HnStackViewAnimationUtils
                .getCardTranparencyAnimator(singleContainerView, HnStackViewUtils.getViewAlpha(singleContainerView), 0f,
                    500, 0, friction2Interpolator));
            flingLeftAnimatorSet.playTogether(HnStackViewAnimationUtils
                .getCardScaleAnimator(singleContainerView, singleContainerView.getScaleX(), 0.9f, 500, 0,
                    friction2Interpolator));
        }

        return flingLeftAnimatorSet;
    }

    /**
     * Type 10: a short 150 ms snap-back. The card returns to translationX 0 and scale 1. The
     * neighbour returns to translationY 0, alpha 0 and scale 0.9, which is the same state
     * onMovingLeft gives it at percent 1.
     */
    private AnimatorSet getRestoreCardAnimator(int animType, boolean reverse, float later) {
        AnimatorSet restoreAnimatorSet = new AnimatorSet();
        Interpolator animInterpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        final int animDuration = 150;
        // A null card only skips its own part; the neighbour still animates.
        if (stackView != null) {
            restoreAnimatorSet.playTogether(HnStackViewAnimationUtils
                .getCardTranslateXAnimator(stackView, stackView.getTranslationX(), 0f, animDuration, 0,
                    animInterpolator));
            restoreAnimatorSet.playTogether(HnStackViewAnimationUtils
                .getCardScaleAnimator(stackView, stackView.getScaleX(), 1f, animDuration, 0, animInterpolator));
        }

        if (singleContainerView != null) {
            restoreAnimatorSet.playTogether(HnStackViewAnimationUtils
                .getCardTranslateYAnimator(singleContainerView, singleContainerView.getTranslationY(), 0f,
                    animDuration, 0, animInterpolator));
            restoreAnimatorSet.playTogether(HnStackViewAnimationUtils
                .getCardTranparencyAnimator(singleContainerView, HnStackViewUtils.getViewAlpha(singleContainerView), 0f,
                    animDuration, 0, animInterpolator));
            restoreAnimatorSet.playTogether(HnStackViewAnimationUtils
                .getCardScaleAnimator(singleContainerView, singleContainerView.getScaleX(), 0.9f, animDuration, 0,
                    animInterpolator));
        }
        return restoreAnimatorSet;
    }

    /**
     * Type 20: both halves of the pair grow to 1.05 and fade out, taking 400 ms after a 100 ms
     * delay so they end at 500 ms. The neighbour and one more view come back to full alpha and
     * scale over 500 ms.
     */
    private AnimatorSet getUpdateDisappearAnimator(int animType, boolean reverse, float later) {
        AnimatorSet fallAnimatorSet = new AnimatorSet();
        Interpolator friction2Interpolator = HnInterpolatorBuilder.createFrictionInterpolator();

        // 主动删除时删除的是master，消失卡片应该用this
        final HnStackItemContainerView thisContainerView = stackView.getParentContainerView();
        if (thisContainerView != null) {
            fallAnimatorSet.playTogether(HnStackViewAnimationUtils
                .getCardScaleAnimator(thisContainerView, thisContainerView.getScaleX(), 1.05f, 500, 0,
                    friction2Interpolator));
            fallAnimatorSet.playTogether(HnStackViewAnimationUtils
                .getCardTranparencyAnimator(thisContainerView, HnStackViewUtils.getViewAlpha(thisContainerView), 0f,
                    400, 100, friction2Interpolator));
        } else {
            HnLogger.error(TAG, "getUpdateDisappearAnimator, thisContainerView is null!!");
        }

        // Without an other item view only this half animates. Both halves of the pair scale up and
        // fade out on the same timing.
        final HnStackItemContainerView otherContainerView = (stackView.getOtherItemView() != null)
            ? stackView.getOtherItemView().getParentContainerView() : null;
        if (otherContainerView != null) {
            fallAnimatorSet.playTogether(HnStackViewAnimationUtils
                .getCardScaleAnimator(otherContainerView, otherContainerView.getScaleX(), 1.05f, 500, 0,
                    friction2Interpolator));
            fallAnimatorSet.playTogether(HnStackViewAnimationUtils
                .getCardTranparencyAnimator(otherContainerView, HnStackViewUtils.getViewAlpha(otherContainerView), 0f,
                    400, 100, friction2Interpolator));
        } else {
            HnLogger.error(TAG, "getUpdateDisappearAnimator, otherContainerView is null!!");
        }

        if (singleContainerView != null) {
            fallAnimatorSet.playTogether(HnStackViewAnimationUtils
                .getCardTranparencyAnimator(singleContainerView, HnStackViewUtils.getViewAlpha(singleContainerView), 1f,
                    500, 0, friction2Interpolator));
            fallAnimatorSet.playTogether(HnStackViewAnimationUtils
                .getCardScaleAnimator(singleContainerView, singleContainerView.getScaleX(), 1f, 500, 0,
                    friction2Interpolator));

            // this.otherContainerView is the field chosen by initAnimViews, not the partner
            // container found above. When it is the same view as the neighbour, that view has
            // already been restored, so the extra view is restored instead.
            if ((this.otherContainerView != null) && (singleContainerView != this.otherContainerView)) {
                // 另一容器存在且不同于单卡容器时，恢复其透明度和缩放
                fallAnimatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(this.otherContainerView,
                        HnStackViewUtils.getViewAlpha(this.otherContainerView), 1f, 500, 0, friction2Interpolator));
                fallAnimatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(this.otherContainerView, this.otherContainerView.getScaleX(), 1f, 500, 0,
                        friction2Interpolator));
            } else if (bottomAnotherView != null) {
                // 否则恢复bottomAnotherView的透明度和缩放
                fallAnimatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardTranparencyAnimator(bottomAnotherView, HnStackViewUtils.getViewAlpha(bottomAnotherView), 1f,
                        500, 0, friction2Interpolator));
                fallAnimatorSet.playTogether(HnStackViewAnimationUtils
                    .getCardScaleAnimator(bottomAnotherView, bottomAnotherView.getScaleX(), 1f, 500, 0,
                        friction2Interpolator));
            }
        }
        return fallAnimatorSet;
    }

    /**
     * 获取StackView。
     *
     * @return 卡片。
     */
    @Override
    public HnStackViewItemView getStackView() {
        return stackView;
    }

    /**
     * 设置getStackView。
     *
     * @param item 卡片。
     */
    @Override
    public void setStackView(HnStackViewItemView item) {
        // Replacing the card does not clear the neighbour fields chosen for the previous card.
        stackView = item;
    }

    /**
     * Follows a left drag. The card takes the raw offset at full alpha, the neighbour fields are
     * cleared and chosen again from the given views, and the chosen neighbour follows percent. At
     * percent 0 it sits at scale 0.85 and alpha 0.6; at percent 1 it reaches scale 0.9 and alpha
     * 0; percent 0.5 gives 0.875 and 0.3.
     */
    @Override
    public void onMovingLeft(HnStackItemContainerView topView, float offSet, float percent,
                             HnStackItemContainerView bottomView, View bottomAnotherView, boolean reverseIsDown,
                             HnMultiStackView multiStackView) {
        final StackViewTouchHelper.TransBuilder transBuilder = new StackViewTouchHelper.TransBuilder();
        transBuilder.translationX = offSet;
        transBuilder.translationY = 0;
        transBuilder.alpha = 1f;
        StackViewTouchHelper.TransBuilder.setTrans(stackView, transBuilder);
        // Both fields are cleared first because the four-argument initAnimViews can leave
        // otherContainerView untouched.
        singleContainerView = null;
        otherContainerView = null;
        initAnimViews(reverseIsDown, topView, bottomView, bottomAnotherView);
        if (singleContainerView != null) {
            // The same builder is reused, so translation, scale and alpha are each set again
            // before the second setTrans.
            transBuilder.translationX = 0;
            transBuilder.translationY = 0;
            transBuilder.scaleX = transBuilder.scaleY = 0.85f - (0.85f - 0.9f) * percent;
            transBuilder.alpha = 0.6f - percent * 0.6f;
            StackViewTouchHelper.TransBuilder.setTrans(singleContainerView, transBuilder);
        }
    }

    /**
     * Follows a right drag with damping. A positive offset below range moves the card along a
     * quarter sine toward 0.3 × range, and an offset of at least range holds it at 0.3 × range.
     * For example, range 300 and offset 150 give 90 × sin(π/4) ≈ 63.6. Zero or negative offsets
     * are applied unchanged.
     */
    @Override
    public void onMovingRight(HnStackItemContainerView bottomView, float offSet, int range,
                              @NonNull HnStackViewAdapter innerAdapter, boolean reverseIsDown) {
        final StackViewTouchHelper.TransBuilder transBuilder = new StackViewTouchHelper.TransBuilder();
        if (stackView != null) {
            float endTranX = offSet;
            float transX = Math.abs(offSet);
            // 右移时位移受阻尼限制：超出range时固定为0.3倍range，否则按正弦曲线过渡
            float transRange = 0.3f * range;
            if (offSet > 0) {
                if (transX >= range) {
                    endTranX = (offSet > 0) ? transRange : (-transRange);
                } else {
                    endTranX = transRange * (float) Math.sin(
                        (offSet / range) * (Math.PI / (2 * 1)));
                }
            }

            transBuilder.translationX = endTranX;
            transBuilder.translationY = 0;
            StackViewTouchHelper.TransBuilder.setTrans(stackView, transBuilder);
        }

        // The bottom container becomes the neighbour. It goes from scale 0.9 and alpha 0 at rest
        // to scale 0.85 and alpha 0.6 at one range or more. Offset 150 of range 300 gives ratio
        // 0.5, scale 0.875 and alpha 0.3, which is the reverse of the path onMovingLeft drives.
        if (bottomView != null) {
            singleContainerView = bottomView;
            // The ratio is capped at 1, so dragging past range does not push scale or alpha beyond
            // their end values.
            float moveRatio = Math.min(1, Math.abs(offSet) / range);

            // 处理底卡的动画
            // 底卡的透明度随滑动距离与range之比变化，底卡的缩放比例为0.9->0.85
            transBuilder.translationX = 0;
            transBuilder.translationY = 0;
            transBuilder.scaleX = transBuilder.scaleY = 0.9f - (0.9f - 0.85f) * moveRatio;
            transBuilder.alpha = 0.6f * moveRatio;
            StackViewTouchHelper.TransBuilder.setTrans(singleContainerView, transBuilder);
        }
    }

    /**
     * Layout type 4 is used for reverse and 0 otherwise.
     */
    @Override
    public int getAnimLeftLayoutType(boolean reverse) {
        if (reverse) {
            return 4;
        }
        return 0;
    }

    @Override
    public HnMultiStackView.DeleteCardType getDeleteCardType() {
        return HnMultiStackView.DeleteCardType.REMOVE_MASTER_CARD;
    }
}
