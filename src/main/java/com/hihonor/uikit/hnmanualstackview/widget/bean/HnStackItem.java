/*
 * Pairs a stack item view with its index in the layout. The index can be set directly or shifted
 * by a delta, and two items match when their views report equal ids.
 */
package com.hihonor.uikit.hnmanualstackview.widget.bean;

import android.text.TextUtils;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hnmanualstackview.widget.HnStackViewItemView;

/**
 * 堆叠项类
 *
 */
public class HnStackItem {

    private static final String TAG = "StackItem";

    /**
     * 堆叠项view
     */
    public HnStackViewItemView manualCardView;

    /**
     * 堆叠实际位置下标
     */
    public int position;

    /**
     * The position starts at 0 until setPosition or notifyPositionChange changes it.
     */
    public HnStackItem(HnStackViewItemView manualCardView) {
        this.manualCardView = manualCardView;
    }

    /**
     * 判断堆叠项卡片id是否相等
     *
     * @param item 卡片堆叠项
     * @return boolean true 堆叠项卡片id相等;false 堆叠项卡片id不相等
     */
    public boolean isMasterCardViewIdEquals(HnStackItem item) {
        if (item == null) {
            return false;
        }
        // A null id on this side, or a missing view on either side, counts as no match. A null id
        // on the other side reaches TextUtils.equals, which returns false against this non-null
        // id.
        if (this.manualCardView == null || this.manualCardView.getHnStackViewItemViewId() == null
                || item.getManualCardView() == null) {
            HnLogger.info(TAG, "isMasterCardViewIdEquals: getHnStackViewItemViewId() may null");
            return false;
        }
        return TextUtils.equals(this.manualCardView.getHnStackViewItemViewId(),
                item.getManualCardView().getHnStackViewItemViewId());
    }

    /**
     * 获取堆叠项view
     *
     * @return HnStackViewItemView 视图
     */
    public HnStackViewItemView getManualCardView() {
        return manualCardView;
    }

    /**
     * 获取堆叠项在layout中的下标
     *
     * @return int 堆叠项在layout中的下标
     */
    public int getPosition() {
        return position;
    }

    /**
     * 按偏移量更新堆叠项在layout中的下标
     *
     * @param delta 位置移动
     */
    public void notifyPositionChange(int delta) {
        // A negative delta moves the item earlier; the result is not range-checked.
        position = position + delta;
    }

    /**
     * 设置堆叠项在layout中的下标
     *
     * @param position 堆叠项在layout中的下标
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
