/*
 * Grid of service items that turns a held press into a drag and a quick press into a tap.
 * onTouchEvent drives everything. ACTION_DOWN stores the point, time and pressed position, and
 * shows the item's dark overlay through setAlphaIvVisible. ACTION_MOVE hands the pressed child to
 * InstantAccessManager.startDrag once more than DELAY_MILLIS have passed with the finger still
 * inside touchSlop. ACTION_UP or ACTION_CANCEL hides the overlay through setAlphaIvInVisible and,
 * for a short still press, resolves the item through the DragGridAdapter. Every event is then
 * passed on to GridView, so its own handling still runs. setAdapter must have received a
 * DragGridAdapter before a tap reaches the ACTION_UP lookup.
 */
package com.huawei.intelligent.component.instantaccess.inner.view.instantaccess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.huawei.android.util.NoExtAPIException;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.instantaccess.DragGridAdapter;
import com.huawei.intelligent.component.instantaccess.InstantAccessManager;
import com.huawei.intelligent.component.instantaccess.inner.model.ExpressServiceModel;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import huawei.android.view.HwClickAnimationUtils;

import unnamed.LogFormatter;
import unnamed.LogMessageBuilder;
import unnamed.MessageFormatter;

/**
 * 自定义GridView，按下后长按可开始拖拽条目
 * <br>
 *
 */
public class DragGridView extends GridView {

    private static final String TAG = "DragGridView";

    /**
     * Press length in milliseconds that separates a long press, where a drag may start and the tap
     * is dropped, from a tap.
     */
    private static final int DELAY_MILLIS = 600;

    /**
     * Alpha passed to the press-down animation.
     */
    private static final float MIN_ALPHA = 0.8F;

    /**
     * 更多图标的个数
     */
    public int moreIconNumber;

    /**
     * 按下时的坐标
     */
    public int downX;

    /**
     * Down coordinates are truncated to whole pixels and compared against touchSlop on ACTION_MOVE
     * and ACTION_UP.
     */
    public int downY;

    /**
     * 用于避免点击时出现抖动的bug量
     */
    public int touchSlop;

    /**
     * 开始按下时间
     */
    public long pressTime;

    /**
     * 按下的GridView中的位置
     */
    public int pressPosition = -1;

