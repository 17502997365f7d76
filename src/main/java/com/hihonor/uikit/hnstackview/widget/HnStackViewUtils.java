/*
 * Holds the index and layout-state constants shared by the stack classes, plus static helpers for
 * card containers. Each helper looks only at a container's direct HnStackViewItemView children. It
 * either pushes background state into them or converts between a single 0–1 fade progress and the
 * pair of view alpha and gradient-background fraction. applyCardFade and getCardAlpha are inverse
 * mappings split at 0.6. updateColorMode marks a card, and refreshCardBackground, called during
 * layout, consumes that mark once.
 */
package com.hihonor.uikit.hnstackview.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnstackviewitempattern.widget.HnStackViewItemView;

/**
 * HnStackViewUtils类主要包含两方面功能;
 * 第一是StackView项目中常用的固定参数定义，如StackView卡片的数量，卡片索引等；
 * 第二是常用方法的合集，如根据View的控件类型来刷新卡片内部背景，根据进度来更新卡片的背景与透明度等。
 */
public class HnStackViewUtils {

    /**
     * 无状态初始值
     */
    public static final int INVALID_INDEX = -1;

    /**
     * 整形0偏移常量
     */
    public static final int ZERO_OFFSET = 0;

    /**
     * 整形1偏移常量
     */
    public static final int UNIT_OFFSET = 1;

    /**
     * StackView中同时加载的卡片个数，最大为三个卡片
     */
    public static final int MAX_SHOW_CNT = 3;

    /**
     * StackView布局模式：默认布局值
     */
    public static final int LAYOUT_TYPE_NORMAL = 0;

    /**
     * StackView布局模式：下拉状态
     */
    public static final int LAYOUT_TYPE_DOWN_STATE = 1;

    /**
     * StackView布局模式：创建状态
     */
    public static final int LAYOUT_TYPE_CREATE_STATE = 2;

    /**
     * 第一个卡片在StackView中的索引值：0
     */
    public static final int FIRST_CARD_INDEX = 0;

    /**
     * 第二个卡片在StackView中的索引值：1
     */
    public static final int SECOND_CARD_INDEX = 1;

    /**
     * This constant has two uses: the card count at or below which a left swipe clears the list,
     * and the card position reapplied in the down state.
     */
    public static final int LAUNCHER_MOVE_VIEW_COUNT = 2;

    /**
     * 总的View个数，最大为3张卡片
     */
    public static final int TOTAL_VIEW_COUNT = 3;

    /**
     * 透明度分界值：不低于此值时渐变卡片背景，低于此值时调整视图自身透明度
     */
    private static final float MIN_ALPHA_RATIO = 0.6f;

    private static final float SCALE_STEP = 0.05F;

    /**
     * 完全不透明时的透明度
     */
    private static final float FULL_ALPHA = 1;

    /**
     * 背景渐变进度的下限
     */
    private static final float ZERO_FRACTION = 0.0f;

    /**
     * 背景渐变进度的上限
     */
    private static final float FULL_FRACTION = 1.0f;

    /**
     * 本类的标签，供在打印调试信息时使用
     */
    private static final String TAG = HnStackViewUtils.class.getSimpleName();

    /**
     * The private constructor means the class is only used through its static members.
     */
    private HnStackViewUtils() {

    }

    /**
     * 更新Color Mode，如果view的实例类型为HnStackViewItemView
     *
     * @param view 指定的View实体
     * @param isColorModeChange 是否为色彩模式的切换
     */
    public static void updateColorMode(View view, boolean isColorModeChange) {
        // Views that are not HnStackViewItemView are ignored. The flag set here is cleared by
        // refreshCardBackground on the next layout.
        if (view instanceof HnStackViewItemView) {
            HnStackViewItemView itemView = (HnStackViewItemView) view;
            itemView.setColorModeChange(isColorModeChange);
            itemView.reInitColorWhenModeChanged();
        }
    }

