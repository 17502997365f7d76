/*
 * Static helpers used by the manual stack view to convert dp to pixels, snapshot a view into a
 * bitmap, and read or write a card's alpha and black mask alpha. Most card helpers take a
 * container View and cast it to HnStackItemContainerView or ViewGroup. They then forward to each
 * HnStackViewItemView found as a direct child, and log or return a neutral value when the view has
 * another shape. The nested TransBuilder holds one set of scale, translation, alpha and mask
 * values and applies them to a container in a fixed order, setting pivots to the view centre after
 * scale and translation.
 */
package com.hihonor.uikit.hnmanualstackview.widget.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmanualstackview.widget.HnManualStackView;
import com.hihonor.uikit.hnmanualstackview.widget.HnManualStackViewAdapter;
import com.hihonor.uikit.hnmanualstackview.widget.HnStackItemContainerView;
import com.hihonor.uikit.hnmanualstackview.widget.HnStackViewItemView;

/**
 * 工具类
 */
public class HnStackViewUtils {
    /**
     * 静态显示时显示在底下卡片的资源
     */
    public static final int LAYOUT_TYPE_BOTTOM_SHOW_BASE = 3;

    /**
     * 静态显示时显示在顶部卡片的资源
     */
    public static final int LAYOUT_TYPE_TOP_SHOW_BASE = 4;

    /**
     * 静态显示时显示在底下卡片的次级资源
     */
    public static final int LAYOUT_TYPE_BOTTOM_SHOW_BASE_SECONDARY = 5;

    /**
     * 正常状态的资源
     */
    public static final int LAYOUT_TYPE_NORMAL = 0;

    /**
     * 下沉状态的资源.
     */
    public static final int LAYOUT_TYPE_DOWN_STATE = 1;

    /**
     * 移动状态为向下移动.
     */
    public static final int MOVE_TYPE_DOWN_STATE = 1;

    /**
     * 动画加持锁.
     */
    public static final int LOCK_TYPE_ANIMATE = 0;

    /**
     * 用户触摸加持锁.
     */
    public static final int LOCK_TYPE_TOUCH = 1;

    /**
     * 用于释放无效锁.
     */
    public static final int LOCK_TYPE_FREE = -1;
    /**
     * Applied by getViewAlpha to a partly transparent LinearLayout, so an alpha of 0.5 is reported
     * as 0.3.
     */
    private static final float LINEAR_LAYOUT_ALPHA_FACTOR = 0.6f;
    /**
     * Alpha bounds: setViewAlpha and setTrans snap to one of these two values unless compat mode
     * is requested, and the getters return them as defaults for null or unsupported views.
     */
    private static final float FULL_ALPHA = 1.0f;
    private static final float MIN_ALPHA = 0.0f;
    /**
     * Tag for HnLogger messages from the null and type checks below.
     */
    private static final String LOG_TAG = "HnStackViewUtils";

    /**
     * Private so the class is used only through its static members.
     */
    private HnStackViewUtils() {
        // 私有化
    }

