/*
 * Stateless static helpers for the multi-stack view. They clamp and read view alpha, draw a view
 * into an ARGB_8888 bitmap, and walk null-checked chains that log through HnLogger before
 * reporting whether a card's partner container exists. Three walkers push one setting to the
 * direct HnStackViewItemView children of a ViewGroup. Each walker follows the same steps: return
 * on a null view, return on a view that is not a ViewGroup, then loop over getChildAt and skip
 * children of other types. No state is kept between calls, so the methods can be called in any
 * order.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hihonor.uikit.hnlogger.widget.HnLogger;

/**
 * Holds only static members, and the private constructor at the end prevents instances.
 */
public class HnStackViewUtils {
    /**
     * 滑动前态标识
     */
    public static final int MOVE_TYPE_NORMAL = 0;
    /**
     * 滑动打开态标识
     */
    public static final int MOVE_TYPE_DOWN_STATE = 1;
    /**
     * 滑动关闭态标识
     */
    public static final int MOVE_TYPE_UP_STATE = 2;
    /**
     * 滑动锁定类型：自由模式。
     */
    public static final int LOCK_TYPE_FREE = -1;
    /**
     * Upper clamp bound for setViewAlpha, and the value getViewAlpha returns for a null view.
     */
    private static final float MAX_ALPHA_VALUE = 1.0f;
    /**
     * Lower clamp bound for setViewAlpha.
     */
    private static final float MIN_ALPHA_VALUE = 0.0f;
    /**
     * Log tag used by the three child-walking methods. The two existence checks log under a class
     * name the caller supplies instead.
     */
    private static final String TAG = "HnStackViewUtils";
    /**
     * Multiplier getViewAlpha applies to a LinearLayout that is already partly transparent; for
     * example an alpha of 0.5 is reported as 0.5 * 0.6 = 0.3.
     */
    private static final float LINEAR_LAYOUT_ALPHA_RATE = 0.6f;
    /**
     * 普通布局，主卡标识
     */
    public static final int LAYOUT_TYPE_NORMAL = 0;
    /**
     * 打开态布局标识
     */
    public static final int LAYOUT_TYPE_DOWN_STATE = 1;
    /**
     * 三卡布局，展示base卡标识
     */
    public static final int LAYOUT_TYPE_BOTTOM_SHOW_BASE = 3;
    /**
     * 三卡布局，展示base卡的标识
     */
    public static final int LAYOUT_TYPE_TOP_SHOW_BASE = 4;
    /**
     * 三卡布局，展示副base卡的标识
     */
    public static final int LAYOUT_TYPE_BOTTOM_SHOW_BASE_SECONDARY = 5;

    /**
     * 设置View的alpha
     *
     * @param view view
     * @param alpha alpha
     */
    public static void setViewAlpha(View view, float alpha) {
        // A null view is ignored without logging.
        if (view == null) {
            return;
        }
        // Clamps into [0, 1]: 1.2 becomes 1.0, -0.1 becomes 0.0, and 0.4 passes through.
        // Float.compare ranks NaN above every value, so a NaN alpha lands in this first branch and
        // becomes 1.0.
        if (Float.compare(alpha, MAX_ALPHA_VALUE) >= 0) {
            view.setAlpha(MAX_ALPHA_VALUE);
        } else if (Float.compare(alpha, MIN_ALPHA_VALUE) <= 0) {
            view.setAlpha(MIN_ALPHA_VALUE);
        } else {
            view.setAlpha(alpha);
        }
    }

