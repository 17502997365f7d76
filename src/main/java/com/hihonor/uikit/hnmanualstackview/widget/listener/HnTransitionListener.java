/*
 * Declares the hooks that place each child of the manual stack. The layer and normal forms take a
 * timing value and a direction for frames in motion, and their Idle forms serve settled frames
 * with the actual layer count. Setters cover scale, the degree limits and the layer count.
 */
package com.hihonor.uikit.hnmanualstackview.widget.listener;

import android.view.View;

import androidx.annotation.FloatRange;

/**
 * 手动叠加布局中卡片位置与缩放变换的监听接口
 */
public interface HnTransitionListener {
    /**
     * The moving forms take lastClickItemId; the idle forms drop it and take actualMaxLayerCount
     * instead.
     */
    void handleLayerView(View child, int position, int itemCount, int normalCount, float timing, boolean isUp,
            int bottomYPosition, int topYPosition, int maxChildHeight, int currentBottomCoordinate,
            boolean isStackViewOpen, String lastClickItemId, boolean isForceLayout);

    void handleLayerViewIdle(View child, int position, int itemCount, float timing, boolean isUp,
            int bottomYPosition, int topYPosition, int maxChildHeight, int currentBottomCoordinate,
            int actualMaxLayerCount, boolean isStackViewOpen, boolean isForceLayout);

    void handleNormalView(View child, int position, float timing, float top, int bottomYPosition,
            int topYPosition, int maxChildHeight, int currentBottomCoordinate, boolean isStackViewOpen,
            String lastClickItemId, boolean isForceLayout);

    void handleNormalViewIdle(View child, float timing, int bottomYPosition, int topYPosition,
            int maxChildHeight, int currentBottomCoordinate, int actualMaxLayerCount, boolean isStackViewOpen,
            boolean isForceLayout);

    void updateOpenStateScale(float scale, float secondaryScale);

    /**
     * The range is only a lint hint, and nothing checks the returned value at run time.
     */
    @FloatRange(from = 0, to = 1)
    float getLayerViewMinScale();

    void setMaxDegree(float maxDegree);

    void setMaxLayerCount(int maxLayerCount);

    void setMinDegree(float minDegree);
}