    /**
     * dp转px
     *
     * @param context 全局透传的context
     * @param dpValue 需要转换的dp值
     * @return 返回px值
     */
    public static int dp2px(Context context, float dpValue) {
        // Returns 0 rather than throwing, so a null context yields a zero size.
        if (context == null) {
            HnLogger.error(LOG_TAG, "dp2px: context is null");
            return 0;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // applyDimension multiplies by the display density and the int cast truncates, so 10 dp at
        // density 2.75 gives 27.5 and then 27.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, displayMetrics);
    }

    /**
     * 根据view获取对应bitmap
     *
     * @param view       待转换View
     * @param bitmapWith bitmap 宽度
     * @param bitmapHigh bitmap 高度
     * @return 根据View 返回bitmap
     */
    public static Bitmap getBitmapFromView(View view, int bitmapWith, int bitmapHigh) {
        if (view == null) {
            return null;
        }
        Bitmap bitmap = null;
        // A view not yet measured reports zero size, so the caller's width and height are used
        // instead; Bitmap.createBitmap throws if the chosen width or height is not positive.
        if (view.getMeasuredWidth() == 0 || view.getMeasuredHeight() == 0) {
            bitmap = Bitmap.createBitmap(bitmapWith, bitmapHigh, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
        }

        // Draws the view's current content into the new bitmap, which is handed back to the
        // caller.
        Canvas extraCanvas = new Canvas(bitmap);
        view.draw(extraCanvas);
        return bitmap;
    }

    /**
     * 获取子view的黑色遮罩层透明度
     *
     * @param stackContainer 子view所在容器
     * @return 获取子容器的黑色遮罩层透明度
     */
    public static float getMaskAlpha(View stackContainer) {
        if (stackContainer == null) {
            return MIN_ALPHA;
        }
        // Defaults to a fully clear mask when the view is not a stack item container or has no
        // item view.
        float maskColorAlpha = MIN_ALPHA;
        if (stackContainer instanceof HnStackItemContainerView) {
            HnStackViewItemView childView =
                    ((HnStackItemContainerView) stackContainer).getStackItemView();
            if (childView != null) {
                maskColorAlpha = childView.getMaskColorAlpha();
            }
        }
        return maskColorAlpha;
    }

    /**
     * 获取子view的透明度
     *
     * @param childView 需要获取透明度的子view
     * @return 子view的透明度
     */
    public static float getViewAlpha(View childView) {
        if (childView == null) {
            return FULL_ALPHA;
        }
        // Only a LinearLayout that is partly transparent is scaled down; at full alpha, or for
        // other view types, the view's own alpha is returned unchanged.
        if (childView instanceof LinearLayout 
                && Float.compare(childView.getAlpha(), FULL_ALPHA) < 0) {
            return childView.getAlpha() * LINEAR_LAYOUT_ALPHA_FACTOR;
        }
        return childView.getAlpha();
    }

    /**
     * 设置子view的黑色遮罩层透明度
     *
     * @param stackContainer 子view所在容器
     * @param maskAlpha      设置子view的黑色遮罩层透明度
     */
    public static void setMaskAlpha(View stackContainer, float maskAlpha) {
        if (stackContainer == null) {
            return;
        }
        // Views of other types are ignored without logging, unlike the background helpers below.
        if (stackContainer instanceof HnStackItemContainerView) {
            HnStackViewItemView childView =
                    ((HnStackItemContainerView) stackContainer).getStackItemView();
            if (childView != null) {
                childView.setMaskColorAlpha(maskAlpha);
            }
        }
    }

    /**
     * 设置子view的透明度
     *
     * @param childView 需要设置透明度的子view
     * @param alpha     设置子view的透明度
     */
    public static void setViewAlpha(View childView, float alpha) {
        setViewAlpha(childView, alpha, false);
    }

    /**
     * 设置子view的透明度
     *
     * @param childView 需要设置透明度的子view
     * @param alpha     需要设置的透明度
     * @param isCompat 是否直接设置为传入的透明度，否则只取完全透明或完全不透明
     */
    public static void setViewAlpha(View childView, float alpha, boolean isCompat) {
        if (childView == null) {
            return;
        }
        // Compat mode passes the value through, so 0.4 stays 0.4.
        if (isCompat) {
            childView.setAlpha(alpha);
            return;
        }
        // Otherwise the value snaps to hidden or shown: 0.4 becomes 1.0 and 0 stays 0; NaN
        // compares above 0 under Float.compare, so it also shows the view.
        if (Float.compare(alpha, MIN_ALPHA) <= 0) {
            childView.setAlpha(MIN_ALPHA);
        } else {
            childView.setAlpha(FULL_ALPHA);
        }
    }

    /**
     * 设置强制不刷新子容器的背景.
     *
     * @param forbidden 是否禁止刷新背景.
     * @param stackItemContainer 待设置view.
     */
    public static void setChildrenForbiddenUpdateBackground(boolean forbidden, View stackItemContainer) {
        if (stackItemContainer == null) {
            HnLogger.error(LOG_TAG, "View is null, can not setForbiddenUpdateBackground.");
            return;
        }
        if (!(stackItemContainer instanceof ViewGroup)) {
            HnLogger.error(LOG_TAG, "View is not instance of ViewGroup.");
            return;
        }
        ViewGroup containerView = (ViewGroup) stackItemContainer;

        // Only direct children are checked; item views nested deeper in the tree are not reached.
        for (int index = 0; index < containerView.getChildCount(); index++) {
            View childView = containerView.getChildAt(index);
            if (childView instanceof HnStackViewItemView) {
                ((HnStackViewItemView) childView).setForbiddenUpdateBackground(forbidden);
            }
        }
    }

    /**
     * 直接刷新子卡片的背景.
     *
     * @param isFirst 透传给子卡片背景刷新的第一个标志.
     * @param isSecond 透传给子卡片背景刷新的第二个标志.
     * @param isThird 透传给子卡片背景刷新的第三个标志.
     * @param stackItemContainer 待设置view.
     */
    public static void updateChildrenBackground(boolean isFirst, boolean isSecond, boolean isThird, View stackItemContainer) {
        if (stackItemContainer == null) {
            HnLogger.error(LOG_TAG, "View is null, can not update card view background.");
            return;
        }
        if (!(stackItemContainer instanceof ViewGroup)) {
            HnLogger.error(LOG_TAG, "View is not instance of ViewGroup.");
            return;
        }

        // The container's transform is read once before the loop, so every item child receives the
        // same scale and translation along with the three flags.
        float scaleX = stackItemContainer.getScaleX();
        float scaleY = stackItemContainer.getScaleY();
        float translationX = stackItemContainer.getTranslationX();
        float translationY = stackItemContainer.getTranslationY();

        ViewGroup containerView = (ViewGroup) stackItemContainer;

        for (int index = 0; index < containerView.getChildCount(); index++) {
            View childView = containerView.getChildAt(index);
            if (childView instanceof HnStackViewItemView) {
                ((HnStackViewItemView) childView).updateBackground(
                        scaleX, scaleY, translationX, translationY, isFirst, isSecond, isThird);
            }
        }
    }

    /**
     * 重置子卡片的outline.
     *
     * @param stackItemContainer 待设置view.
     */
    public static void resetOutlines(View stackItemContainer) {
        if (stackItemContainer == null) {
            HnLogger.error(LOG_TAG, "View is null, can not setForbiddenUpdateBackground.");
            return;
        }
        if (!(stackItemContainer instanceof ViewGroup)) {
            HnLogger.error(LOG_TAG, "getBitmapFromView instance of ViewGroup fail");

            return;
        }
        ViewGroup containerView = (ViewGroup) stackItemContainer;

        // Each direct HnStackViewItemView child resets its own outline; other children are
        // skipped.
        for (int index = 0; index < containerView.getChildCount(); index++) {
            View childView = containerView.getChildAt(index);
            if (childView instanceof HnStackViewItemView) {
                ((HnStackViewItemView) childView).resetOutline();
            }
        }
    }

    /**
     * 判断数组是否为空
     *
     * @param array 数组
     * @return true 数组为null或者数组长度为0
     */
    public static boolean isArrayEmpty(int[] array) {
        // Treats null and zero length alike.
        return array == null || array.length == 0;
    }

    /**
     * 变化参数。
     */
    public static class TransBuilder {
        /**
         * Pivot is half the width or height, computed in int arithmetic before widening to float.
         */
        private static final int PIVOT_DIVISOR = 2;
        /**
         * Defaults describe an untransformed, fully visible card with no mask; the fields are
         * public and are set directly or through the six-argument constructor.
         */
        public float scaleX = 1.0f;
        public float scaleY = 1.0f;
        public float translationX = 0.0f;
        public float translationY = 0.0f;
        public float alpha = 1.0f;
        public float maskAlpha = 0.0f;

        public TransBuilder() {
        }

        /**
         * 创建TransBuilder
         *
         * @param scaleX       X方向的缩放参数
         * @param scaleY       Y方向的缩放参数
         * @param translationX 移动的X轴坐标
         * @param translationY 移动的Y轴坐标
         * @param alpha        透明度
         * @param maskAlpha    黑色阴影透明度
         */
        public TransBuilder(float scaleX, float scaleY, float translationX, float translationY,
                float alpha, float maskAlpha) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.translationX = translationX;
            this.translationY = translationY;
            this.alpha = alpha;
            this.maskAlpha = maskAlpha;
        }

        /**
         * 设置Pivots属性。
         *
         * @param stackView 堆叠卡片的根视图控件实例。
         * @param target    目标视图实例。
         * @param resetPivots 是否需要复位Pivots。
         */
        public static void setPivots(HnManualStackView stackView, View target, boolean resetPivots) {
            if (target == null) {
                return;
            }
            // Centres the pivot using integer division, so a 101 px wide view gets pivot x 50; a
            // view not yet laid out has zero size and gets pivot 0.
            target.setPivotX(target.getWidth() / PIVOT_DIVISOR);
            target.setPivotY(target.getHeight() / PIVOT_DIVISOR);
        }

        /**
         * 设置子view的平移都缩放参数等
         *
         * @param childView    设置参数子view
         * @param transBuilder 变化参数
         */
        public static void setTrans(View childView, TransBuilder transBuilder) {
            setTrans(childView, transBuilder, null, false);
        }

        /**
         * 设置子view的平移都缩放参数等
         *
         * @param childView    设置参数子view
         * @param transBuilder 变化参数
         * @param stackView    堆叠卡片控件实例。
         * @param resetPivot   是否需要复位Pivot。
         */
        public static void setTrans(View childView, TransBuilder transBuilder,
                HnManualStackView stackView, boolean resetPivot) {
            // A null view or builder leaves the view untouched.
            if (childView == null || transBuilder == null) {
                return;
            }
            //设置容器的各种属性
            childView.setScaleX(transBuilder.scaleX);
            childView.setScaleY(transBuilder.scaleY);
            childView.setTranslationX(transBuilder.translationX);
            childView.setTranslationY(transBuilder.translationY);
            // Pivots are set after scale and translation; they come from the view's laid-out width
            // and height, so the scale just applied does not change them.
            setPivots(stackView, childView, resetPivot);
            // As in setViewAlpha, an alpha at or below 0, including negative values and -0.0,
            // which Float.compare orders below 0, hides the view. Any positive value shows it
            // fully.
            if (Float.compare(transBuilder.alpha, MIN_ALPHA) <= 0) {
                childView.setAlpha(MIN_ALPHA);
            } else {
                childView.setAlpha(FULL_ALPHA);
            }

            // Only a stack item container carries a mask; for other views the builder's mask value
            // has no effect.
            if (childView instanceof HnStackItemContainerView) {
                HnStackItemContainerView container = (HnStackItemContainerView) childView;
                float maskAlpha = transBuilder.maskAlpha;
                HnStackViewItemView stackItemView = container.getStackItemView();
                if (stackItemView != null) {
                    stackItemView.setMaskColorAlpha(maskAlpha);
                }
            }
        }

        /**
         * 设置子view的平移都缩放参数等
         *
         * @param childView    设置参数子view
         * @param transBuilder 变化参数
         * @param stackView    堆叠卡片控件实例。
         */
        public static void setTransWithPivots(
                View childView, TransBuilder transBuilder, HnManualStackView stackView) {
            // Unlike setTrans, this also needs a stack view and does nothing when it is null.
            if (childView == null || transBuilder == null || stackView == null) {
                return;
            }
            setTrans(childView, transBuilder);
            setPivots(stackView, childView, true);
        }

        /**
         * 设置子view的平移都缩放参数等
         *
         * @param childView          设置参数子view
         * @param transBuilder       变化参数
         * @param stackViewAdapter   适配器对象引用
         */
        public static void setTransWithBackRefresh(
                View childView, TransBuilder transBuilder, HnManualStackViewAdapter stackViewAdapter) {
            // Returns without change when the adapter is null; otherwise applies the builder
            // through setTrans.
            if (childView == null || transBuilder == null || stackViewAdapter == null) {
                return;
            }
            setTrans(childView, transBuilder);
        }
    }
}
