/*
 * Holds the size and tuning values of the stack layout: closed and open card sizes, spacing, card
 * gap, recommend margin, scales, slide thresholds, tilt degrees and mask alphas. The constructors
 * set the closed and open card sizes to the same width and height. Every setter for a card size,
 * for the recommend margin or for the scale recomputes the open container size. The scale getters
 * replace out-of-range stored values with defaults, and the width and height rate getters clamp
 * the open-to-closed ratio into (0, 1].
 */
package com.hihonor.uikit.hnmanualstackview.widget.bean;

/**
 * 堆叠布局动态参数
 *
 */
public class HnStackInfo {
    /**
     * 默认尺寸，大卡
     */
    public static final int CARD_SIZE_TYPE_BIG = 0;

    /**
     * 默认尺寸，中卡
     */
    public static final int CARD_SIZE_TYPE_MIDDLE = 1;

    /**
     * 默认尺寸，小卡
     */
    public static final int CARD_SIZE_TYPE_SMALL = 2;

    /**
     * Returned unchanged by getStackViewMaskEndAlpha; no setter changes it.
     */
    private static final float DEFAULT_MASK_END_ALPHA = 0.05f;

    private static final String TAG = "HnStackInfo";

    /**
     * 默认堆叠布局透明度值
     */
    private static final float DEFAULT_STACK_ALPHA = 0.5F;

    /**
     * 默认比例
     */
    private static final float DEFAULT_SCALE = 1.0f;

    /**
     * 默认第二层比例
     */
    private static final float DEFAULT_SECONDARY_SCALE = 0.8f;

    /**
     * 默认layer边距
     */
    private static final float DEFAULT_LAYER_PADDING = 12f;

    /**
     * 默认最大角度
     */
    private static final float DEFAULT_MAX_DEGREE = 15f;

    /**
     * 默认最小角度
     */
    private static final float DEFAULT_MIN_DEGREE = 0f;

    /**
     * 默认最大卡片数
     */
    private static final int DEFAULT_MAX_ITEM_COUNT = 6;

    /**
     * 浅色模式半透明遮罩的颜色值 #1A000000
     */
    private static final float LIGHT_MASK_ALPHA = 0.1F;

    /**
     * 深色模式半透明遮罩的颜色值 #26000000
     */
    private static final float DARK_MASK_ALPHA = 0.15F;

    /**
     * 卡片点击态的大小缩放系数
     */
    private float stackViewScale = DEFAULT_SCALE;

    /**
     * 开发者指定的第二层比例
     */
    private float stackViewSecondaryScale = DEFAULT_SECONDARY_SCALE;

    /**
     * 开发者指定的layer间距（dp）
     */
    private float layerPaddingDp = DEFAULT_LAYER_PADDING;

    /**
     * 堆叠布局透明度值
     */
    private float stackViewAlpha = DEFAULT_STACK_ALPHA;

    /**
     * 长距离上滑阈值
     */
    private float longSlideUpThreshold = 0.9F;

    /**
     * 长距离下滑阈值
     */
    private float longSlideDownThreshold = 0.3333333333F;

    /**
     * 卡片最大滑动角度
     */
    private float maxDegree = DEFAULT_MAX_DEGREE;

    /**
     * 第一层卡片最小滑动角度
     */
    private float minDegree = DEFAULT_MIN_DEGREE;

    /**
     * 单屏固定取堆叠最大卡片数
     */
    private int maxItemCountInScreen = DEFAULT_MAX_ITEM_COUNT;

    /**
     * 开发者指定闭合态下的卡片大小 宽
     */
    private int closeStateCardWidth;

    /**
     * 开发者指定闭合态下的卡片大小 高
     */
    private int closeStateCardHeight;

    /**
     * 开发者指定展开态下的卡片大小 宽
     */
    private int openStateCardWidth;

    /**
     * 开发者指定展开态下的卡片大小 高
     */
    private int openStateCardHeight;

    /**
     * 经适配后的展开态容器大小 宽
     */
    private int openStateContainerWidth;

