/*
 * Computes scale, alpha, mask alpha, pivot and vertical offset for stack cards during the
 * transition, treating layer cards and normal cards differently. For a layer card, a per-card
 * timing is derived from its layer position and the overall timing, then fed through linear
 * interpolators into computeLayerScale, computeAlpha and computeMaskAlpha. Normal cards get scale
 * 1 and full alpha. updateOpenStateScale sets the scale pair that defines the minimum layer scale,
 * and updateScales may raise the layer and normal minimums to match. handleLayerView and
 * handleNormalView leave a container alone while the stack is open if it already holds an end
 * animation state.
 */
package com.hihonor.uikit.hnmanualstackview.widget.listener;

import android.animation.TimeInterpolator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.FloatRange;

import com.hihonor.uikit.hnmanualstackview.widget.HnManualStackViewLayoutManager;
import com.hihonor.uikit.hnmanualstackview.widget.HnStackItemContainerView;
import com.hihonor.uikit.hnmanualstackview.widget.HnStackViewItemView;

/**
 * 转场动画过程各个控件位置以及状态的计算和实现类
 *
 */
public class HnTransitionListenerImp implements HnTransitionListener {

    /**
     * Share of the distance between the two Y positions that computeTranslationY returns as the
     * offset.
     */
    public static final float DAMPING_FRACTION = 0.3f;

    private static final String TAG = "HnTransitionListenerImp";

    private static final float DEFAULT_OPEN_SCALE = 0.85f;

    private static final float DEFAULT_OPEN_SECONDARY_SCALE = 0.8f;

    private static final float DEFAULT_MAX_DEGREE = 15f;

    private static final float DEFAULT_MIN_DEGREE = 0f;

    private static final float DEFAULT_DEGREE_RANGE = 36f;

    private static final float DEFAULT_MIN_ALPHA = 0.0f;

    private static final float DEFAULT_NORMAL_SCALE = 0.9F;

    /**
     * Equals 0.8 / 0.85, about 0.941; it is the minimum layer scale until updateOpenStateScale
     * changes it.
     */
    private static final float DEFAULT_LAYER_MIN_SCALE =
            DEFAULT_OPEN_SECONDARY_SCALE / DEFAULT_OPEN_SCALE;

    private static final float DEFAULT_MAX_SCALE = 1.0f;

    private static final float DEFAULT_SCALE_LIMIT = 0.9F;

    /**
     * With two layers, the layer start scale sits one full step below the minimum layer scale.
     */
    private static final int DEFAULT_MAX_LAYER_COUNT = 2;

    private static final float DEFAULT_HALF_POINT = 0.5F;

    /**
     * Supplies the mask alpha; when it is null, computeMaskAlpha returns 0.
     */
    private HnManualStackViewLayoutManager layoutManager;

    /**
     * 堆叠布局缩放比例
     */
    private float openStateScale = DEFAULT_OPEN_SCALE;

    /**
     * Together with openStateScale, it sets layerViewMinScale in updateScales.
     */
    private float openStateSecondaryScale = DEFAULT_OPEN_SECONDARY_SCALE;

    /**
     * 转场动画layer态缩放比例
     */
    private float layerScale = DEFAULT_NORMAL_SCALE;

    /**
     * FloatRootView 最小缩放比例
     */
    private float layerViewMinScale = DEFAULT_LAYER_MIN_SCALE;

    /**
     * 非FloatRootView最小缩放比例
     */
    private float normalViewMinScale = DEFAULT_NORMAL_SCALE;

    /**
     * 卡片最大倾角
     */
    private float maxDegree = DEFAULT_MAX_DEGREE;

    /**
     * 卡片最小倾角
     */
    private float minDegree = DEFAULT_MIN_DEGREE;

    /**
     * With one layer, the layer scale starts at the minimum; with more, computeLayerStartScale
     * steps below it.
     */
    private int maxLayerCount = DEFAULT_MAX_LAYER_COUNT;

    /**
     * All three interpolators are linear, so each interpolated offset equals its input timing.
     */
    private TimeInterpolator layerScaleInterpolator = new LinearInterpolator();

    private TimeInterpolator normalScaleInterpolator = new LinearInterpolator();

    private TimeInterpolator alphaInterpolator = new LinearInterpolator();

