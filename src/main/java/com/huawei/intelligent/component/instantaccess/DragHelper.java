package com.huawei.intelligent.component.instantaccess;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * Where a drag's touch is, for the instant-access grids: the grid item under it, and whether it is
 * inside a view. Screen coordinates are used, so a touch delivered to one grid can be tested
 * against another.
 */
public final class DragHelper {
    private DragHelper() {
    }

    /**
     * The adapter position under the touch in the given grid, or AbsListView.INVALID_POSITION.
     */
    public static int getTouchPosition(MotionEvent event, AbsListView listView) {
        if (event == null || listView == null) {
            return AbsListView.INVALID_POSITION;
        }
        int[] location = new int[2];
        listView.getLocationOnScreen(location);
        return listView.pointToPosition((int) event.getRawX() - location[0], (int) event.getRawY() - location[1]);
    }

    public static boolean isTouchInView(MotionEvent event, View view) {
        if (event == null || view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /**
     * Told how a drag over the grids goes: the item under the touch changed (in the first grid,
     * or in the second with whether the touch is inside it), the touch moved, the item was let go.
     */
    public interface DragHelperAnimListener {
        void onSelectedPosChanged();

        void onGrid2SelectedPosChanged(boolean isInGridView2, boolean isReset);

        void onDragMove(MotionEvent event);

        void onDragRelease(MotionEvent event);
    }
}