    /**
     * 色彩模式切换后刷新卡片背景：渐变进度在0-1之间时按进度设置渐变背景，否则恢复默认背景
     *
     * @param view 指定的View实体
     */
    public static void refreshCardBackground(View view) {
        if (view instanceof HnStackViewItemView) {
            HnStackViewItemView itemView = (HnStackViewItemView) view;
            // Nothing happens unless a colour-mode change is pending. A fraction outside 0–1, such
            // as −1, restores the default background, and clearing the flag makes later layouts
            // skip the card.
            if (itemView.isColorModeChange()) {
                float fraction = itemView.getCardForeBackgroundFraction();
                if (fraction < 0 || fraction > 1) {
                    itemView.setHnStackViewItemBackForeBackGround();
                } else {
                    itemView.setCardGradientForeBackground(fraction);
                }
                itemView.setColorModeChange(false);
            }
        }
    }

    /**
     * 根据View对象获取其的背景图片
     *
     * @param view 指定的View对象
     * @param defaultWidth 参考的默认宽度
     * @param defaultHeight 参考的默认高度
     * @return Bitmap，通过getMeasuredWidth及getMeasuredHeight获取view的宽与高，如果0，则采用参数defaultWidth与defaultHeight
     */
    public static Bitmap getBitmapFromView(View view, int defaultWidth, int defaultHeight) {
        if (view == null) {
            return null;
        }
        Bitmap bitmap;
        // If either measured dimension is 0, both defaults are used. They must then be positive,
        // because Bitmap.createBitmap throws IllegalArgumentException for a zero size. The view is
        // drawn in its current state into a new ARGB_8888 bitmap.
        if (view.getMeasuredWidth() != 0 && view.getMeasuredHeight() != 0) {
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(defaultWidth, defaultHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 设置View中各卡片子View是否禁止更新背景
     *
     * @param forbidden 是否禁止背景更新
     * @param view 需要处理的View
     */
    public static void setForbiddenUpdateBackground2(boolean forbidden, View view) {
        if (view == null) {
            HnLogger.error(TAG, "View is null, can not setForbiddenUpdateBackground.");
            return;
        }
        // Only direct children are visited. Nested item views are not reached.
        if (!(view instanceof ViewGroup)) {
            HnLogger.error(TAG, "View is not instance of ViewGroup.");
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (!(child instanceof HnStackViewItemView)) {
                continue;
            }
            ((HnStackViewItemView) child).setForbiddenUpdateBackground(forbidden);
        }
    }

    /**
     * 根据视图当前的缩放与偏移更新各卡片子View的背景
     *
     * @param hasContent 透传给卡片子View的第一个标志
     * @param shouldForbiddenUpdate 透传给卡片子View的第二个标志
     * @param shouldOverride   透传给卡片子View的第三个标志
     * @param child 待处理的Stack View单元视图
     */
    public static void updateCardBackground(boolean hasContent, boolean shouldForbiddenUpdate, boolean shouldOverride, View child) {
        if (child == null) {
            HnLogger.error(TAG, "View is null, can not update card view background.");
            return;
        }
        if (!(child instanceof ViewGroup)) {
            HnLogger.error(TAG, "View is not instance of ViewGroup.");
            return;
        }

        // The container's transform is read once and passed unchanged to every item child, so all
        // of them draw against the same scale and offset.
        float scaleX = child.getScaleX();
        float scaleY = child.getScaleY();
        float adjustX = child.getTranslationX();
        float adjustY = child.getTranslationY();

        ViewGroup parent = (ViewGroup) child;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View frontView = parent.getChildAt(i);
            if (!(frontView instanceof HnStackViewItemView)) {
                continue;
            }
            HnStackViewItemView itemView = ((HnStackViewItemView) frontView);
            itemView.updateBackground(scaleX, scaleY, adjustX, adjustY,
                    hasContent, shouldForbiddenUpdate, shouldOverride);
        }
    }

    /**
     * 以全部为false的标志更新卡片背景
     *
     * @param child 待处理的View
     */
    public static void resetCardBackground(View child) {
        updateCardBackground(false, false,
                false, child);
    }

    /**
     * 根据进度更新卡片的渐变背景与透明度
     *
     * @param child 待处理的Stack View卡片视图
     * @param fraction 当前在动画进程中的进度参数，取值范围为0-1之间
     */
    public static void applyCardFade(View child, float fraction) {
        if (child == null) {
            return;
        }
        View grandsonView;
        // A null or non-LinearLayout view is left untouched.
        if (!(child instanceof LinearLayout)) {
            return;
        }
        //卡片视图分为两层，第一层为LinearLayout容器，第二层为容器内部的卡片子视图
        LinearLayout cardLayout = (LinearLayout) child;
        if (cardLayout.getChildAt(0) instanceof HnStackViewItemView) {
            grandsonView = (HnStackViewItemView) cardLayout.getChildAt(0);
        } else {
            // Without an item-view child there is no gradient to drive, so the progress becomes
            // the view alpha directly.
            child.setAlpha(fraction);
            return;
        }
        HnStackViewItemView cardView = (HnStackViewItemView) grandsonView;
        if (cardView == null) {
            return;
        }
        // At progress 0.8 the gradient is 0.5 and the alpha 1. At 0.3 the gradient is 0 and the
        // alpha 0.5. Both branches meet at 0.6, with gradient 0 and alpha 1.
        if (fraction >= MIN_ALPHA_RATIO) {
            // 进度在0.6-1之间时，背景渐变进度映射到0-1，视图保持不透明
            float alpha = (fraction - MIN_ALPHA_RATIO) * 5.0F / 2.0F;
            cardView.setCardGradientForeBackground(alpha);
            child.setAlpha(FULL_ALPHA);
        } else {
            // 进度低于0.6时，背景渐变进度为0，视图透明度由0-0.6映射到0-1
            cardView.setCardGradientForeBackground(ZERO_FRACTION);
            child.setAlpha(fraction * 5.0F / 3.0F);
        }
    }

    /**
     * 获取卡片当前对应的进度值：视图半透明时返回其透明度乘以0.6，
     * 卡片背景渐变进度在0-1之间时返回映射到0.6-1的值，否则返回视图的透明度。
     *
     * @param child Stack View视图
     * @return 透明值
     */
    public static float getCardAlpha(View child) {
        if (child == null) {
            return FULL_ALPHA;
        } else if (child instanceof LinearLayout) {
            // This branch inverts the lower branch of applyCardFade: an alpha of 0.5 returns 0.3.
            // It is checked before the gradient, so a semi-transparent card always reports from
            // its alpha.
            if (child.getAlpha() < FULL_ALPHA) {
                return child.getAlpha() * MIN_ALPHA_RATIO;
            }
            LinearLayout grandplaView = (LinearLayout) child;
            if (!(grandplaView.getChildAt(0) instanceof HnStackViewItemView)) {
                return child.getAlpha();
            }
            HnStackViewItemView cardView = (HnStackViewItemView) grandplaView.getChildAt(0);
            if (cardView == null) {
                return FULL_ALPHA;
            }
            float fraction = cardView.getCardForeBackgroundFraction();
            // A fraction of 0.5 returns 0.6 + 0.4 × 0.5 = 0.8, which matches applyCardFade(0.8).
            // Outside 0–1 the view alpha is returned, and it is 1 at this point.
            if (fraction >= ZERO_FRACTION && fraction <= FULL_FRACTION) {
                return MIN_ALPHA_RATIO + (FULL_FRACTION - MIN_ALPHA_RATIO) * fraction / FULL_FRACTION;
            }
            return child.getAlpha();
        } else {
            return child.getAlpha();
        }
    }
}
