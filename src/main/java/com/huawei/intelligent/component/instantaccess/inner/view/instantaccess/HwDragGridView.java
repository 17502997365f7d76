/*
 * Base grid for drag-and-drop between service grids. While dragEnabled is set, it forwards the
 * gesture to a DragHelper.DragHelperAnimListener instead of acting as a plain grid. Each
 * ACTION_MOVE reports onDragMove. It then reports onSelectedPosChanged when the finger reaches a
 * new position of this grid and, if noInnerAnim is set, onGrid2SelectedPosChanged for the linked
 * gridView2. ACTION_UP or ACTION_CANCEL sets isDragReleased and reports onDragRelease; from then
 * on drag events are ignored, and nothing in this class clears the flag again. The public fields
 * and setters hold drag state that the listener reads and resets, and drawChild swaps how animItem
 * and noAnimItem are drawn.
 */
package com.huawei.intelligent.component.instantaccess.inner.view.instantaccess;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.instantaccess.DragHelper;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.List;
import unnamed.MessageFormatter;


/**
 * 自定义可拖拽的GridView，拖拽过程中通过监听器通知位置变化
 * <br>
 */
public class HwDragGridView extends GridView {

    private static final String TAG = "HwDragGridView";

    /**
     * 拖拽时被拖动View
     */
    public View dragItem;

    public List<Boolean> isItemEmpty;

    /**
     * 替换条目
     */
    public View animItem;

    /**
     * 无动画条目
     */
    public View noAnimItem;

    /**
     * 是否开启执行动画的标志
     */
    public boolean startAnim = false;

    /**
     * Counterpart of startAnim for gridView2: set when a selection change there is reported, and
     * it blocks further reports until cleared through setStartGrid2Anim.
     */
    public boolean startGrid2Anim = false;

    /**
     * 上一位置
     */
    public int lastPos;

    /**
     * Last selected position in gridView2; a touch on that same position is not reported again.
     */
    public int lastGrid2SelectedPos;

    /**
     * 当前选中项,用于拖拽中和拖拽后的显示
     */
    public int currentSelectedPos;

    /**
     * Position in gridView2 most recently reported by setGrid2Cur.
     */
    public int grid2CurSelectedPos;

    /**
     * 拖动项位置
     */
    public int dragPos;

    public int grid2DragPosition;

    /**
     * 拖拽时被拖动View数据
     */
    public Object dragItemData;

    /**
     * 标示是否为拖拽完毕后的状态<br>
     *
     */
    public boolean isDragReleased = false;

    /**
     * 拖拽控制监听器
     */
    public DragHelper.DragHelperAnimListener animListener;

    public int cachePosition;

    /**
     * 拖拽与释放时数据备份
     */
    public Object lastData;

    /**
     * 是否不需要执行内部动画
     */
    public boolean noInnerAnim;

    /**
     * 拖动view
     */
    public View dragView;

    /**
     * 是否是OnMeasure阶段
     */
    public boolean isOnMeasure = false;

    /**
     * 第二个拖拽控件view
     */
    public HwDragGridView gridView2;

    /**
     * 是否处于拖拽状态
     */
    public boolean dragEnabled;

    protected HwDragGridView() {
        super(null);
    }

    /**
     * 设置是否隐藏条目
     *
     * @param hide 是否隐藏
     */
    public void setHideItemView(boolean hide) {
        // do nothing
    }

    /**
     * 允许拖拽状态
     *
     * @return true表示允许 false表示不允许
     */
    public boolean canDrag() {
        // The base grid always allows dragging; subclasses can override this.
        return true;
    }

    /**
     * Gate for reporting a selection change in this grid: it needs a listener, a position on an
     * item, a position different from lastPos, and no animation already running. Example: lastPos
     * 2, touch over 4 and startAnim false gives true, while a touch over 2 gives false.
     */
    public final boolean isAnimPosition(int pos) {
        if (animListener == null) {
            return false;
        }
        if (pos == INVALID_POSITION) {
            return false;
        }
        if (pos == lastPos) {
            return false;
        }
        if (startAnim) {
            return false;
        }
        return true;
    }

    /**
     * Private overload of the public setAnimListener setter; it reports selection changes rather
     * than setting the listener.
     */
    private void setAnimListener(MotionEvent event) {
        int pos = DragHelper.getTouchPosition(event, HwDragGridView.this);
        LogUtil.i(TAG,
                MessageFormatter.concat("selectedPos = ", pos, " ; mLastSelectedPos = ")
                        .append(lastPos).toString());
        // With noInnerAnim set, this grid's selection is reported only while the touch is inside
        // gridView2.
        if (isAnimPosition(pos) && (!noInnerAnim || DragHelper.isTouchInView(event, gridView2))) {
            // startAnim stays true until setStartAnim(false) is called, so only one change is
            // reported per animation.
            startAnim = true;
            currentSelectedPos = pos;
            animListener.onSelectedPosChanged();
            LogUtil.i(TAG, "setAnimListener pos = " + pos);
        }
    }

    private void setGrid2Cur(MotionEvent event) {
        if (noInnerAnim) {
            // The position is taken against gridView2, which must be set whenever noInnerAnim is
            // true.
            int pos = DragHelper.getTouchPosition(event, gridView2);
            if (isSelectable(pos)) {
                startGrid2Anim = true;
                grid2CurSelectedPos = pos;
                boolean isInGridView2 = DragHelper.isTouchInView(event, gridView2);
                // Passes whether the touch is inside gridView2, with false as the second flag.
                animListener.onGrid2SelectedPosChanged(isInGridView2, false);
            }
        }
    }