    /**
     * 经适配后的展开态容器大小 高
     */
    private int openStateContainerHeight;

    /**
     * 上下距离
     */
    private int spacing;

    /**
     * 左右滑动时展开态卡片之间的间距
     */
    private int cardGap;

    /**
     * 推荐入口的外边距
     */
    private int recommendMargin;

    /**
     * 卡片大小样式：大中小
     */
    private int cardSizeType;

    /**
     * Each shorter constructor passes 0 for the omitted trailing sizes and CARD_SIZE_TYPE_MIDDLE
     * for the size type.
     */
    public HnStackInfo(int openCardWidth, int openCardHeight) {
        this(openCardWidth, openCardHeight, 0);
    }

    public HnStackInfo(int openCardWidth, int openCardHeight, int spacing) {
        this(openCardWidth, openCardHeight, spacing, 0);
    }

    public HnStackInfo(int openCardWidth, int openCardHeight, int spacing, int cardGap) {
        this(openCardWidth, openCardHeight, spacing, cardGap, 0);
    }

    public HnStackInfo(int openCardWidth, int openCardHeight, int spacing, int cardGap, int recommendMargin) {
        this(openCardWidth, openCardHeight, spacing, cardGap, recommendMargin, CARD_SIZE_TYPE_MIDDLE);
    }

    /**
     * The closed and open sizes start equal, so both rate getters return 1 until a size or the
     * scale changes. The container size is computed last because it reads the margin assigned just
     * above.
     */
    public HnStackInfo(int openCardWidth, int openCardHeight, int spacing, int cardGap,
                       int recommendMargin, int cardSizeType) {
        closeStateCardWidth = openCardWidth;
        closeStateCardHeight = openCardHeight;
        this.openStateCardWidth = openCardWidth;
        this.openStateCardHeight = openCardHeight;
        this.cardSizeType = cardSizeType;
        this.spacing = spacing;
        this.cardGap = cardGap;
        this.recommendMargin = recommendMargin;
        updateContainerSize();
    }

    public int getCardGap() {
        return cardGap;
    }

    public int getCardSizeType() {
        return cardSizeType;
    }

    /**
     * 获取闭合态下的卡片高度
     *
     * @return int 闭合态下的卡片高度
     */
    public int getCloseStateCardHeight() {
        return closeStateCardHeight;
    }

    /**
     * 获取闭合态下的卡片宽度
     *
     * @return int 闭合态下的卡片宽度
     */
    public int getCloseStateCardWidth() {
        return closeStateCardWidth;
    }

    /**
     * 获取深色模式的蒙层透明度
     *
     * @return 蒙层透明度，范围：0~1
     */
    public float getDarkStackViewMaskAlpha() {
        return DARK_MASK_ALPHA;
    }

    /**
     * 获取layerPaddingDp
     *
     * @return float layer边距
     */
    public float getLayerPaddingDp() {
        return layerPaddingDp;
    }

    /**
     * 获取浅色模式的蒙层透明度
     *
     * @return 蒙层透明度，范围：0~1
     */
    public float getLightStackViewMaskAlpha() {
        return LIGHT_MASK_ALPHA;
    }

    public float getLongSlideDownThreshold() {
        return longSlideDownThreshold;
    }

    public float getLongSlideUpThreshold() {
        return longSlideUpThreshold;
    }

    public float getMaxDegree() {
        return maxDegree;
    }

    public int getMaxItemCountInScreen() {
        return maxItemCountInScreen;
    }

    public float getMinDegree() {
        return minDegree;
    }

    /**
     * 获取展开态下的卡片高度
     *
     * @return int 展开态下的卡片高度
     */
    public int getOpenStateCardHeight() {
        return openStateCardHeight;
    }

    /**
     * 获取展开态下的卡片的宽度
     *
     * @return int 展开态下的卡片宽度
     */
    public int getOpenStateCardWidth() {
        return openStateCardWidth;
    }

