/*
 * Lets each row slide sideways to reveal a menu, which is the row's second child, and decides when
 * the parent may take vertical gestures. dispatchTouchEvent blocks the parent on every down and
 * releases it on a move only for horizontal drags or when a vertical pull cannot scroll the list
 * any further. onInterceptTouchEvent records the touched row through handleDown and takes over
 * once a horizontal swipe is recognized. onTouchEvent then scrolls that row with setMoveStatus,
 * and on release settleSlide animates it fully open or closed through the shared Scroller, which
 * computeScroll applies to openedItem. The fields touchedItem, openedItem, menuWidth and isSwiping
 * carry state from the down event through to the release, and all directions are mirrored for
 * right-to-left layouts.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.myinformation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;

public class SlideRecyclerView extends RecyclerView {
    /**
     * Down position seen in dispatchTouchEvent, used only for the parent handoff; swipe detection
     * uses downX and downY instead.
     */
    public float dispatchDownX;
    public float dispatchDownY;
    public int lastVisiblePosition;
    public int firstVisiblePosition;
    public int downX;
    public int downY;
    public int lastX;
    /**
     * Width of the touched row's menu child, or -1 when that row cannot slide; a swipe only starts
     * when this value is positive.
     */
    public int menuWidth;
    public int touchSlop;
    public VelocityTracker velocityTracker;
    /**
     * Set once a horizontal swipe is recognized; it makes later moves scroll the row and makes the
     * release settle it.
     */
    public boolean isSwiping;
    /**
     * Whether a row was open at the last down event; isMenuOpened exposes it.
     */
    public boolean menuOpened = false;
    public boolean slideEnabled = true;
    public boolean isLtr = true;


    /**
     * touchedItem is the row under the latest down event; openedItem is the row last settled by a
     * swipe, and it is the row the Scroller animates.
     */
    public ViewGroup touchedItem;
    public ViewGroup openedItem;
    public Scroller scroller;

    public SlideRecyclerView(Context context) {
        super(context);
        init();
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        // Layout direction is read once here, at construction.
        isLtr = !LanguageUtil.isRtl();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        scroller = new Scroller(getContext());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager instanceof LinearLayoutManager) {
                // Visible positions are refreshed on every event and then used by the MOVE branch
                // below.
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dispatchDownX = ev.getX();
                    dispatchDownY = ev.getY();
                    // Blocking the parent on down guarantees that this view sees the start of
                    // every gesture; MOVE may release the parent again.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;

                case MotionEvent.ACTION_MOVE:
                    float deltaX = ev.getX() - dispatchDownX;
                    float deltaY = ev.getY() - dispatchDownY;
                    boolean canScroll = false;
                    // For a mostly vertical move, the parent gets the gesture only at an edge.
                    // Example: deltaY=+30 and deltaX=5 while item 0 has top >= 0 lets the parent
                    // take it; an upward move needs the last item visible with its bottom inside
                    // the view.
                    if (Math.abs(deltaY) > Math.abs(deltaX)) {
                        if (deltaY > 0) {
                            if (firstVisiblePosition == 0 && getChildAt(0).getTop() >= 0) {
                                canScroll = true;
                            }
                        } else {
                            int visibleCount = layoutManager.getChildCount();
                            int count = layoutManager.getItemCount();
                            if (visibleCount > 0) {
                                if (lastVisiblePosition >= count - 1 && getChildAt(getChildCount() - 1).getBottom() <= getHeight()) {
                                    canScroll = true;
                                }
                            }
                        }
                    } else {
                        // Mostly horizontal moves also let the parent intercept.
                        canScroll = true;
                    }
                    getParent().requestDisallowInterceptTouchEvent(!canScroll);
                    break;
                default:
                    break;
            }
            return super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int actionDown = ev.getAction();
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        trackVelocity(ev);

        switch (actionDown) {
            case MotionEvent.ACTION_DOWN:
                handleDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Velocities are in pixels per second; 500 is the fling threshold.
                velocityTracker.computeCurrentVelocity(1000);
                int xVelocity = (int) Math.abs(velocityTracker.getXVelocity());
                int yVelocity = (int) Math.abs(velocityTracker.getYVelocity());
                int deltaX = Math.abs(x - downX);
                int deltaY = Math.abs(y - downY);
                // A swipe starts on a horizontal fling of at least 500 px/s that is faster than
                // the vertical speed, or on horizontal travel beyond the touch slop that exceeds
                // the vertical travel. The row must also have a menu and the list must be idle.
                // Returning true sends the rest of the gesture to onTouchEvent.
                if ((Math.abs(xVelocity) >= 500 && xVelocity > yVelocity || deltaX > deltaY && deltaX > touchSlop) && menuWidth > 0 && getScrollState() == SCROLL_STATE_IDLE) {
                    isSwiping = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                // An UP reaching this point means no swipe took the gesture, so any open row snaps
                // closed without animation.
                resetOpened();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void resetOpened() {
        if (openedItem != null && openedItem.getScrollX() != 0) {
            openedItem.scrollTo(0, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Once the animated row has left the visible range, the animation is dropped and the
            // row jumps straight to its end position.
            if (isItemVisible(openedItem)) {
                openedItem.scrollTo(scroller.getCurrX(), 0);
                postInvalidate();
            } else {
                scroller.abortAnimation();
                openedItem.scrollTo(scroller.getFinalX(), 0);
            }
        }
    }

    /**
     * Show smooth effect
     */
    public void animateOpenedClose() {
        if (openedItem == null) {
            return;
        }
        int scrollX = openedItem.getScrollX();
        // Scrolls by -scrollX, back to 0, over 500 ms.
        scroller.startScroll(scrollX, 0, -openedItem.getScrollX(), 0, 500);
        postInvalidate();
    }

    public final boolean isItemVisible(View view) {
        boolean isItemVisible = true;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            int itemPosition = layoutManager.getPosition(view);
            if (itemPosition < firstVisiblePosition || itemPosition > lastVisiblePosition) {
                isItemVisible = false;
            }
        }

        return isItemVisible;
    }

    /**
     * Add the speed tracker
     */
    public final void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    public final void handleDown(int x, int y) {
        // A new touch stops any running settle where the last frame left it.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        downX = x;
        downY = y;
        lastX = x;

        View child = findChildViewUnder(downX, downY);
        if (child instanceof ViewGroup) {
            // If the view under the touch is not a ViewGroup, touchedItem keeps the previous row.
            touchedItem = (ViewGroup) findChildViewUnder(downX, downY);
        }

        if (openedItem != null && openedItem.getScrollX() != 0
                || touchedItem != null && touchedItem.getScrollX() != 0) {
            menuOpened = true;
        } else {
            menuOpened = false;
        }

        // Touching a different row while another is open animates the old one closed.
        if (openedItem != null && openedItem != touchedItem && openedItem.getScrollX() != 0) {
            animateOpenedClose();
        }

        if (!slideEnabled) {
            menuWidth = -1;
            return;
        }

        // Only a row with exactly two children can slide, and the second child's width sets how
        // far it can go.
        if (touchedItem != null && touchedItem.getChildCount() == 2) {
            menuWidth = touchedItem.getChildAt(1).getWidth();
        } else {
            menuWidth = -1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        trackVelocity(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Arguments are passed as y then x, matching the parameter order.
                if (handleSlideMove(y, x)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settleSlide();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public final boolean handleSlideMove(int y, int x) {
        if (isSwiping) {
            // lastX - x is positive when the finger moves left, which scrolls the content left to
            // reveal the menu in left-to-right layouts.
            setMoveStatus(lastX - x);
            lastX = x;
            return true;
        }

        // A second chance to start a swipe when the move reached onTouchEvent without being
        // intercepted; trackVelocity has already supplied the tracker.
        velocityTracker.computeCurrentVelocity(1000);
        int xVelocity = (int) Math.abs(velocityTracker.getXVelocity());
        int yVelocity = (int) Math.abs(velocityTracker.getYVelocity());
        int deltaX = Math.abs(x - downX);
        int deltaY = Math.abs(y - downY);
        if ((Math.abs(xVelocity) >= 500 && xVelocity > yVelocity || deltaX > deltaY && deltaX > touchSlop) && menuWidth > 0 && getScrollState() == SCROLL_STATE_IDLE) {
            setMoveStatus(lastX - x);
            lastX = x;
            isSwiping = true;
            return true;
        }
        return false;
    }

    private void setMoveStatus(int scrollDelta) {
        if (isLtr) {
            // scrollX is kept within [0, menuWidth] in left-to-right layouts. A step that would
            // overshoot is dropped whole rather than clamped: scrollX 190, menuWidth 200 and delta
            // 15 give 205, so the row does not move.
            if (touchedItem.getScrollX() + scrollDelta >= 0 && touchedItem.getScrollX() + scrollDelta <= menuWidth) {
                touchedItem.scrollBy(scrollDelta, 0);
            }
        } else {
            // In right-to-left layouts the range is [-menuWidth, 0].
            if (touchedItem.getScrollX() + scrollDelta <= 0 && touchedItem.getScrollX() + scrollDelta >= -menuWidth) {
                touchedItem.scrollBy(scrollDelta, 0);
            }
        }
    }

    /**
     * Settle the slide state of the child by velocity
     */
    public final void settleSlide() {
        if (isSwiping) {
            // Finishes any animation of the previously opened row before openedItem is switched.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
                openedItem.scrollTo(scroller.getFinalX(), 0);
            }
            isSwiping = false;
            openedItem = touchedItem;
            // Left-to-right: a fling of at least 500 px/s to the right closes the row, one to the
            // left opens it, and otherwise the row snaps by the halfway point. With menuWidth 200
            // and scrollX 120, 120 > 100 opens the row by 80 px over 80 ms, since the duration in
            // ms equals the distance in pixels.
            velocityTracker.computeCurrentVelocity(1000);
            int scrollX = openedItem.getScrollX();
            if (isLtr) {
                if (velocityTracker.getXVelocity() >= 500) {
                    scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                } else if (velocityTracker.getXVelocity() <= -500) {
                    scroller.startScroll(scrollX, 0, menuWidth - scrollX, 0, Math.abs(menuWidth - scrollX));
                } else {
                    if (scrollX > menuWidth / 2) {
                        scroller.startScroll(scrollX, 0, menuWidth - scrollX, 0, Math.abs(menuWidth - scrollX));
                    } else {
                        scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                    }
                }
            } else {
                // Mirrored targets are -menuWidth or 0. With scrollX -120 and menuWidth 200, -120
                // is not greater than -100, so the row opens by -(200-120) = -80.
                if (velocityTracker.getXVelocity() >= 500) {
                    scroller.startScroll(scrollX, 0, -(menuWidth + scrollX), 0, Math.abs(menuWidth + scrollX));
                } else if (velocityTracker.getXVelocity() <= -500) {
                    scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                } else {
                    if (scrollX > -menuWidth / 2) {
                        scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                    } else {
                        scroller.startScroll(scrollX, 0, -(menuWidth + scrollX), 0, Math.abs(menuWidth + scrollX));
                    }
                }

            }
            postInvalidate();
        } else {
            // When no swipe was active, any open row is animated closed.
            animateOpenedClose();
        }
        recycleVelocityTracker();
    }

    public final void recycleVelocityTracker() {
        if (velocityTracker != null) {
            // The field is set to null after recycling so that the next gesture obtains a fresh
            // tracker.
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public boolean isMenuOpened() {
        return menuOpened;
    }

    /**
     * When false, handleDown sets menuWidth to -1, so no new swipe starts from the next down event
     * onward.
     */
    public void setIsSlide(boolean isSlide) {
        slideEnabled = isSlide;
    }
}
