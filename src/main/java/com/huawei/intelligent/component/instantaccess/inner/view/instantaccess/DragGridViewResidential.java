/*
 * Grid of resident services that opens a service on a short tap while no drag is active, and
 * signals an add action when the tapped entry is the add entry. ACTION_DOWN stores the pressed
 * position and point and shows the overlay via setOnPress. ACTION_UP or ACTION_CANCEL clears all
 * overlays and records the released position, and only ACTION_UP goes on to handleTouchUp.
 * handleTouchUp checks the distance, the matching positions and the first DATA_LIST_MAX_SIZE slots
 * before opening. While dragEnabled is set, events go straight to HwDragGridView.
 */
package com.huawei.intelligent.component.instantaccess.inner.view.instantaccess;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.instantaccess.AdPositionHelper;
import com.huawei.intelligent.component.instantaccess.DragGridAdapter;
import com.huawei.intelligent.component.instantaccess.ResidentialDragAdapter;
import com.huawei.intelligent.component.instantaccess.inner.model.ExpressServiceModel;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogFormatter;

/**
 * DragGridViewResidential
 */
public class DragGridViewResidential extends HwDragGridView {
    private static final String TAG = "DragGridViewResidential";

    /**
     * Largest offset in pixels, per axis, between down and up that still counts as a tap.
     */
    private static final float NOT_VALID_POSITION = 5.0f;

    /**
     * Only positions 0 to 4 can be opened by a tap.
     */
    private static final int DATA_LIST_MAX_SIZE = 5;

    /**
     * startUrl value that marks the add entry.
     */
    private static final String ADD_TAG = "addResidentTag";

    /**
     * 添加快捷服务控件点击事件处理
     */
    public interface OnAddResidentClickListener {
        /**
         * onAddResident：点击事件
         */
        void onAddResident();
    }

    /**
     * Held as the concrete adapter type so getItemData and getDataList can be called on it.
     */
    public ResidentialDragAdapter adapter;

    /**
     * 按下时的x坐标
     */
    public int pressX;

    /**
     * 按下时的y坐标
     */
    public int pressY;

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
     * Notified when the add entry is tapped; may be null, in which case the tap only opens the
     * service.
     */
    public OnAddResidentClickListener addResidentListener;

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
        // The check admits any DragGridAdapter, but the cast needs a ResidentialDragAdapter; any
        // other DragGridAdapter makes this line throw ClassCastException.
        this.adapter = (ResidentialDragAdapter) adapter;
    }

    /**
     * hashList
     *
     * @return List<ExpressServiceModel> 服务列表
     */
    public List<ExpressServiceModel> getHashAdapterList() {
        // Returns a new empty list when no adapter is set yet.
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
        LogFormatter.logValue("set residentialNumColumns = ", numColumns, TAG);
    }

    /**
     * 设置监听器
     *
     * @param listener OnAddResidentClickListener
     */
    public void setAddResidentClickListener(OnAddResidentClickListener listener) {
        this.addResidentListener = listener;
    }

    /**
     * onMeasure
     *
     * @param widthMeasureSpec 宽度测量值
     * @param heightMeasureSpec 高度测量值
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The offered height spec is passed through unchanged, so unlike the recommended grid this
        // one is not stretched to fit every row.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * setOnPress
     *
     * @param ev MotionEvent
     */
    public void setOnPress(MotionEvent ev) {
        pressX = (int) ev.getX();
        pressY = (int) ev.getY();
        int currentPosition = pointToPosition(pressX, pressY);
        if (currentPosition == AdapterView.INVALID_POSITION) {
            return;
        }
        // Converts the adapter position to a child index before looking up the overlay, which each
        // item must contain.
        View view = getChildAt(currentPosition - getFirstVisiblePosition());
        ImageView itemImageAlpha = view.findViewById(R.id.item_image_black_alpha_10);
        LogUtil.i(TAG, " setOnPress()");
        itemImageAlpha.setVisibility(View.VISIBLE);
    }

    /**
     * onTouchEvent
     *
     * @param ev MotionEvent
     * @return 父类的处理结果
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Computed from the same point that setOnPress uses, so both refer to the same
                    // item.
                    pressedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                    setOnPress(ev);
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    LogUtil.i(TAG, "ACTION_UP CANCEL: 0422 ");
                    float differX = Math.abs(downX - ev.getX());
                    float differY = Math.abs(downY - ev.getY());
                    setAllChildUnpress2();
                    // Must be set before handleTouchUp, which reads it. A cancel is never a tap.
                    releasedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                        handleTouchUp(differX, differY);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public final void handleTouchUp(float differX, float differY) {
        // Example: down at (100, 50) and up at (103, 54) gives offsets 3 and 4, both within 5, so
        // it is a tap; an offset of 6 on either axis is not.
        boolean isClick = differX <= NOT_VALID_POSITION && differY <= NOT_VALID_POSITION;
        // The position must be on an item, unchanged since the down, and below DATA_LIST_MAX_SIZE,
        // so a tap on position 5 or later is ignored.
        boolean isValidPosition = releasedPosition != INVALID_POSITION
                && releasedPosition == pressedPosition && releasedPosition < DATA_LIST_MAX_SIZE;
        if (isClick && isValidPosition) {
            ExpressServiceModel item = adapter.getItemData(releasedPosition);
            // The add entry notifies the listener and is still opened through openService below;
            // other entries only open.
            if (addResidentListener != null && item != null) {
                String startUrl = item.getStartUrl();
                if (!TextUtils.isEmpty(startUrl) && ADD_TAG.equals(startUrl)) {
                    addResidentListener.onAddResident();
                }
            }
            // Runs even when item is null, always with 2 as the last argument.
            AdPositionHelper.openService(getContext(), item, releasedPosition, 2);
            pressedPosition = -1;
            releasedPosition = -1;
        }
    }
}