    /**
     * 获取展开态容器(包括边距的总高度)
     *
     * @return int 容器高度
     */
    public int getOpenStateContainerHeight() {
        return openStateContainerHeight;
    }

    /**
     * 获取展开态容器(包括边距的总宽度)
     *
     * @return 容器宽度
     */
    public int getOpenStateContainerWidth() {
        return openStateContainerWidth;
    }

    public int getRecommendMargin() {
        return recommendMargin;
    }

    public int getSpacing() {
        return spacing;
    }

    public float getStackViewAlpha() {
        return stackViewAlpha;
    }

    /**
     * 获取堆叠布局全屏时末端蒙层的透明度
     */
    public float getStackViewMaskEndAlpha(){
        return DEFAULT_MASK_END_ALPHA;
    }

    /**
     * 计算归一化的缩放比例：第二层比例 / 点击缩放比例
     * <p>
     * 点击缩放比例为0时返回默认值0.8
     *
     * @return float 比例
     */
    public float getStackViewNormalizeScale() {
        // Example: scale 1 and secondary 0.8 give 0.8, while scale 0.5 and secondary 0.8 give 1.6,
        // which is not clamped.
        float minRate = 0.8f;
        if (Float.compare(getStackViewScale(), 0) != 0) {
            minRate = getStackViewSecondaryScale() / getStackViewScale();
        }
        return minRate;
    }

    /**
     * 获取卡片用户点击时的大小缩放比例
     *
     * @return float 缩放比例
     */
    public float getStackViewScale() {
        // Values outside (0, 1] fall back to 1. Float.compare also sends NaN to the fallback,
        // because it orders NaN above every number.
        if (Float.compare(stackViewScale, 0) > 0 && Float.compare(stackViewScale, 1) <= 0) {
            return stackViewScale;
        }
        return DEFAULT_SCALE;
    }

    /**
     * 获取开发者指定的filpRootView比例
     *
     * @return float 比例
     */
    public float getStackViewSecondaryScale() {
        // Same (0, 1] check as getStackViewScale, with 0.8 as the fallback.
        if (Float.compare(stackViewSecondaryScale, 0) > 0
                && Float.compare(stackViewSecondaryScale, 1) <= 0) {
            return stackViewSecondaryScale;
        }
        return DEFAULT_SECONDARY_SCALE;
    }

    /**
     * 获取规范的卡片高度比例：openStateCardHeight / closeStateCardHeight
     * <p>
     * 默认比例为1
     *
     * @return float 比例
     */
    public float getStateCardHeightRate() {
        float rate = 1.0f;
        // A zero closed height would divide by zero, so the ratio stays 1.
        if (closeStateCardHeight == 0) {
            return rate;
        }
        rate = openStateCardHeight * 1.0f / closeStateCardHeight;
        // Ratios above 1 or not above 0 become 1. Example: open 400 and closed 500 give 0.8; open
        // 600 and closed 500 give 1.
        if (rate <= 0 || rate > 1) {
            rate = 1;
        }
        return rate;
    }

    /**
     * 获取规范的卡片宽度比例：openStateCardWidth / closeStateCardWidth
     * <p>
     * 默认比例为1
     *
     * @return float 比例
     */
    public float getStateCardWidthRate() {
        float rate = 1.0f;
        // Same rules as the height rate: a zero closed width, or a ratio outside (0, 1], yields 1.
        if (closeStateCardWidth == 0) {
            return rate;
        }
        rate = openStateCardWidth * 1.0f / closeStateCardWidth;
        if (rate <= 0 || rate > 1) {
            rate = 1;
        }
        return rate;
    }

    /**
     * 设置堆叠布局闭合态卡片高度
     *
     * @param closeStateCardHeight 闭合态卡片高度
     */
    public void setCloseStateCardHeight(int closeStateCardHeight) {
        this.closeStateCardHeight = closeStateCardHeight;
        // The closed size does not enter the container size; the recompute only refreshes the
        // derived values.
        updateContainerSize();
    }