    public final boolean isSelectable(int pos) {
        if (animListener == null) {
            return false;
        }
        if (pos == INVALID_POSITION) {
            return false;
        }
        if (pos == lastGrid2SelectedPos) {
            return false;
        }
        if (startGrid2Anim) {
            return false;
        }
        return true;
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // When the child being drawn is animItem, noAnimItem is drawn in its turn, and the
        // reverse, so the two exchange drawing order; a missing partner leaves the child drawing
        // itself.
        if (child.equals(animItem)) {
            return super.drawChild(canvas, noAnimItem == null ? child : noAnimItem, drawingTime);
        }
        if (child.equals(noAnimItem)) {
            return super.drawChild(canvas, animItem == null ? child : animItem, drawingTime);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // isOnMeasure is true only while GridView measures, so code that runs during measurement
        // can tell this through getIsOnMeasure.
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        isOnMeasure = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragEnabled) { // 拖动的时候不允许 操作GridView,只拦截数据
            // After release, the remaining events of the gesture bypass the listener but still
            // reach GridView.
            if (isDragReleased) {
                // 松手后的拦截
                LogUtil.i(TAG, "onTouchEvent drag event released, ignore touch event");
                return super.onTouchEvent(event);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    setActionMove(event);
                    setAnimListener(event);
                    setGrid2Cur(event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel and up end the drag the same way.
                    isDragReleased = true;
                    setActionCancel(event);
                    break;
                case MotionEvent.ACTION_UP:
                    isDragReleased = true;
                    setActionCancel(event);
                    break;
                default:
                    break;
            }
        }
        // GridView always sees the event, whether or not a drag is active.
        return super.onTouchEvent(event);

    }

    private void setActionMove(MotionEvent event) {
        if (animListener != null) {
            animListener.onDragMove(event);
        }
    }

    private void setActionCancel(MotionEvent event) {
        if (animListener != null) {
            animListener.onDragRelease(event);
        }
    }

    /**
     * 所有的ITEM均未被按下
     */
    public void setAllChildUnpress2() {
        // Walks only the attached children; each must contain the overlay view, since the lookup
        // result is used without a null check.
        int childCount = getChildCount();

        for (int childIndex = 0; childIndex < childCount; childIndex++) {

            ImageView itemImageAlpha =
                    getChildAt(childIndex).findViewById(R.id.item_image_black_alpha_10);
            itemImageAlpha.setVisibility(INVISIBLE);
        }
        LogUtil.i(TAG, "setAllChildUnpress()");
    }

    public void setAnimItem(View animItem) {
        this.animItem = animItem;
    }

    public void setCurrentSelectedPos(int currentSelectedPos) {
        this.currentSelectedPos = currentSelectedPos;
    }

    public void setDragItemData(Object dragItemData) {
        this.dragItemData = dragItemData;
    }

    public void setDragPos(int dragPos) {
        this.dragPos = dragPos;
    }

    public void setGrid2CurSelectedPos(int grid2CurSelectedPos) {
        this.grid2CurSelectedPos = grid2CurSelectedPos;
    }

    public void setGrid2DragPosition(int grid2DragPosition) {
        this.grid2DragPosition = grid2DragPosition;
    }

    public void setGridView2(HwDragGridView gridView2) {
        this.gridView2 = gridView2;
    }

    public void setIsItemEmpty(List<Boolean> isItemEmpty) {
        this.isItemEmpty = isItemEmpty;
    }

    public void setLastData(Object lastData) {
        this.lastData = lastData;
    }

    public void setLastGrid2SelectedPos(int lastGrid2SelectedPos) {
        this.lastGrid2SelectedPos = lastGrid2SelectedPos;
    }

    public void setLastPos(int lastPos) {
        this.lastPos = lastPos;
    }

    public void setNoAnimItem(View noAnimItem) {
        this.noAnimItem = noAnimItem;
    }

    public void setNoInnerAnim(boolean noInnerAnim) {
        this.noInnerAnim = noInnerAnim;
    }

    public void setStartAnim(boolean startAnim) {
        this.startAnim = startAnim;
    }

    public void setStartGrid2Anim(boolean startGrid2Anim) {
        this.startGrid2Anim = startGrid2Anim;
    }

    public void setAnimListener(DragHelper.DragHelperAnimListener animListener) {
        this.animListener = animListener;
    }

    public int getCachePosition() {
        return cachePosition;
    }

    public int getCurrentSelectedPos() {
        return currentSelectedPos;
    }

    public View getDragItem() {
        return dragItem;
    }

    public Object getDragItemData() {
        return dragItemData;
    }

    public int getDragPos() {
        return dragPos;
    }

    public View getDragView() {
        return dragView;
    }

    public int getGrid2CurSelectedPos() {
        return grid2CurSelectedPos;
    }

    public int getGrid2DragPosition() {
        return grid2DragPosition;
    }

    public List<Boolean> getIsItemEmpty() {
        return isItemEmpty;
    }

    public boolean getIsOnMeasure() {
        return isOnMeasure;
    }

    public Object getLastData() {
        return lastData;
    }

    public int getLastSelectedPos() {
        return lastPos;
    }

    public DragHelper.DragHelperAnimListener getAnimListener() {
        return animListener;
    }

}
