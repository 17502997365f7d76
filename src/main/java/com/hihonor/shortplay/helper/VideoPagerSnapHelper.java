/*
 * Snaps a RecyclerView to whole pages using the stock pager snapping. Its only change is that each
 * fling target position the parent picks is logged and then returned unchanged.
 */
package com.hihonor.shortplay.helper;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.shortplay.common.util.LogUtil;

public class VideoPagerSnapHelper extends PagerSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int pos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        LogUtil.d("HnVideoPagerSnapHelper", "findTargetSnapPosition " + pos);
        return pos;
    }
}