    /**
     * 设置堆叠布局闭合态卡片宽度
     *
     * @param closeStateCardWidth 闭合态卡片宽度
     */
    public void setCloseStateCardWidth(int closeStateCardWidth) {
        this.closeStateCardWidth = closeStateCardWidth;
        updateContainerSize();
    }

    /**
     * 设置堆叠布局展开态卡片高度
     *
     * @param openStateCardHeight 展开态卡片高度
     */
    public void setOpenStateCardHeight(int openStateCardHeight) {
        this.openStateCardHeight = openStateCardHeight;
        updateContainerSize();
    }

    /**
     * 设置堆叠布局展开态卡片宽度
     *
     * @param openStateCardWidth 展开态卡片宽度
     */
    public void setOpenStateCardWidth(int openStateCardWidth) {
        this.openStateCardWidth = openStateCardWidth;
        updateContainerSize();
    }

    /**
     * The card gap does not enter the container size, so no recompute is needed.
     */
    public void setCardGap(int cardGap) {
        this.cardGap = cardGap;
    }

    public void setCardSizeType(int cardSizeType) {
        this.cardSizeType = cardSizeType;
    }

    /**
     * 修改layerPaddingDp，单位dp
     */
    public void setLayerPaddingDp(float layerPaddingDp) {
        this.layerPaddingDp = layerPaddingDp;
    }

    /**
     * Neither threshold setter checks its range; the value is stored as given.
     */
    public void setLongSlideDownThreshold(float longSlideDownThreshold) {
        this.longSlideDownThreshold = longSlideDownThreshold;
    }

    public void setLongSlideUpThreshold(float longSlideUpThreshold) {
        this.longSlideUpThreshold = longSlideUpThreshold;
    }

    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    public void setMaxItemCountInScreen(int maxItemCountInScreen) {
        this.maxItemCountInScreen = maxItemCountInScreen;
    }

    public void setMinDegree(float minDegree) {
        this.minDegree = minDegree;
    }

    /**
     * 设置推荐入口的外边距
     */
    public void setRecommendMargin(int recommendMargin) {
        this.recommendMargin = recommendMargin;
        // The margin counts twice in the container width and once in its height, so both are
        // refreshed.
        updateContainerSize();
    }

    /**
     * Spacing is not part of the container size, so no recompute is needed.
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setStackViewAlpha(float stackViewAlpha) {
        this.stackViewAlpha = stackViewAlpha;
    }

    /**
     * 设置用户点击时的大小缩放比例，仅接受 (0, 1] 范围内的值，
     * 并按该比例由闭合态卡片尺寸更新展开态卡片尺寸
     *
     * @param scale 缩放比例
     */
    public void setStackViewScale(float scale) {
        // Out-of-range scales are ignored entirely and the open sizes stay as they are. Open sizes
        // are always derived from the closed size, not from the previous open size, and are
        // truncated to int. Example: closed width 333 with scale 0.5 gives 166.
        if (Float.compare(scale, 0) > 0 && Float.compare(scale, 1) <= 0) {
            this.openStateCardWidth = (int) (this.closeStateCardWidth * scale);
            this.openStateCardHeight = (int) (this.closeStateCardHeight * scale);
            this.stackViewScale = scale;
            updateContainerSize();
        }
    }

    /**
     * 设置开发者指定的filpRootView比例
     *
     * @param secondaryScale 比例
     */
    public void setStackViewSecondaryScale(float secondaryScale) {
        // Values outside (0, 1] are dropped here; the getter only falls back for a value already
        // stored.
        if (Float.compare(secondaryScale, 0) > 0 && Float.compare(secondaryScale, 1) <= 0) {
            this.stackViewSecondaryScale = secondaryScale;
        }
    }

    /**
     * The width gets the recommend margin on both sides and the height only once. Example: a
     * 600x400 open card with margin 20 gives a 640x420 container.
     */
    private void updateContainerSize() {
        openStateContainerWidth = this.openStateCardWidth + recommendMargin + recommendMargin;
        openStateContainerHeight = this.openStateCardHeight + recommendMargin;
    }
}
