/*
 * Clips views to circles or to rounded rectangles with chosen corners rounded, by installing a
 * ViewOutlineProvider that computes the outline from current sizes whenever the framework asks.
 * One-sided rounding extends the rounded rectangle past the view by the radius on the side that
 * should stay square, so those corners fall outside the view and clipping cuts them off.
 * setViewOutline uses the full view size, while setViewOutlineChangeSize uses a requested size
 * capped to the view and centered horizontally. Both enable clipping only for a circle or a
 * positive radius, then invalidate the view.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.Keep;

/**
 * 圆角视图帮助类（参考android.view.ViewOutlineProvider）
 */
@Keep
public class RoundViewHelper {
    /**
     * 圆角方向定义
     *
     */
    @Keep
    public enum CornerType {
        /**
         * 圆形
         */
        CIRCLE,

        /**
         * 全圆角
         */
        ROUND_ALL,

        /**
         * 左上左下
         */
        ROUND_LEFT,

        /**
         * 左上右上
         */
        ROUND_TOP,

        /**
         * 右上右下
         */
        ROUND_RIGHT,

        /**
         * 左下右下
         */
        ROUND_BOTTOM
    }

    /**
     * 设置圆角样式
     * 注意：
     * 1.对方角或者需要重绘的对象需要重写{@link View#dispatchDraw(Canvas)}或者{@link View#draw(Canvas)}方法;
     * 2.圆形View尽量设置长宽一致，使用WRAP_CONTENT会默认长方形（照片games图标等以中间填充为主不适用）
     *
     * @param view       需要处理的View
     * @param rx         半径（单位px）
     * @param cornerType 圆角方向
     */
    public static void setViewOutline(View view, int rx, CornerType cornerType) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void getOutline(View view, Outline outline) {
                // Sizes are read inside getOutline, so the outline follows the view through later
                // layouts; before layout they are 0 and the outline is left empty.
                int w = view.getWidth();
                int h = view.getHeight();
                if (w == 0 || h == 0) {
                    return;
                }

                if (cornerType == CornerType.CIRCLE) { // 圆形
                    // The circle uses the smaller side anchored at the top-left, e.g. 200x100
                    // gives an oval at (0,0,100,100) covering the left part.
                    int size = Math.min(w, h);
                    outline.setOval(0, 0, size, size);
                    return;
                }

                int x = 0;
                int y = 0;

                // No radius means a plain rectangle; clipping is then not enabled below.
                if (rx <= 0) {
                    outline.setRect(x, y, w, h);
                    return;
                }

                switch (cornerType) {
                    case ROUND_ALL:   // 全圆角
                        break;
                    case ROUND_LEFT:  // 左上左下
                        // Extending the right edge by rx puts the right corners outside the view,
                        // e.g. width 300 and rx 20 gives a rect from 0 to 320, so only the left
                        // corners show rounded.
                        w = w + rx;
                        break;
                    case ROUND_TOP:   // 左上右上
                        h = h + rx;
                        break;
                    case ROUND_RIGHT: // 右上右下
                        // Shifting the left edge to -rx hides the left corners, leaving the right
                        // ones rounded; ROUND_BOTTOM does the same vertically with y.
                        x = 0 - rx;
                        break;
                    case ROUND_BOTTOM:// 左下右下
                        y = 0 - rx;
                        break;
                    default:
                        break;
                }
                outline.setRoundRect(x, y, w, h, rx);
            }
        });
        // Without a radius or circle the view's existing clip setting is left as it was.
        if (rx > 0 || cornerType == CornerType.CIRCLE) {
            view.setClipToOutline(true);  // 内容都裁切成圆角
        }
        // Forces a redraw so the new outline and clipping take effect.
        view.invalidate();
    }

    /**
     * 设置圆角样式，且自定义View的宽高
     * 注意：
     * 1.对方角或者需要重绘的对象需要重写{@link View#dispatchDraw(Canvas)}或者{@link View#draw(Canvas)}方法;
     * 2.圆形View尽量设置长宽一致，使用WRAP_CONTENT会默认长方形（照片games图标等以中间填充为主不适用）
     *
     * @param view       需要处理的View
     * @param width      圆角矩形裁切宽度，大于View宽度时不生效
     * @param height     圆角矩形裁切高度，大于View高度时不生效
     * @param rx         半径（单位px）
     * @param cornerType 圆角方向
     */
    public static void setViewOutlineChangeSize(View view, int width, int height, int rx, CornerType cornerType) {
        // The cap uses the view size at call time; an unmeasured view (size 0) leaves the
        // requested size uncapped.
        int outlineWidth = width;
        int outlineHeight = height;
        if (width > view.getWidth() && view.getWidth() != 0) {
            outlineWidth = view.getWidth();
        }
        if (height > view.getHeight() && view.getHeight() != 0) {
            outlineHeight = view.getHeight();
        }
        final int finalOutlineWidth = outlineWidth;
        final int finalOutlineHeight = outlineHeight;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void getOutline(View view, Outline outline) {
                // A zero requested width or height leaves the outline empty.
                if (finalOutlineWidth == 0 || finalOutlineHeight == 0) {
                    return;
                }

                if (cornerType == CornerType.CIRCLE) { // 圆形
                    // The circle is anchored at the top-left and not centered like the rectangle
                    // below.
                    int size = Math.min(finalOutlineWidth, finalOutlineHeight);
                    outline.setOval(0, 0, size, size);
                    return;
                }

                // Centers the outline horizontally, e.g. view width 400 and requested 300 give x =
                // 50 and right edge 400 - 50 = 350; vertically it starts at the top.
                int x = (view.getWidth() - finalOutlineWidth) / 2;
                int y = 0;
                int outlineW = view.getWidth() - (view.getWidth() - finalOutlineWidth) / 2;
                int outlineH = finalOutlineHeight;
                if (rx <= 0) {
                    outline.setRect(x, y, outlineW, outlineH);
                    return;
                }

                switch (cornerType) {
                    case ROUND_ALL:   // 全圆角
                        break;
                    case ROUND_LEFT:  // 左上左下
                        // The same edge-extension trick as setViewOutline hides the corners on the
                        // side that should stay square.
                        outlineW = outlineW + rx;
                        break;
                    case ROUND_TOP:   // 左上右上
                        outlineH = outlineH + rx;
                        break;
                    case ROUND_RIGHT: // 右上右下
                        x = x - rx;
                        break;
                    case ROUND_BOTTOM:// 左下右下
                        y = y - rx;
                        break;
                    default:
                        break;
                }
                outline.setRoundRect(x, y, outlineW, outlineH, rx);
            }
        });
        // Clipping follows the same rule as setViewOutline: only for a circle or a positive
        // radius.
        if (rx > 0 || cornerType == CornerType.CIRCLE) {
            view.setClipToOutline(true);  // 内容都裁切成圆角
        }
        view.invalidate();
    }
}
