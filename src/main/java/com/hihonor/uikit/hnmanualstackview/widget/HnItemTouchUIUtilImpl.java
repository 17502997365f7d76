/*
 * Draws RecyclerView items for ItemTouchHelper. During a swipe, onDraw keeps the swiped
 * HnStackItemContainerView in mTouchView and passes dX to handleMoveLeft or handleMoveRight, which
 * apply the offset through a HnStackViewUtils.TransBuilder; right swipes are damped. During other
 * states, onDraw raises the item above its siblings once, stores its old elevation under the
 * ItemTouchHelper tag and translates it by dX and dY. clearView restores that elevation and zeroes
 * the translation. INSTANCE is shared, so mTouchView carries over between calls.
 */
package com.hihonor.uikit.hnmanualstackview.widget;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmanualstackview.widget.utils.HnStackViewUtils;

/**
 * ItemTouch UI处理类
 */
class HnItemTouchUIUtilImpl implements ItemTouchUIUtil {

    private static final String TAG = "HnItemTouchUIUtilImpl";

    /**
     * Shared by all callers, so they also share mTouchView.
     */
    public static final ItemTouchUIUtil INSTANCE = new HnItemTouchUIUtilImpl();

    /**
     * Replaced only when a swiped item is a HnStackItemContainerView, so a swiped item of another
     * type reuses the last container.
     */
    private HnStackItemContainerView mTouchView;

    public HnItemTouchUIUtilImpl() {

    }

    /**
     * Highest elevation among the attached children other than itemView, or 0 when there are none;
     * onDraw adds 1 so the item draws on top. Example: siblings at 2 and 4 give 4, so newZ is 5.
     */
    private static float getMaxElevation(RecyclerView recyclerView, View itemView) {
        //获取当期RecyclerView中的子项个数
        final int childCount = recyclerView.getChildCount();
        //定义最大高度
        float max = 0;
        //遍历每一个子项找到高度的最大值
        for (int i = 0; i < childCount; i++) {
            //获取第i个子项
            final View child = recyclerView.getChildAt(i);
            //不记录itemView自身的高度
            if (child == itemView) {
                continue;
            }
            //获取每一个子项的高度，取高度的最大值
            final float elevation = ViewCompat.getElevation(child);
            if (elevation > max) {
                max = elevation;
            }
        }
        return max;
    }

    /**
     * 选中View时的回调，此处无需处理
     *
     * @param view 选中的view
     */
    @Override
    public void onSelected(@NonNull View view) {
    }

    /**
     * 自定义未选中View的样式
     *
     * @param view ItemView
     */
    @Override
    public void clearView(@NonNull View view) {
        //设置拖动之前的高度
        final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        // Only a Float tag, set by onDraw, restores the elevation. Clearing the tag afterwards
        // lets the next drag record a fresh original value.
        if (tag instanceof Float) {
            ViewCompat.setElevation(view, (Float) tag);
        }
        //清除之前view的高度数据
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        //清除x方向的偏移
        view.setTranslationX(0f);
        //清除y方向的偏移
        view.setTranslationY(0f);
    }

    /**
     * 滑动过程中View的动画
     *
     * @param canvas         画布
     * @param recyclerView   RecyclerView
     * @param itemView       ItemView
     * @param dX             x方向的偏移量
     * @param dY             y方向的偏移量
     * @param actionState    当前的拖曳滑动状态
     * @param isCurrentlyActive 是否还在滑动
     */
    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull View itemView,
                       float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Swipes skip the elevation change and the direct translation. A dX of exactly 0 changes
        // nothing.
        if (ItemTouchHelper.ACTION_STATE_SWIPE == actionState) {
            if (Math.abs(dX) > 0) {
                if (itemView instanceof HnStackItemContainerView) {
                    mTouchView = (HnStackItemContainerView) itemView;
                }
                // Still null only if no container has been swiped on this instance.
                if (null == mTouchView) {
                    return;
                }
                if (dX < 0) {
                    HnLogger.info(TAG, "handleMoveLeft: start");
                    handleMoveLeft(dX);
                }
                if (dX > 0) {
                    HnLogger.info(TAG, "handleMoveRight: start");
                    handleMoveRight(dX);
                }
            }
            return;
        }
        if (isCurrentlyActive) {
            Object originalElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
            // A stored tag means the item was already raised in this drag, so later frames keep
            // the original value for clearView.
            if (originalElevation == null) {
                originalElevation = ViewCompat.getElevation(itemView);
                final float newZ = getMaxElevation(recyclerView, itemView) + 1f;
                ViewCompat.setElevation(itemView, newZ);
                itemView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
            }
        }
        // Runs on every non-swipe frame, active or not, so the settle animation after release also
        // moves the view.
        itemView.setTranslationX(dX);
        itemView.setTranslationY(dY);
    }

    /**
     * 在上层的绘制，此处无需处理
     *
     * @param canvas      画布
     * @param recyclerView RecyclerView
     * @param itemView    ItemView
     * @param dX          x方向的偏移量
     * @param dY          y方向的偏移量
     * @param actionState 当前的拖曳滑动状态
     * @param isCurrentlyActive 是否还在滑动
     */
    @Override
    public void onDrawOver(Canvas canvas,
                           RecyclerView recyclerView,
                           View itemView,
                           float dX,
                           float dY,
                           int actionState,
                           boolean isCurrentlyActive) {
    }

    /**
     * Left swipes follow the finger one to one, with full alpha and no mask; mTouchView must
     * already be set.
     */
    public void handleMoveLeft(float dx) {
        if (null == mTouchView.getStackItemView()) {
            HnLogger.error(TAG, "handleMoveLeft: mTouchView.getStackItemView() is null");
            return;
        }
        if (null != mTouchView) {
            HnStackViewUtils.TransBuilder builder = new HnStackViewUtils.TransBuilder();
            builder.translationX = dx;
            builder.translationY = 0f;
            builder.alpha = 1.0f;
            builder.maskAlpha = 0.0f;
            HnStackViewUtils.TransBuilder.setTrans(mTouchView, builder);
        }
    }

    /**
     * Right swipes are damped to sin(dx / width * pi / 2) * 0.3 * width and capped at 0.3 * width
     * once dx reaches the width. Example: width 1000 and dx 500 give about 212.
     */
    public void handleMoveRight(float dx) {
        if (null == mTouchView.getStackItemView()) {
            HnLogger.error(TAG, "handleMoveRight: mTouchView.getStackItemView() is null");
            return;
        }
        if (null != mTouchView) {
            HnStackViewUtils.TransBuilder builder = new HnStackViewUtils.TransBuilder();
            float currentTransX = Math.abs(dx);
            if (dx > 0) {
                // 右滑位移按正弦曲线阻尼，最大为卡片宽度的0.3倍
                float deleteTouchPadding = mTouchView.getWidth() * 0.3f;
                if (currentTransX >= mTouchView.getWidth()) {
                    dx = (dx > 0 ? deleteTouchPadding : -deleteTouchPadding);
                } else {
                    dx = (float) Math.sin(dx / mTouchView.getWidth()
                            * Math.PI / 2) * deleteTouchPadding;
                }
            }
            builder.translationX = dx;
            builder.translationY = 0f;
            // Alpha and mask alpha are not set here, unlike handleMoveLeft.
            HnStackViewUtils.TransBuilder.setTrans(mTouchView, builder);
        }
    }
}
