/*
 * Builds the animators that move the cards of a stacked card view: scale, alpha, X or Y
 * translation and bounds, each run by a ValueAnimator whose update listener writes the animated
 * value to the card on every frame. Most single animators also pin their start value in
 * onAnimationStart and their end value in onAnimationEnd, which Android also calls after a cancel,
 * so a cancelled or skipped run still leaves the card at its end value. The public set builders
 * combine several of these with playTogether and differ only in their values, durations and
 * delays. Callers get the animators unstarted and must start them. The int constants are animation
 * ids for callers.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * 叠加卡片视图的动画工具类
 */
public class HnStackViewAnimationUtils {
    /**
     * 无效的动画id
     */
    public static final int INVALID_ANIMATOR = -1;

    /**
     * 创建stackview动画id
     */
    public static final int CREATE_STACK_VIEW_ANIMATOR = 0;

    /**
     * 析构stackview动画id
     */
    public static final int DESTORY_STACK_VIEW_ANIMATOR = 1;

    /**
     * 更新stackview动画id
     */
    public static final int UPDATE_STACKVIEW_ANIMATOR = 2;

    /**
     * 新增一项动画id
     */
    public static final int ADD_ONE_ITEM_ANIMATOR = 3;

    /**
     * 删除一项动画id
     */
    public static final int DEL_ONE_ITEM_ANIMATOR = 4;

    /**
     * 底层更新动画id
     */
    public static final int UPDATE_SECOND_ITEM_ANIMATOR = 5;

    /**
     * notify数据集 + 更新
     */
    public static final int NOTIFY_AND_UPDATE_ANIMATOR = 6;

    /**
     * add单项数据集 + 更新
     */
    public static final int ADD_AND_UPDATE_ANIMATOR = 7;

    /**
     * roll数据集 + 更新
     */
    public static final int ROLL_AND_UPDATE_ANIMATOR = 8;

    /**
     * 静默更新动画
     */
    public static final int QUIET_UPDATE_ANIMATOR = 9;

    private static final String TAG = "HnStackViewAnimationUtils";
    /**
     * Used only by getMaskAnimator, as its duration and, less 100, as its start delay, so the mask
     * runs from 400 ms to 900 ms after start.
     */
    private static final long ANIMATION_DURATION = 500;

    /**
     * Only static factories; there are no instances.
     */
    private HnStackViewAnimationUtils() {
    }