    public HnTransitionListenerImp(HnManualStackViewLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * 获取转场动画layer态缩放比例
     *
     * @return ：缩放比例，范围：0-1f
     */
    @FloatRange(from = 0, to = 1)
    private float getLayerScale() {
        return layerScale;
    }

    /**
     * 计算 Layer 态的缩放比例
     *
     * @param timing 动画时间百分比
     * @return ：缩放比例，范围：0-1f
     */
    public float computeLayerScale(float timing) {
        // Interpolates from the layer start scale up to 1. Example with defaults: the minimum is
        // about 0.941 and the start is about 0.882, so timing 0.5 gives about 0.941.
        float maxScale = getFullProgress();
        float minScale = computeLayerStartScale();
        float change = maxScale - minScale;
        float offset = layerScaleInterpolator.getInterpolation(timing);
        return minScale + change * offset;
    }

    /**
     * 计算遮罩的透明度
     *
     * @param timing 动画时间百分比
     * @return ：透明度：范围：0-1f
     */
    public float computeMaskAlpha(float timing) {
        if (null == layoutManager) {
            return 0;
        }
        float maxAlpha = layoutManager.getStackViewMaskAlpha();
        float minAlpha = 0.0f;

        // The mask stays at full alpha for the first half of the timing, then fades linearly to 0.
        // Example: timing 0.75 maps to 0.5, which gives half the mask alpha.
        if (timing < 0.5F) {
            return maxAlpha;
        }
        timing = ((timing - 0.5F) * 2 - getStartProgress()) / (1 - getStartProgress());
        float offset = alphaInterpolator.getInterpolation(timing);
        return maxAlpha + (minAlpha - maxAlpha) * offset;
    }

    /**
     * 处理Layer态View的各属性值变化过程
     *  @param child       ：和Layer态相关联的view
     * @param position    ：Layer态的位置
     * @param itemCount   ：总Item个数
     * @param normalCount ：Normal状态的总的item个数
     * @param timing      ：动画的时间百分比
     * @param isUp        ：动画过程中是否是上拉流程
     * @param bottomYPosition : adapter中最底部的itemView的Y轴坐标
     * @param topYPosition:：    adapter中最顶部的itemView的Y轴坐标
     * @param maxChildHeight      :当前item的高度
     * @param currentBottomCoordinate :当前item距离父布局底部的距离
     * @param isStackViewOpen: Layer态是否打开
     * @param lastClickItemId :转场动画类方法主发起者点击的StackItemView的ID
     * @param isForceLayout :是否需要重新布局，用于半屏动画的适配
     */
    @Override
    public void handleLayerView(View child,
                                int position,
                                int itemCount,
                                int normalCount,
                                float timing,
                                boolean isUp,
                                int bottomYPosition,
                                int topYPosition,
                                int maxChildHeight,
                                int currentBottomCoordinate,
                                boolean isStackViewOpen,
                                String lastClickItemId,
                                boolean isForceLayout) {
        if ((child instanceof HnStackItemContainerView)) {
            HnStackItemContainerView containerView = (HnStackItemContainerView) child;
            boolean haveContainerAnimEndState = containerView.getAnimEndState() != null;
            boolean equalMaster = false;
            HnStackViewItemView stackViewItemView = containerView.getStackItemView();
            if (stackViewItemView != null) {
                equalMaster = TextUtils.equals(stackViewItemView.getHnStackViewItemViewId(), lastClickItemId);
            }

            // While the stack is open, a container that already has an end animation state keeps
            // its current properties.
            if (isStackViewOpen && haveContainerAnimEndState) {

                return;
            }
        }
        int layerPosition = position;
        // On the downward flow, each card uses the next position's values, capped at the last
        // index.
        if (!isUp) {
            layerPosition = Math.min(position + 1, itemCount - 1);
        }
        // The per-card timing is position / itemCount plus (1 - timing) / itemCount. Example:
        // position 1 of 4 gives 0.25 at timing 1 and 0.5 at timing 0. A zero itemCount makes this
        // non-finite.
        float deltaTiming = layerPosition / (itemCount * 1.0f) + getFullProgress() / itemCount
                * (getFullProgress() - timing);
        float scale = computeLayerScale(deltaTiming);
        float alpha = computeAlpha(deltaTiming);
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setAlpha(alpha);

        // Uses the same per-card timing and is applied only to a container's stack item view.
        float maskAlpha = computeMaskAlpha(deltaTiming);
        if (child instanceof HnStackItemContainerView) {
            HnStackViewItemView itemView = ((HnStackItemContainerView) child).getStackItemView();
            if (itemView != null) {
                itemView.setMaskColorAlpha(maskAlpha);
            }
        }
        // The pivot is centred horizontally. Vertically it sits on the bottom edge on the upward
        // flow and on the top edge otherwise, so scaling keeps that edge fixed.
        child.setPivotX(child.getWidth() / 2f);
        if (isUp) {
            child.setPivotY(child.getHeight());
        } else {
            child.setPivotY(0);
        }
        // Set only when the stack is closed and no forced layout is requested. The offset depends
        // only on the two Y positions, not on the card or the timing.
        if (!isStackViewOpen && !isForceLayout) {
            child.setTranslationY(
                    computeTranslationY(bottomYPosition, topYPosition));
        }
    }

    /**
     * 处理Layer态View闲置状态时的各属性值变为位置
     *  @param child       ：和Layer态相关联的view
     * @param position    ：Layer态的位置
     * @param itemCount   ：总Item个数
     * @param timing      ：动画的时间百分比
     * @param isUp        ：动画过程中是否是上拉流程
     * @param bottomYPosition : adapter中最底部的itemView的Y轴坐标
     * @param topYPosition:：    adapter中最顶部的itemView的Y轴坐标
     * @param maxChildHeight      :当前item的高度
     * @param currentBottomCoordinate :当前item距离父布局底部的距离
     * @param actualMaxLayerCount :实际的最大Layer态View的个数
     * @param isStackViewOpen: Layer态是否打开
     * @param isForceLayout :  是否需要重新布局，用于半屏动画的适配
     */
    @Override
    public void handleLayerViewIdle(View child,
                                    int position,
                                    int itemCount,
                                    float timing,
                                    boolean isUp,
                                    int bottomYPosition,
                                    int topYPosition,
                                    int maxChildHeight,
                                    int currentBottomCoordinate,
                                    int actualMaxLayerCount,
                                    boolean isStackViewOpen,
                                    boolean isForceLayout) {
        // Uses the same timing and scale as handleLayerView but skips alpha, the mask, the pivot
        // and the end-state check.
        int layerPosition = position;
        if (!isUp) {
            layerPosition = Math.min(position + 1, itemCount - 1);
        }
        float deltaTiming = layerPosition / (itemCount * 1.0f) + getFullProgress() / itemCount
                * (getFullProgress() - timing);
        float scale = computeLayerScale(deltaTiming);
        child.setScaleX(scale);
        child.setScaleY(scale);
        if (!isStackViewOpen && !isForceLayout) {
            child.setTranslationY(
                    computeTranslationY(bottomYPosition, topYPosition));
        }
    }

    /**
     * 处理普通态View的各属性值变化过程
     *  @param child       ：普通态view
     * @param position    ：普通态view的位置
     * @param timing      ：动画的时间百分比
     * @param top         ：动画过程中是否是上拉流程
     * @param bottomYPosition : adapter中最底部的itemView的Y轴坐标
     * @param topYPosition:：    adapter中最顶部的itemView的Y轴坐标
     * @param maxChildHeight      :当前item的高度
     * @param currentBottomCoordinate :当前item距离父布局底部的距离
     * @param isStackViewOpen: Layer态是否打开
     * @param lastClickItemId : 转场类方法主发起者点击的StackItemView的ID
     * @param isForceLayout : 是否需要重新布局，用于半屏动画的适配
     */
    @Override
    public void handleNormalView(View child,
                                 int position,
                                 float timing,
                                 float top,
                                 int bottomYPosition,
                                 int topYPosition,
                                 int maxChildHeight,
                                 int currentBottomCoordinate,
                                 boolean isStackViewOpen,
                                 String lastClickItemId,
                                 boolean isForceLayout) {
        if ((child instanceof HnStackItemContainerView)) {
            HnStackItemContainerView containerView = (HnStackItemContainerView) child;
            boolean equalMaster = false;
            boolean haveContainerAnimEndState = containerView.getAnimEndState() != null;
            HnStackViewItemView stackViewItemView = containerView.getStackItemView();
            if (stackViewItemView != null) {
                equalMaster = TextUtils.equals(stackViewItemView.getHnStackViewItemViewId(), lastClickItemId);
            }

            if (isStackViewOpen && haveContainerAnimEndState) {
                return;
            }
        }
        // With the linear interpolator, computeNormalScale(1) always yields 1 whatever the
        // minimum, and timing plays no part.
        float layerScale = computeNormalScale(DEFAULT_MAX_SCALE);
        child.setScaleX(layerScale);
        child.setScaleY(layerScale);
        child.setAlpha(getNormalAlpha());

        child.setPivotX(child.getWidth() / 2f);
        // A positive top puts the pivot on the bottom edge; otherwise it goes on the top edge.
        if (Float.compare(top, 0) > 0) {
            child.setPivotY(child.getHeight());
        } else {
            child.setPivotY(0);
        }
        if (!isStackViewOpen && !isForceLayout) {
            child.setTranslationY(
                    computeTranslationY(bottomYPosition, topYPosition));
        }
    }

    /**
     * 处理普通态View不需要被处理时的各属性值变为位置
     *  @param child       ：普通态view
     * @param timing      ：动画的时间百分比
     * @param bottomYPosition : adapter中最底部的itemView的Y轴坐标
     * @param topYPosition:：    adapter中最顶部的itemView的Y轴坐标
     * @param maxChildHeight      :当前item的高度
     * @param currentBottomCoordinate :当前item距离父布局底部的距离
     * @param actualMaxLayerCount :实际的最大Layer态View的个数
     * @param isStackViewOpen: Layer态是否打开
     * @param isForceLayout : 是否需要重新布局，用于半屏动画的适配
     */
    @Override
    public void handleNormalViewIdle(View child,
                                     float timing,
                                     int bottomYPosition,
                                     int topYPosition,
                                     int maxChildHeight,
                                     int currentBottomCoordinate,
                                     int actualMaxLayerCount,
                                     boolean isStackViewOpen,
                                     boolean isForceLayout) {
        // Scale is 1 as in handleNormalView; alpha and pivot are left unchanged.
        child.setScaleX(computeNormalScale(DEFAULT_MAX_SCALE));
        child.setScaleY(computeNormalScale(DEFAULT_MAX_SCALE));

        if (!isStackViewOpen && !isForceLayout) {
            child.setTranslationY(
                    computeTranslationY(bottomYPosition, topYPosition));
        }
    }

    /**
     * 更新堆叠布局状态参数
     *
     * @param scale          堆叠布局展开态scale
     * @param secondaryScale 堆叠布局withCard态scale
     */
    @Override
    public void updateOpenStateScale(float scale, float secondaryScale) {
        // Each value is accepted only within (0, 1], and a rejected one keeps its previous value.
        // updateScales still runs either way.
        if (Float.compare(scale, 0) > 0 && Float.compare(scale, 1) <= 0) {
            this.openStateScale = scale;
        }

        if (Float.compare(secondaryScale, 0) > 0 && Float.compare(secondaryScale, 1) <= 0) {
            this.openStateSecondaryScale = secondaryScale;
        }
        updateScales();
    }

    /**
     * 计算普通态的缩放比例
     *
     * @param timing 动画时间百分比
     * @return ：缩放比例,范围：0-1f
     */
    public float computeNormalScale(float timing) {
        // Interpolates from normalViewMinScale up to 1 by timing.
        float minScale = getNormalMinScale();
        float maxScale = getFullProgress();
        float change = maxScale - minScale;
        float offset = normalScaleInterpolator.getInterpolation(timing);
        return minScale + change * offset;
    }

    /**
     * 计算Layer态缩放比例起始位置
     *
     * @return ：Layer态缩放比例起始位置：范围：0-1f
     */
    private float computeLayerStartScale() {
        // With several layers, the start scale sits one step below the minimum, the step being (1
        // - min) / (maxLayerCount - 1). A result outside (0, 1] falls back to the minimum.
        // Example: a minimum of 0.9 with 3 layers gives 0.85.
        if (maxLayerCount == 1) {
            return getLayerViewMinScale();
        }
        float decNum = getFullProgress() - getLayerViewMinScale();
        float decTimes = maxLayerCount - 1;
        float decMax = decNum / decTimes;
        float ret = getLayerViewMinScale() - decMax;
        if (Float.compare(ret, 0) <= 0 || Float.compare(ret, 1) > 0) {
            return getLayerViewMinScale();
        }
        return ret;
    }

    /**
     * 计算view的透明度
     *
     * @param timing 动画时间百分比
     * @return ：透明度：范围：0-1f
     */
    public float computeAlpha(float timing) {
        // Alpha is 0 at or below the start progress 0, rises linearly in between and is 1 above
        // 0.5. Because the timing is doubled, 0.25 gives alpha 0.5.
        if (timing > DEFAULT_HALF_POINT) {
            return 1f;
        }
        if (Float.compare(timing, getStartProgress()) <= 0) {
            return 0f;
        }
        float maxAlpha = getOpaqueAlpha();
        float minAlpha = getTransparentAlpha();
        timing = (timing * 2 - getStartProgress()) / (1 - getStartProgress());
        float offset = alphaInterpolator.getInterpolation(timing);
        return minAlpha + (maxAlpha - minAlpha) * offset;
    }

    /**
     * 计算Y轴方向上的偏移量
     *
     * @param firstChildY ：起始Y轴坐标
     * @param lastChildY  ：终点Y轴坐标
     * @return ：Y轴偏移量：单位：px
     */
    private int computeTranslationY(int firstChildY, int lastChildY) {
        float vSpringScale = DAMPING_FRACTION;
        // Example: bottomYPosition 100 and topYPosition 500 give (500 - 100) * 0.3 = 120; the cast
        // truncates toward zero.
        return (int) ((lastChildY - firstChildY) * vSpringScale);
    }

    /**
     * 获取不透明状态的透明度，值为1
     *
     * @return float 透明度值
     */
    @FloatRange(from = 0, to = 1)
    private float getOpaqueAlpha() {
        return 1;
    }

    /**
     * 获取透明状态的透明度，值为0
     *
     * @return float 透明度值
     */
    @FloatRange(from = 0, to = 1)
    private float getTransparentAlpha() {
        return 0;
    }

    /**
     * 获取动画起始进度值
     *
     * @return 起始进度值
     */
    private float getStartProgress() {
        return 0f;
    }

    /**
     * 获取动画最大进度值
     *
     * @return float 最大进度值
     */
    private float getFullProgress() {
        return DEFAULT_MAX_SCALE;
    }

    /**
     * 获取普通态的最小缩放比例
     *
     * @return ：缩放比例，范围：0-1f
     */
    private float getNormalMinScale() {
        return normalViewMinScale;
    }

    /**
     * 获取普通态的透明度
     *
     * @return ：透明度，范围：0-1f
     */
    @FloatRange(from = 0, to = 1)
    public float getNormalAlpha() {
        return 1;
    }

    /**
     * 获取Layer态view的最小缩放比例
     *
     * @return ：缩放比例，范围0-1f
     */
    @Override
    @FloatRange(from = 0, to = 1)
    public float getLayerViewMinScale() {
        return layerViewMinScale;
    }

    /**
     * 设置卡片的最大倾角
     *
     * @param maxDegree 卡片的最大倾角
     */
    @Override
    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    /**
     * 设置Layer态的卡片个数
     *
     * @param maxLayerCount Layer态的卡片个数
     */
    @Override
    public void setMaxLayerCount(int maxLayerCount) {
        // Not range-checked; computeLayerStartScale handles a count of 1 separately.
        this.maxLayerCount = maxLayerCount;
    }

    /**
     * 设置首张卡片的最小倾角
     *
     * @param minDegree 首张卡片的最小倾角
     */
    @Override
    public void setMinDegree(float minDegree) {
        this.minDegree = minDegree;
    }

    /**
     * 更新布局缩放系数变化：
     * FloatRootView最小缩放比例 = openStateSecondaryScale / openStateScale
     * 如果layer态缩放比例小于该最小缩放比例，则layer态与普通态的缩放比例都更新为该最小缩放比例。
     */
    private void updateScales() {
        // Skipped for a zero openStateScale to avoid dividing by zero, which keeps the previous
        // minimum.
        if (Float.compare(openStateScale, 0) != 0) {
            this.layerViewMinScale = openStateSecondaryScale / openStateScale;
        }
        // This only ever raises values. When layerScale is below the new minimum, both layerScale
        // and normalViewMinScale become that minimum. Example: 0.8 / 0.85, about 0.941, exceeds
        // the default 0.9, so both become about 0.941.
        if (Float.compare(layerScale, getLayerViewMinScale()) < 0) {
            this.normalViewMinScale = this.layerScale = getLayerViewMinScale();
        }
    }
}
