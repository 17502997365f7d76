/*
 * Turns a mostly horizontal drag over the list into next or previous callbacks, with the
 * directions swapped for right-to-left layouts. ACTION_DOWN records the start point, clears the
 * shared SwipeLock and stops the parent from intercepting; each ACTION_MOVE then checks distance
 * and angle from that point. Every event still goes on to RecyclerView's own handling.
 */
package com.hihonor.shortplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.shortplay.common.util.LanguageUtil;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.QuickClickUtil;

import unnamed.ClickLock;
import unnamed.SwipeLock;

public class VideoListRecyclerView extends RecyclerView {

    /**
     * Touch-down position in view pixels; move deltas are measured from it.
     */
    public int downX;

    public int downY;

    public SwipeListener swipeListener;

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public interface SwipeListener {
        void onSwipeNext();
        void onSwipePrevious();
    }

    protected VideoListRecyclerView() {
        super(null);
    }

    public VideoListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下位置，解除滑动锁，并禁止父控件拦截
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                SwipeLock.INSTANCE.locked = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int differHorizontal = x - downX;
                int differVertical = y - downY;
                // 是否左右移动多是横向
                boolean scrollHorizontal = Math.abs(differHorizontal) > Math.abs(differVertical);
                // 判断移动方向与X轴的方向的夹角
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                double cos30 = Math.sqrt(3) / 2; // 因为手指移动时可能有点偏移
                double dx = Math.abs(downX - moveX);
                double dy = Math.abs(downY - moveY);
                // cos is dx over the drag length; above cos30, about 0.866, the drag lies within
                // 30 degrees of horizontal. Example: dx 60 and dy 20 give 60/63.2, about 0.95,
                // which passes.
                double cos = dx / Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
                LogUtil.d("VideoListRecyclerView","init cos:" + cos + " cos30:" + cos30);
                boolean isNearHorizon = cos > cos30;
                // A swipe needs more than 30 px horizontally, more horizontal than vertical
                // movement, the angle test and an unlocked SwipeLock; the check runs again on
                // every move event.
                boolean isHorizonScroll = !SwipeLock.INSTANCE.locked && Math.abs(differHorizontal) > 30 && scrollHorizontal && isNearHorizon;
                // 手指左移且和水平方向接近并且未锁定时，滑到下一个
                if (isHorizonScroll) {
                    boolean isLeftMove;
                    if (LanguageUtil.isRtl(getContext())) {
                        isLeftMove = differHorizontal > 30;
                    } else {
                        isLeftMove = differHorizontal < -30;
                    }
                    // A next swipe is skipped during a quick repeat or while ClickLock is set;
                    // that case falls to the branch below, where the parent may take the gesture.
                    if (isLeftMove && !QuickClickUtil.isQuickClick() && !ClickLock.INSTANCE.locked) {
                        if (swipeListener != null) {
                            swipeListener.onSwipeNext();
                        }
                    } else {
                        // 手指右移时切到上一个，否则交给父控件拦截
                        boolean isRightMove;
                        if (LanguageUtil.isRtl(getContext())) {
                            isRightMove = differHorizontal < -30;
                        } else {
                            isRightMove = differHorizontal > 30;
                        }
                        // A previous swipe also needs some vertical movement; a drag with none
                        // hands the gesture back to the parent.
                        if (isRightMove && differVertical != 0) {
                            if (swipeListener != null) {
                                swipeListener.onSwipePrevious();
                            }
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                break;
        }
        // Returning the superclass result keeps normal scrolling and child dispatch for every
        // event.
        return super.dispatchTouchEvent(ev);
    }
}