    /**
     * 将ItemView截取成Bitmap
     *
     * @param originView originView
     * @param defaultWidth defaultWidth
     * @param defaultHeight defaultHeight
     * @return bitmap
     */
    public static Bitmap getBitmapFromView(View originView, int defaultWidth, int defaultHeight) {
        // Callers must handle a null result, because a null view yields no bitmap.
        if (originView == null) {
            return null;
        }
        // 创建对应大小的bitmap
        Bitmap bitmap;
        // The measured size is used only when both dimensions are nonzero. A view measured as 0 x
        // 300 falls back entirely to the defaults, so the defaults must be positive for
        // Bitmap.createBitmap to accept them.
        if (originView.getMeasuredWidth() != 0 && originView.getMeasuredHeight() != 0) {
            bitmap = Bitmap.createBitmap(originView.getMeasuredWidth(), originView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(defaultWidth, defaultHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // Draws the view with its existing layout and transforms. No measure or layout pass runs
        // here, so an unmeasured view is drawn onto a default-sized blank bitmap.
        originView.draw(canvas);
        return bitmap;
    }

    /**
     * 获取Item View的透明度，半透明的LinearLayout会再乘以系数
     *
     * @param itemView itemView
     * @return alpha
     */
    public static float getViewAlpha(View itemView) {
        // With no view, the item is treated as fully opaque.
        if (itemView == null) {
            return MAX_ALPHA_VALUE;
        }
        // Only a LinearLayout below full opacity is scaled. A LinearLayout at 1.0, and any other
        // view type, report their raw alpha.
        if (itemView instanceof LinearLayout && itemView.getAlpha() < MAX_ALPHA_VALUE) {
            return itemView.getAlpha() * LINEAR_LAYOUT_ALPHA_RATE;
        } else {
            return itemView.getAlpha();
        }
    }

    /**
     * 判断Base卡的副卡及其容器是否存在
     *
     * @param hnMultiStackView hnMultiStackView
     * @param className className
     * @param tag tag
     * @return 是否存在
     */
    public static boolean isBaseSecondaryExist(HnMultiStackView hnMultiStackView,
        String className, String tag) {
        // Walks the chain from stack view to base card to secondary card to its container, in that
        // order. The first null link logs which link failed, using the caller's className and tag,
        // and returns false. True means every link is present.
        if (hnMultiStackView == null) {
            HnLogger.error(className, "isBaseSecondaryExist: " + tag + " hnMultiStackView is null!");
            return false;
        }
        if (hnMultiStackView.getBaseCard() == null) {
            HnLogger.error(className, "isBaseSecondaryExist: " + tag
                + " hnMultiStackView.getBaseCard() is null!");
            return false;
        }
        if (hnMultiStackView.getBaseCard().getSecondaryCardView() == null) {
            HnLogger.error(className, "isBaseSecondaryExist: " + tag
                + " hnMultiStackView.getBaseCard().getSecondaryCardView() is null!");
            return false;
        }
        if (hnMultiStackView.getBaseCard().getSecondaryCardView().getParentContainerView() == null) {
            HnLogger.error(className, "isBaseSecondaryExist: " + tag
                + " hnMultiStackView.getBaseCard().getSecondaryCardView().getParentContainerView() is null!");
            return false;
        }
        return true;
    }

    /**
     * 判断容器是否存在
     *
     * @param stackViewItemView stackViewItemView
     * @param className className
     * @param tag tag
     * @return 容器是否存在
     */
    public static boolean isOtherContainerExist(HnStackViewItemView stackViewItemView,
        String className, String tag) {
        // Same pattern as isBaseSecondaryExist, over the chain from item to partner item to
        // partner container. True only when the partner's parent container is present.
        if (stackViewItemView == null) {
            HnLogger.error(className, "isOtherContainerExist: " + tag + " stackViewItemView is null!");
            return false;
        }
        if (stackViewItemView.getOtherItemView() == null) {
            HnLogger
                .error(className, "isOtherContainerExist: " + tag + " stackViewItemView.getOtherItemView() is null!");
            return false;
        }
        if (stackViewItemView.getOtherItemView().getParentContainerView() == null) {
            HnLogger.error(className, "isOtherContainerExist: " + tag
                + " stackViewItemView.getOtherItemView().getParentContainerView() is null!");
            return false;
        }
        return true;
    }

    /**
     * 取消裁剪
     *
     * @param view view
     */
    public static void disableChildrenClipToOutline(View view) {
        // Only the direct children of a ViewGroup are visited. Grandchildren are not reached,
        // because the loop does not recurse.
        if (view == null) {
            HnLogger.error(TAG, "View is null, can not setForbiddenUpdateBackground.");
            return;
        }

        if (!(view instanceof ViewGroup)) {
            HnLogger.error(TAG, "getBitmapFromView instance of ViewGroup fail");
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        // The child count is read on each pass, so the loop follows the container's children at
        // the time of the call. Children that are not HnStackViewItemView are skipped.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof HnStackViewItemView) {
                ((HnStackViewItemView) childView).disableClipToOutline();
            }
        }
    }

    /**
     * 禁止更新背景
     *
     * @param forbiddenUpdateBackground 禁止更新背景的标识
     * @param view view
     */
    public static void setChildrenForbiddenUpdateBackground(boolean forbiddenUpdateBackground, View view) {
        if (view == null) {
            HnLogger.error(TAG, "View is null, can not setForbiddenUpdateBackground.");
            return;
        }

        if (!(view instanceof ViewGroup)) {
            HnLogger.error(TAG, "View is not instance of ViewGroup.");
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        // Each direct HnStackViewItemView child receives the same flag. Other child types keep
        // their state.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof HnStackViewItemView) {
                ((HnStackViewItemView) childView).setForbiddenUpdateBackground(forbiddenUpdateBackground);
            }
        }
    }

    /**
     * 更新卡片背景
     *
     * @param isFoldAnim isFoldAnim
     * @param updateForDisplayToEdit updateForDisplayToEdit
     * @param isToFullDisplay isToFullDisplay
     * @param view view
     */
    public static void updateCardViewBackground(boolean isFoldAnim, boolean updateForDisplayToEdit,
        boolean isToFullDisplay, View view) {
        if (view == null) {
            HnLogger.error(TAG, "View is null, can not update card view background.");
            return;
        }

        if (!(view instanceof ViewGroup)) {
            HnLogger.error(TAG, "View is not instance of ViewGroup.");
            return;
        }

        // The container's scale and translation are read once, before the loop, so every child's
        // background update uses the same parent transform.
        float scaleX = view.getScaleX();
        float scaleY = view.getScaleY();
        float transX = view.getTranslationX();
        float transY = view.getTranslationY();

        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof HnStackViewItemView) {
                ((HnStackViewItemView) childView).updateBackground(scaleX, scaleY, transX,
                    transY, isFoldAnim, updateForDisplayToEdit, isToFullDisplay);
            }
        }
    }

    /**
     * 判断数组是否为空
     *
     * @param array array
     * @return isEmpty
     */
    public static boolean isArrayEmpty(int[] array) {
        // A null array and a zero-length array both count as empty.
        return array == null || array.length == 0;
    }

    /**
     * Private so the class cannot be instantiated.
     */
    private HnStackViewUtils() {
    }
}