    public DragGridView(Context context) {
        // Both shorter constructors chain to the three-argument one, so touchSlop is always filled
        // from the scaled system touch slop.
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DragGridAdapter adapter;

    /**
     * 设置适配器，必须是DragGridAdapter及其子类
     *
     * @param adapter 适配器
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // GridView receives the adapter before the type check, so when the check fails the
        // exception is thrown with that adapter already set on the grid; only a DragGridAdapter is
        // kept for the tap lookup in onTouchEvent.
        super.setAdapter(adapter);
        if (!(adapter instanceof DragGridAdapter)) {
            throw new IllegalStateException("the adapter must be implements DragGridAdapter");
        }
        this.adapter = (DragGridAdapter) adapter;
    }

    public DragGridAdapter getDragAdapter() {
        return this.adapter;
    }

    /**
     * 设置更多图标的个数
     *
     * @param moreIconNumber 更多图标的个数
     */
    public void setMoreIconNumber(int moreIconNumber) {
        this.moreIconNumber = moreIconNumber;
    }

    /**
     * 设置按下遮罩不可见
     */
    private void setAlphaIvInVisible(View pressItemView) {
        if (pressItemView == null) {
            LogUtil.e(TAG, "pressItemView is invalid");
            return;
        }
        // Items without the overlay view are tolerated, and the release animation still runs.
        ImageView itemImageBlackAlpha = pressItemView.findViewById(R.id.item_image_black_alpha_10);
        if (itemImageBlackAlpha != null) {
            itemImageBlackAlpha.setVisibility(INVISIBLE);
        }
        // The Hw animation utility is not present on every system; its missing-class or
        // missing-API error is caught so the release still completes without animation.
        try {
            HwClickAnimationUtils.startActionUpAnimation(pressItemView);
        } catch (NoExtAPIException | NoClassDefFoundError err) {
            LogUtil.e(TAG, "must be 10.0 version");
        }
    }

    /**
     * 设置Alpha可见
     *
     * @param xPosition x坐标
     * @param yPosition y坐标
     * @return 按下的位置
     */
    public final int setAlphaIvVisible(int xPosition, int yPosition) {
        LogUtil.i(TAG, "setAlphaIvVisible enter");
        // pointToPosition gives -1 when the point hits no item; that value is returned unchanged
        // and becomes pressPosition, which the ACTION_UP branch checks.
        int position = pointToPosition(xPosition, yPosition);
        if (position == -1) {
            return position;
        }
        // The adapter position is used directly as the child index.
        View pressItemView = getChildAt(position);
        ImageView itemImageBlackAlpha = pressItemView.findViewById(R.id.item_image_black_alpha_10);
        if (itemImageBlackAlpha != null) {
            itemImageBlackAlpha.setVisibility(VISIBLE);
        }
        try {
            HwClickAnimationUtils.startActionDownAnimation(pressItemView, MIN_ALPHA);
        } catch (NoExtAPIException | NoClassDefFoundError err) {
            LogUtil.e(TAG, "must be 10.0 version");
        }
        return position;
    }

    /**
     * 设置列数
     *
     * @param param 列数
     */
    @Override
    public void setNumColumns(int param) {
        super.setNumColumns(param);
        LogFormatter.logValue("setNumColumns numColumns = ", param, TAG);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MIN_VALUE has the same bit pattern as MeasureSpec.AT_MOST (top two bits 10), so
        // this measures exactly like MyGridView and the grid takes the full height of its rows.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                Integer.MIN_VALUE));
    }

    /**
     * 处理按下、长按拖拽和抬起事件
     *
     * @param ev 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();

                InstantAccessManager.getInstance().onTouchDown();
                // catch当前被触摸滴ChildView
                pressPosition = setAlphaIvVisible(downX, downY);
                pressTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE: {
                // Example: with DELAY_MILLIS 600, a move at 650 ms whose offset from the down
                // point is within touchSlop on both axes starts a drag, while the same move at 400
                // ms does nothing. Each qualifying move event calls startDrag again.
                if (System.currentTimeMillis() - pressTime > DELAY_MILLIS) {
                    float differDownX = Math.abs(downX - ev.getX());
                    float differDownY = Math.abs(downY - ev.getY());
                    if (touchSlop < differDownX || touchSlop < differDownY) {
                        LogUtil.i(TAG, "onTouchEvent() is move state");
                    } else {
                        View pressView = getChildAt(pressPosition);
                        // 拖动操作,进行拖动
                        InstantAccessManager.getInstance().startDrag(pressView, pressPosition);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // 取消选中
                if (pressPosition == -1) {
                    LogUtil.w(TAG, "position is invalid");
                    break;
                }
                View pressItemViewUp = getChildAt(pressPosition);
                setAlphaIvInVisible(pressItemViewUp);
                // The tap path is left if the finger strayed beyond touchSlop or was held past
                // DELAY_MILLIS; in both cases only the overlay is cleared.
                float differDownX = Math.abs(downX - ev.getX());
                float differDownY = Math.abs(downY - ev.getY());
                if (touchSlop < differDownX || touchSlop < differDownY) {
                    LogUtil.i(TAG, "onTouchEvent() is move state");
                    break;
                }
                if (System.currentTimeMillis() - pressTime > DELAY_MILLIS) {
                    break;
                }
                MessageFormatter.appendAndLog(LogMessageBuilder.create("current position ").append(pressPosition)
                        .append(", mMoreIconNumber"), moreIconNumber, TAG);
                // pressPosition is reset to -1 only when the adapter returns an
                // ExpressServiceModel; otherwise it keeps its value until the next down overwrites
                // it.
                Object item = adapter.getItemData(pressPosition);
                ExpressServiceModel expressServiceModel = item instanceof ExpressServiceModel
                        ? (ExpressServiceModel) item : null;
                if (expressServiceModel == null) {
                    LogUtil.e(TAG, "item is null");
                } else {
                    pressPosition = -1;
                }
                break;
            }
            default:
                break;
        }
        // Returning GridView's result keeps its scrolling and item click dispatch working
        // alongside this tracking.
        return super.onTouchEvent(ev);
    }
}
