/*
 * Recommended-services grid that, while no drag is active, turns a short still tap into opening
 * the tapped service. On ACTION_DOWN it records the point and position and shows the item's
 * overlay via setOnpress. On ACTION_UP or ACTION_CANCEL it clears every overlay. If the release is
 * a tap on the same item, it calls AdPositionHelper.openService with 3 when recentlyUsed is set
 * and 5 otherwise. When dragEnabled is set, this class does nothing extra and HwDragGridView
 * handles the events; either way GridView's own handling runs.
 */
package com.huawei.intelligent.component.instantaccess.inner.view.instantaccess;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.instantaccess.AdPositionHelper;
import com.huawei.intelligent.component.instantaccess.DragGridAdapter;
import com.huawei.intelligent.component.instantaccess.inner.model.ExpressServiceModel;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogFormatter;

/**
 * 推荐服务GridView的控制类
 * 包含自定义的Touch处理机制
 */
public class DragGridViewRecommend extends HwDragGridView {
    private static final String TAG = "DragGridViewRecommend";

    /**
     * Typed reference to the grid's adapter, used to fetch the tapped item and the service list.
     */
    public DragGridAdapter<ExpressServiceModel> adapter;

    /**
     * 按下时的x坐标
     */
    public int pressX;

    /**
     * 按下时的y坐标
     */
    public int pressY;

    /**
     * Chooses the last argument to openService: 3 when true, 5 when false.
     */
    public boolean recentlyUsed = false;

    /**
     * 手指按下的位置
     */
    public int pressedPosition;

    /**
     * 手指离开屏幕位置
     */
    public int releasedPosition;

    /**
     * 手指按下的按钮坐标位置
     */
    public float downX, downY;

    /**
     * setAdapter
     *
     * @param adapter ListAdapter
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (!(adapter instanceof DragGridAdapter)) {
            throw new IllegalStateException("the adapter must be implements DragGridAdapter");
        }
        // The cast is unchecked; the element type is taken to be ExpressServiceModel, which
        // getHashAdapterList and onTouchEvent rely on.
        this.adapter = (DragGridAdapter<ExpressServiceModel>) adapter;
    }

    /**
     * hashList
     *
     * @return List<ExpressServiceModel> 服务列表
     */
    public List<ExpressServiceModel> getHashAdapterList() {
        // Without an adapter a new empty list is returned, so this path never yields null.
        if (adapter == null) {
            return new ArrayList<>();
        } else {
            return adapter.getDataList();
        }
    }

    /**
     * 设置列数
     *
     * @param numColumns int
     */
    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        LogFormatter.logValue("setNumColumns numColumns = ", numColumns, TAG);

    }

    /**
     * onMeasure
     *
     * @param widthMeasureSpec 宽度测量值
     * @param heightMeasureSpec 高度测量值
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the offered height with an AT_MOST bound of Integer.MAX_VALUE >> 2, the largest
        // size that fits in a MeasureSpec, so the grid grows to fit all rows.
        int heightMeasureSpec1 = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec1);
    }

    /**
     * setOnpress
     *
     * @param ev MotionEvent
     */
    public void setOnpress(MotionEvent ev) {
        pressX = (int) ev.getX();
        pressY = (int) ev.getY();
        int currentPosition = pointToPosition(pressX, pressY);
        if (currentPosition == AdapterView.INVALID_POSITION) {
            return;
        }
        LogUtil.i(TAG, " setOnpress() ");
        // pointToPosition returns an adapter position while getChildAt takes a child index;
        // subtracting the first visible position converts between them, e.g. position 6 with first
        // visible 4 is child 2.
        int targetPosition = currentPosition - getFirstVisiblePosition();
        ImageView itemImageAlpha =
                getChildAt(targetPosition).findViewById(R.id.item_image_black_alpha_10);
        // Every item layout is expected to contain the overlay view, since the lookup result is
        // used without a null check.
        itemImageAlpha.setVisibility(View.VISIBLE);
    }

    /**
     * setRecentlyUsedServices:设置是否是最近常用的服务
     *
     * @param recentlyUsed true:最近常用 false:推荐服务
     */
    public void setRecentlyUsedServices(boolean recentlyUsed) {
        this.recentlyUsed = recentlyUsed;
    }

    /**
     * onTouchEvent
     *
     * @param ev MotionEvent
     * @return 父类的处理结果
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Tap handling is skipped entirely while a drag is active.
        if (!dragEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    setOnpress(ev);
                    pressedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    float differX = Math.abs(downX - ev.getX());
                    float differY = Math.abs(downY - ev.getY());
                    // Counts as a tap when the finger moved at most 5 px on each axis between down
                    // and up. A cancel is never a tap.
                    boolean isClick = ev.getAction() == MotionEvent.ACTION_UP
                            && differX <= 5.0f && differY <= 5.0f;
                    // Overlays are cleared on all attached children, not only the pressed one, for
                    // both up and cancel.
                    setAllChildUnpress2();
                    releasedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                    // Example: down on position 2 and up 3 px away still over position 2 opens
                    // item 2; lifting over position 3 or off the items opens nothing.
                    if (isClick && releasedPosition != INVALID_POSITION && releasedPosition
                            == pressedPosition) {
                        ExpressServiceModel item = adapter.getItemData(releasedPosition);
                        AdPositionHelper.openService(getContext(), item, releasedPosition,
                                recentlyUsed ? 3 : 5);
                        // Positions are reset only after a service opens; otherwise the next down
                        // overwrites them.
                        pressedPosition = -1;
                        releasedPosition = -1;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