    /**
     * Raises a mask view's alpha from 0 to 0.6 through HnStackViewUtils.setViewAlpha. The
     * listeners are added even for a null view; the update listener skips null itself.
     */
    private static ValueAnimator getMaskAnimator(final View view) {
        // 新增底层遮罩动画
        final ValueAnimator ani = ValueAnimator.ofFloat(0f, 0.6f);

        ani.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null || view == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                HnStackViewUtils.setViewAlpha(view, value);
            }
        });

        // The start listener clears the mask to 0 before the first frame; the end listener snaps
        // it to 0.6 even when the run is cancelled part way.
        ani.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                HnStackViewUtils.setViewAlpha(view, 0);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                HnStackViewUtils.setViewAlpha(view, 0.6f);
            }
        });

        ani.setInterpolator(HnInterpolatorBuilder.createSharpCurveInterpolator());
        ani.setDuration(ANIMATION_DURATION);
        // Starts 100 ms before one default duration has passed, so the mask begins after most of a
        // 500 ms card move.
        ani.setStartDelay(ANIMATION_DURATION - 100);
        return ani;
    }

    /**
     * 删除顶层放大动画
     *
     * @param view 被删除触发删除动画的顶部cardView
     * @return ValueAnimator
     */
    private static ValueAnimator getDelTopScaleAnimator(final View view) {
        // Grows the removed top card from 1 to 1.05 over 600 ms. For a null view it returns the
        // bare animator with no listeners, which writes nothing when started.
        ValueAnimator ani = ValueAnimator.ofFloat(1f, 1.05f);
        if (view == null) {
            return ani;
        }
        ani.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
                // Each frame also calls HnStackViewUtils.updateCardViewBackground with all three
                // flags false, so the card's background follows the new scale.
                HnStackViewUtils.updateCardViewBackground(false, false, false, view);
            }
        });

        ani.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setScaleX(1f);
                view.setScaleY(1f);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setScaleX(1.05f);
                view.setScaleY(1.05f);
            }
        });

        ani.setInterpolator(HnInterpolatorBuilder.createSharpCurveInterpolator());
        ani.setDuration(600);
        return ani;
    }

    /**
     * 删除顶层透明度动画
     *
     * @param view 被删除触发删除动画的顶部cardView
     * @return ValueAnimator
     */
    private static ValueAnimator getDelTopAlphaAnimator(final View view) {
        // Fades the removed top card from 1 to 0, from 100 ms to 500 ms, so it is gone before the
        // 600 ms scale ends.
        ValueAnimator ani = ValueAnimator.ofFloat(1f, 0f);
        if (view == null) {
            return ani;
        }
        ani.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                // Writes View.alpha directly, not through HnStackViewUtils.setViewAlpha as the
                // mask animators do.
                view.setAlpha(value);
            }
        });

        ani.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setAlpha(0f);
            }
        });

        ani.setInterpolator(HnInterpolatorBuilder.createSharpCurveInterpolator());
        ani.setDuration(400);
        ani.setStartDelay(100);
        return ani;
    }

    /**
     * 中间态入场缩小动画
     *
     * @param view 被触发动画的中间态item
     * @return ValueAnimator
     */
    private static ValueAnimator getMiddleItemEnterScaleAnimator(final View view) {
        // Shrinks a middle card from full size to 0.9 over 600 ms with no delay; a null view gives
        // the bare animator.
        ValueAnimator ani = ValueAnimator.ofFloat(1f, 0.9f);
        if (view == null) {
            return ani;
        }
        ani.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });

        ani.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setScaleX(1f);
                view.setScaleY(1f);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setScaleX(0.9f);
                view.setScaleY(0.9f);
            }
        });

        ani.setInterpolator(HnInterpolatorBuilder.createSharpCurveInterpolator());
        ani.setDuration(600);
        ani.setStartDelay(0);
        return ani;
    }

    /**
     * 中间态入场透明度动画
     *
     * @param view 被触发动画的中间态item
     * @return ValueAnimator
     */
    private static ValueAnimator getMiddleItemEnterTransparencyAnimator(final View view) {
        // Raises the middle card's alpha from 0 to 0.6 linearly, from 150 ms to 450 ms, so it
        // reaches its dimmed value before the 600 ms shrink ends. No null check: the view goes to
        // setViewAlpha as given.
        ValueAnimator ani = ValueAnimator.ofFloat(0f, 0.6f);

        ani.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                HnStackViewUtils.setViewAlpha(view, value);
            }
        });

        ani.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                HnStackViewUtils.setViewAlpha(view, 0);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                HnStackViewUtils.setViewAlpha(view, 0.6f);
            }
        });

        // Linear rather than the sharp curve, unlike the scale it is paired with.
        ani.setInterpolator(new LinearInterpolator());
        ani.setDuration(300);
        ani.setStartDelay(150);
        return ani;
    }

    /**
     * 中间态-回顶缩放动画
     *
     * @param view 即将要成为top item的cardView
     * @return ValueAnimator
     */
    private static ValueAnimator getMiddleToTopScaleAnimator(final View view) {
        // Grows the card about to become the top one from 0.9 to 1, from 300 ms to 800 ms. Unlike
        // the other scale builders it keeps its listeners for a null view and checks null inside
        // each.
        ValueAnimator ani = ValueAnimator.ofFloat(0.9f, 1f);
        ani.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null || view == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });

        ani.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (view != null) {
                    view.setScaleX(0.9f);
                    view.setScaleY(0.9f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (view != null) {
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                }
            }
        });

        ani.setInterpolator(HnInterpolatorBuilder.createSharpCurveInterpolator());
        ani.setDuration(500);
        ani.setStartDelay(300);
        return ani;
    }

    /**
     * 中间态-回顶透明度动画
     *
     * @param view 即将要成为top item的cardView
     * @return ValueAnimator
     */
    private static ValueAnimator getMiddleToTopTransparencyAnimator(final View view) {
        // Brings that card's alpha from 0.6 to 1, from 300 ms to 550 ms, so it is fully opaque
        // before its scale reaches 1 at 800 ms.
        ValueAnimator ani = ValueAnimator.ofFloat(0.6f, 1f);

        ani.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null || view == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                HnStackViewUtils.setViewAlpha(view, value);
            }
        });

        ani.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                HnStackViewUtils.setViewAlpha(view, 0.6f);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                HnStackViewUtils.setViewAlpha(view, 1);
            }
        });

        ani.setInterpolator(HnInterpolatorBuilder.createSharpCurveInterpolator());
        ani.setDuration(250);
        ani.setStartDelay(300);
        return ani;
    }

    /**
     * 新增一层动画：将原来的底层改为中间层(缩放，遮罩)
     *
     * @param view 第一层底部子view
     * @return AnimatorSet
     */
    public static AnimatorSet getAddOneMiddleItemAnimator(final View view) {
        // Turns the old bottom card into a middle one: alpha 1 to 0.6 in 250 ms and scale 1 to 0.9
        // in 500 ms, both from the start. getMiddleItemRecoverAnimator runs the same values back.
        AnimatorSet set = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createSharpCurveInterpolator();
        set.playTogether(getCardTranparencyAnimator(view, 1, 0.6f, 250, 0, interpolator),
            getCardScaleAnimator(view, 1f, 0.9f, 500, 0, interpolator));
        return set;
    }

    /**
     * 添加顶层子view的入场动画(平移，透明度)
     *
     * @param view 即将被赋为第一层的cardView
     * @param offset 每一层线性偏移量
     * @return AnimatorSet
     */
    public static AnimatorSet getAddOneTopItemAnimator(final View view, int offset) {
        // The new top card drops in from offset pixels above its place over 500 ms while fading in
        // over the first 200 ms.
        AnimatorSet set = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        // The third animator has start and end both 1 and duration 0; its only effect is to set
        // scale 1 on start and end, so the new card is at full size whatever scale it had.
        set.playTogether(getCardTranslateYAnimator(view, -offset, 0, 500, 0, interpolator),
            getCardTranparencyAnimator(view, 0, 1, 200, 0, interpolator),
            getCardScaleAnimator(view, 1f, 1f, 0, 0, interpolator));
        return set;
    }

    /**
     * 卡片缩放动画
     *
     * @param view 需要缩放的cardview
     * @param startValue 初值
     * @param endValue 终值
     * @param duration 动画周期
     * @param startDelay 动画开始时延
     * @param interpolator 差值器
     * @return ValueAnimator
     */
    public static ValueAnimator getCardScaleAnimator(final View view, final float startValue,
        final float endValue, long duration, long startDelay, Interpolator interpolator) {
        // General scale builder: both X and Y take the same value. For a null view it returns an
        // animator with no listeners and no duration, delay or interpolator set.
        ValueAnimator ani = ValueAnimator.ofFloat(startValue, endValue);
        if (view == null) {
            return ani;
        }
        ani.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });

        // The start listener runs when the start delay has passed, so until then the card keeps
        // whatever scale it had.
        ani.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setScaleX(startValue);
                view.setScaleY(startValue);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setScaleX(endValue);
                view.setScaleY(endValue);
            }
        });

        ani.setInterpolator(interpolator);
        ani.setDuration(duration);
        ani.setStartDelay(startDelay);
        return ani;
    }

    /**
     * 卡片透明度动画
     *
     * @param view 需要透明度变动的cardview
     * @param startValue 初值
     * @param endValue 终值
     * @param duration 动画周期
     * @param startDelay 动画开始时延
     * @param interpolator 差值器
     * @return ValueAnimator
     */
    public static ValueAnimator getCardTranparencyAnimator(final View view, final float startValue,
        final float endValue, long duration, long startDelay, Interpolator interpolator) {
        // General alpha builder; every write goes through HnStackViewUtils.setViewAlpha. A null
        // view gives the bare animator with defaults.
        ValueAnimator ani = ValueAnimator.ofFloat(startValue, endValue);
        if (view == null) {
            return ani;
        }
        ani.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                HnStackViewUtils.setViewAlpha(view, value);
            }
        });
        ani.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                HnStackViewUtils.setViewAlpha(view, startValue);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                HnStackViewUtils.setViewAlpha(view, endValue);
            }
        });
        ani.setInterpolator(interpolator);
        ani.setDuration(duration);
        ani.setStartDelay(startDelay);
        return ani;
    }

    /**
     * 卡片X边平移动画
     *
     * @param view 需要做个平移动画的cardview
     * @param startValue 初值
     * @param endValue 终值
     * @param duration 动画周期
     * @param startDelay 动画开始时延
     * @param interpolator 差值器
     * @return ValueAnimator
     */
    public static ValueAnimator getCardTranslateXAnimator(final View view, final float startValue,
        final float endValue, long duration, long startDelay, Interpolator interpolator) {
        // Animates a fraction from 0 to 1 rather than the positions themselves; each frame places
        // the card at startValue plus the fraction of the distance, so the interpolator shapes the
        // path between any two positions.
        ValueAnimator ani = ValueAnimator.ofFloat(0, 1);
        if (view == null) {
            return ani;
        }
        // Example: start -300 and end 0 give distance 300; at fraction 0.25 the card sits at -300
        // + 75 = -225.
        final float distance = endValue - startValue;

        ani.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                view.setTranslationX(startValue + distance * value);
                // Refreshes the card's background each frame with all three flags false, as the
                // top card's scale-up does.
                HnStackViewUtils.updateCardViewBackground(false, false, false, view);
            }
        });
        ani.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setTranslationX(startValue);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setTranslationX(endValue);
            }
        });
        ani.setInterpolator(interpolator);
        ani.setDuration(duration);
        ani.setStartDelay(startDelay);
        return ani;
    }

    /**
     * 卡片Y边平移动画
     *
     * @param view 需要做个平移动画的cardview
     * @param startValue 初值
     * @param endValue 终值
     * @param duration 动画周期
     * @param startDelay 动画开始时延
     * @param interpolator 差值器
     * @return ValueAnimator
     */
    public static ValueAnimator getCardTranslateYAnimator(final View view, final float startValue,
        final float endValue, long duration, long startDelay, Interpolator interpolator) {
        // Same as getCardTranslateXAnimator on the Y axis. Example: offset 40 gives start -40 and
        // distance 40; at fraction 0.5 the card is at -20.
        ValueAnimator ani = ValueAnimator.ofFloat(0, 1);
        if (view == null) {
            return ani;
        }
        final float distance = endValue - startValue;

        ani.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                view.setTranslationY(startValue + distance * value);
                HnStackViewUtils.updateCardViewBackground(false, false, false, view);
            }
        });
        ani.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setTranslationY(startValue);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setTranslationY(endValue);
            }
        });
        ani.setInterpolator(interpolator);
        ani.setDuration(duration);
        ani.setStartDelay(startDelay);
        return ani;
    }

    /**
     * 删除顶层的ani的集合
     *
     * @param view 被删除触发删除动画的顶部cardView
     * @return AnimatorSet
     */
    public static AnimatorSet getDelOneTopItemAnimator(final View view) {
        // The removed top card's exit: scale 0 to 600 ms and alpha 100 to 500 ms run together, so
        // the set lasts 600 ms.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(getDelTopScaleAnimator(view), getDelTopAlphaAnimator(view));
        return set;
    }

    /**
     * 中间态-入场动画集合(缩放，遮罩)
     *
     * @param view 被删除触发删除动画的顶部cardView下的 中间态view
     * @return AnimatorSet
     */
    public static AnimatorSet getMiddleItemEnterAnimator(final View view) {
        // The middle card's entry: it shrinks over 600 ms and dims to 0.6 between 150 ms and 450
        // ms.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(getMiddleItemEnterTransparencyAnimator(view), getMiddleItemEnterScaleAnimator(view));
        return set;
    }

    /**
     * 中间态向顶层退场：缩放动画
     *
     * @param view 被触发退场的中间态item
     * @return ValueAnimator
     */
    public static ValueAnimator getMiddleItemExitScaleAnimator(final View view) {
        // The middle card's scale back to full size, from 300 ms to 900 ms. It is returned alone;
        // callers pair it with getMiddleItemExitTransparencyAnimator themselves. A null view gives
        // the bare animator.
        ValueAnimator ani = ValueAnimator.ofFloat(0.9f, 1f);
        if (view == null) {
            return ani;
        }
        ani.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });

        ani.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setScaleX(0.9f);
                view.setScaleY(0.9f);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        });

        ani.setInterpolator(HnInterpolatorBuilder.createSharpCurveInterpolator());
        ani.setDuration(600);
        ani.setStartDelay(300);
        return ani;
    }

    /**
     * 中间态向顶层退场：透明度动画
     *
     * @param view 被触发退场的中间态item
     * @return ValueAnimator
     */
    public static ValueAnimator getMiddleItemExitTransparencyAnimator(final View view) {
        // The middle card fades from 0.6 to 0 linearly, from 300 ms to 650 ms, well before its 900
        // ms scale ends. No null check: the view goes to setViewAlpha as given.
        ValueAnimator ani = ValueAnimator.ofFloat(0.6f, 0f);

        ani.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                HnStackViewUtils.setViewAlpha(view, value);
            }
        });

        ani.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                HnStackViewUtils.setViewAlpha(view, 0.6f);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                HnStackViewUtils.setViewAlpha(view, 0);
            }
        });

        ani.setInterpolator(new LinearInterpolator());
        ani.setDuration(350);
        ani.setStartDelay(300);
        return ani;
    }

    /**
     * 中间态-回顶动画集合(缩放，遮罩)
     *
     * @param view 被触发回顶的中间态item
     * @return AnimatorSet
     */
    public static AnimatorSet getMiddleToTopAnimator(final View view) {
        // Alpha reaches 1 at 550 ms and scale at 800 ms, both starting at 300 ms, so the set lasts
        // 800 ms.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(getMiddleToTopTransparencyAnimator(view), getMiddleToTopScaleAnimator(view));
        return set;
    }

    /**
     * 顶层入场：1、透明度---0-->1，2、位置---offset-->0
     *
     * @param view 被触发入场的顶层view
     * @param offset   位移量
     * @return AnimatorSet
     */
    public static AnimatorSet getTopItemEnterAnimator(final View view, int offset) {
        // Alpha 0 to 1 in the first 200 ms; the move from offset pixels above to 0 runs from 100
        // ms to 600 ms.
        AnimatorSet set = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        float yT = -offset;
        // Set before the set starts: the translate animator only writes its start value once its
        // 100 ms delay has passed, and without this line the card would show at its old place
        // during that delay. This call takes no null view.
        view.setTranslationY(yT);
        set.playTogether(getCardTranslateYAnimator(view, yT, 0, 500, 100, interpolator),
            getCardTranparencyAnimator(view, 0, 1, 200, 0, interpolator));
        return set;
    }

    /**
     * 顶层退场动画(缩放),实现上和删除顶层动画一致
     *
     * @param view  被触发退场的顶层item
     * @return ValueAnimator
     */
    public static ValueAnimator getTopItemExitScaleAnimator(final View view) {
        // Same values and timing as the removed top card's scale: 1 to 1.05 over 600 ms with a
        // background refresh each frame. A null view gives the bare animator.
        ValueAnimator ani = ValueAnimator.ofFloat(1f, 1.05f);
        if (view == null) {
            return ani;
        }
        ani.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
                HnStackViewUtils.updateCardViewBackground(false, false, false, view);
            }
        });

        ani.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setScaleX(1f);
                view.setScaleY(1f);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setScaleX(1.05f);
                view.setScaleY(1.05f);
            }
        });

        ani.setInterpolator(HnInterpolatorBuilder.createSharpCurveInterpolator());
        ani.setDuration(600);
        return ani;
    }

    /**
     * 顶层退场（透明度）
     *
     * @param view  被触发退场的顶层item
     * @return ValueAnimator
     */
    public static ValueAnimator getTopItemExitTransparencyAnimator(final View view) {
        // Same as the removed top card's fade: 1 to 0 from 100 ms to 500 ms, written through
        // View.setAlpha. A null view gives the bare animator.
        ValueAnimator ani = ValueAnimator.ofFloat(1f, 0f);
        if (view == null) {
            return ani;
        }
        ani.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                view.setAlpha(value);
            }
        });

        ani.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setAlpha(0f);
            }
        });

        ani.setInterpolator(HnInterpolatorBuilder.createSharpCurveInterpolator());
        ani.setDuration(400);
        ani.setStartDelay(100);
        return ani;
    }

    /**
     * 中间态回位动画集合(缩放，遮罩)，来自新增一层动画的逆向过程。
     *
     * @param view 被触发回位的中间态item
     * @return AnimatorSet
     */
    public static AnimatorSet getMiddleItemRecoverAnimator(final View view) {
        // Reverses getAddOneMiddleItemAnimator: alpha 0.6 to 1 in 250 ms and scale 0.9 to 1 in 500
        // ms, with the same sharp curve.
        AnimatorSet set = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createSharpCurveInterpolator();
        set.playTogether(getCardTranparencyAnimator(view, 0.6f, 1f, 250, 0, interpolator),
            getCardScaleAnimator(view, 0.9f, 1f, 500, 0, interpolator));
        return set;
    }

    /**
     * 卡片向上飞出并淡出的动画集合(平移，透明度)
     *
     * @param view 需要飞出的cardView
     * @param adapter 提供所属stackview的适配器
     * @return AnimatorSet
     */
    public static AnimatorSet getDelBottomItemAnimator(final View view, HnStackViewAdapter adapter) {
        AnimatorSet set = new AnimatorSet();
        //待入场底层需要飞出的距离
        int margin = adapter.getHnStackView().getHeight() - adapter.getHnStackView().getPaddingBottom();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        // The move takes 500 ms; the fade from 1 to 0 runs from 300 ms to 500 ms, so it ends as
        // the card reaches its end position.
        set.playTogether(getCardTranslateYAnimator(view, 0, -margin, 500, 0, interpolator),
            getCardTranparencyAnimator(view, 1f, 0, 200, 300, interpolator));
        return set;
    }

    /**
     * Keeps a swipe ratio within 0 to 1, so the card never overshoots its slot.
     */
    public static float getAdjustRatio(float ratio) {
        // Examples: 1.3 gives 1, -0.2 gives 0, 0.4 stays 0.4.
        return Math.max(0f, Math.min(1f, ratio));
    }

    /**
     * Stretches the view's bounds from where they are to [toLeft, toRight].
     */
    public static ValueAnimator getCardStretchAnimator(final View view, final int toLeft, final int toRight,
        long duration, long startDelay, Interpolator interpolator) {
        // Both edges are read when the animator is built, not when it starts, so a layout change
        // in between is not seen and the card jumps back to these edges on the first frame. No
        // null check here.
        final int fromLeft = view.getLeft();
        final int fromRight = view.getRight();
        ValueAnimator ani = ValueAnimator.ofFloat(0f, 1f);
        ani.setDuration(duration);
        ani.setStartDelay(startDelay);
        ani.setInterpolator(interpolator);
        // Sets the edges directly rather than through layout parameters. Example: left from 0 to
        // 100 at fraction 0.333 gives round(33.3) = 33. There are no start or end listeners, so a
        // cancel leaves the edges where the last frame put them.
        ani.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            view.setLeft(fromLeft + Math.round((toLeft - fromLeft) * fraction));
            view.setRight(fromRight + Math.round((toRight - fromRight) * fraction));
        });
        return ani;
    }

    /**
     * A card added on the left slides in from the left edge and fades in.
     */
    public static AnimatorSet getAddFromLeftAnimator(final View view) {
        AnimatorSet set = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        // The width is read now, so the card must already be laid out; a width of 0 gives no
        // slide, only the 350 ms fade.
        set.playTogether(
            getCardTranslateXAnimator(view, -view.getWidth(), 0f, 350L, 0L, interpolator),
            getCardTranparencyAnimator(view, 0f, 1f, 350L, 0L, interpolator));
        return set;
    }

    /**
     * A pair forms: the left card grows to its right edge at leftEnd and fades in, the right card
     * narrows from leftEnd on to rightEnd.
     */
    public static AnimatorSet getAddFromLeftAndRightAnimator(final View leftView, final View rightView, int leftEnd,
        int rightEnd) {
        AnimatorSet set = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        // The left card keeps its left edge and moves its right edge to leftEnd while fading in;
        // the right card moves its left edge to leftEnd and its right edge to rightEnd, so the two
        // meet at leftEnd. All three run for 350 ms.
        set.playTogether(
            getCardStretchAnimator(leftView, leftView.getLeft(), leftEnd, 350L, 0L, interpolator),
            getCardTranparencyAnimator(leftView, 0f, 1f, 350L, 0L, interpolator),
            getCardStretchAnimator(rightView, leftEnd, rightEnd, 350L, 0L, interpolator));
        return set;
    }

    /**
     * A cross-fade: top goes 1 to 0 while middle goes 0 to 1.
     */
    public static AnimatorSet getTopAndMiddleTransparencyAnimator(View topView, View midView) {
        AnimatorSet set = new AnimatorSet();
        Interpolator interpolator = HnInterpolatorBuilder.createFrictionInterpolator();
        // Both run 500 ms from the start with the friction curve; each card's alpha goes through
        // setViewAlpha.
        set.playTogether(getCardTranparencyAnimator(topView, 1f, 0f, 500L, 0L, interpolator),
            getCardTranparencyAnimator(midView, 0f, 1f, 500L, 0L, interpolator));
        return set;
    }

    /**
     * Ends a card's icon animation: the frames go and the app icon shows again.
     */
    public static void toggleIconAnimation(ImageView appIconView, HnStackViewItemView itemView) {
        // Each view is checked on its own, so either may be null and the other is still reset.
        if (itemView != null) {
            itemView.setAnimationIcon(null);
        }
        if (appIconView != null) {
            // 255 is full opacity on ImageView's 0 to 255 image alpha scale.
            appIconView.setImageAlpha(255);
        }
    }
}
