/*
 * Lets ItemTouchHelper perform card drag and swipe, with a Forwarder placed between it and the
 * caller's Callback. The Forwarder reports long-press start and cancel, swipe start and swipe
 * bounce-back end to an HnStackViewOpenStateListener. A separate OnItemTouchListener feeds every
 * touch the list sees to a GestureDetector, and that detector's long press is acted on only when
 * customDrag is on. In that mode ItemTouchHelper's own long-press drag is off, and the listener
 * starts drags itself. The tracker and the Forwarder share longPressHolder: either can set it when
 * a long press begins, and ACTION_UP/CANCEL or the drag going idle clears it and sends the cancel.
 */
package com.hihonor.uikit.hnmanualstackview.widget;

import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.EmptyDispatcher;
import androidx.recyclerview.widget.HonorItemTouchHelper;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackInfo;
import com.hihonor.uikit.hnmanualstackview.widget.listener.HnStackViewOpenStateListener;

/**
 * 手动叠加展开状态下的拖拽与滑动删除帮助类。拖拽、滑动交由 {@link ItemTouchHelper} 完成，
 * 长按、滑动开始与回弹结束通知给 {@link HnStackViewOpenStateListener}。
 * 自定义拖拽时不启动自身的长按拖拽，由监听者在长按回调中发起拖拽。
 */
public class HnStackViewOpenStateTouchHelper extends HonorItemTouchHelper {
    private HnStackViewOpenStateListener openStateListener;

    private RecyclerView recyclerView;

    private GestureDetector gestureDetector;

    private HnStackInfo stackInfo;

    /**
     * When true, the Forwarder reports long-press drag as disabled and the GestureDetector
     * supplies the long-press start. When false, the start comes from onSelectedChanged entering
     * ACTION_STATE_DRAG.
     */
    private boolean customDrag;

    /**
     * Card under the current long press, or null. While non-null, a cancel is still owed to the
     * listener, and each MOVE reports this card.
     */
    private RecyclerView.ViewHolder longPressHolder;

    /**
     * Written only by the Forwarder in onSelectedChanged.
     */
    private RecyclerView.ViewHolder selectedViewHolder;

    private final RecyclerView.OnItemTouchListener longPressTracker = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            track(e);
            // Returning false keeps this listener an observer: the list keeps its scrolling and
            // ItemTouchHelper still receives the events.
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            track(e);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };

    public HnStackViewOpenStateTouchHelper(@NonNull Callback callback) {
        this(new Forwarder(callback));
    }

    /**
     * The Forwarder must exist before super() can take it. It also needs a back reference to read
     * customDrag, the listener and longPressHolder, so that reference is set straight after super
     * returns.
     */
    private HnStackViewOpenStateTouchHelper(Forwarder forwarder) {
        super(forwarder, new EmptyDispatcher());
        forwarder.helper = this;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView view) {
        // Re-attaching the same list does nothing, so the tracker is never added twice.
        if (recyclerView == view) {
            return;
        }
        if (recyclerView != null) {
            // The tracker is taken off the old list before the super call moves ItemTouchHelper to
            // the new one.
            recyclerView.removeOnItemTouchListener(longPressTracker);
        }
        super.attachToRecyclerView(view);
        recyclerView = view;
        // Drops a long press left over from the old list without notifying the listener. Otherwise
        // a later MOVE or UP on the new list would report it.
        resetOpenTouchState();
        if (view != null) {
            // The detector is rebuilt from each new list's context. When view is null the old
            // detector remains, but no tracker feeds it anymore.
            gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    // The detector runs in both modes; only custom-drag mode acts on its long
                    // press.
                    if (customDrag) {
                        onLongPressAt(e);
                    }
                }
            });
            view.addOnItemTouchListener(longPressTracker);
        }
    }

    private void track(MotionEvent e) {
        if (gestureDetector != null) {
            // Every event reaches the detector first, even when no listener is set, so long-press
            // detection keeps working.
            gestureDetector.onTouchEvent(e);
        }
        if (longPressHolder == null || openStateListener == null) {
            return;
        }
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            // Each MOVE during a long press reports the adapter's stack item for the card. The
            // item is null when the adapter is not an HnManualStackViewAdapter.
            openStateListener.onLongPressCardMove(stackItemOf(longPressHolder));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Cleared before the listener is told, so a second UP or CANCEL sends no second
            // cancel.
            longPressHolder = null;
            openStateListener.onLongPressCardCancel();
        }
    }

    private void onLongPressAt(MotionEvent e) {
        // A press on empty space finds no child and starts no long press.
        View child = recyclerView == null ? null : recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return;
        }
        // Stored before the listener is notified, so MOVE events that follow already report this
        // card.
        longPressHolder = recyclerView.getChildViewHolder(child);
        if (openStateListener != null) {
            openStateListener.onLongPressCardStart(longPressHolder);
        }
    }

    private com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem stackItemOf(RecyclerView.ViewHolder holder) {
        if (recyclerView != null && recyclerView.getAdapter() instanceof HnManualStackViewAdapter) {
            return ((HnManualStackViewAdapter) recyclerView.getAdapter()).getStackItemByViewHolder(holder);
        }
        return null;
    }

    /**
     * 单击位置是否落在某张卡片上
     *
     * @param ev 事件
     * @return true 位于卡片区域
     */
    public boolean isTapInCardArea(MotionEvent ev) {
        // A detached helper or a null event counts as outside every card.
        return recyclerView != null && ev != null && recyclerView.findChildViewUnder(ev.getX(), ev.getY()) != null;
    }

    /**
     * 清除上一次手势留下的长按状态
     */
    public void resetOpenTouchState() {
        // Clears the card without calling onLongPressCardCancel.
        longPressHolder = null;
    }

    public void setOpenStateListener(HnStackViewOpenStateListener listener) {
        openStateListener = listener;
    }

    public void setHnStackInfo(HnStackInfo info) {
        stackInfo = info;
    }

    public HnStackInfo getHnStackInfo() {
        return stackInfo;
    }

    /**
     * 设置是否由使用方自行发起拖拽；为 true 时长按只通知监听者
     *
     * @param isCustomDrag 是否自定义拖拽
     */
    public void setCustomDrag(boolean isCustomDrag) {
        customDrag = isCustomDrag;
    }

    /**
     * 当前被拖拽或滑动的卡片，空闲时为 null
     *
     * @return 选中的 ViewHolder
     */
    public RecyclerView.ViewHolder getSelectedViewHolder() {
        return selectedViewHolder;
    }

    /**
     * 从触摸流之外发起拖拽时的起点（窗口内相对本列表的坐标）
     *
     * @param x 起点 x
     * @param y 起点 y
     */
    public void setInitialPoint(int x, int y) {
        // Widens to float and calls the inherited float version.
        setInitialPoint((float) x, (float) y);
    }

    /**
     * 把正在拖拽的卡片移到手指位置，如同在该点收到移动事件
     *
     * @param viewHolder 拖拽中的卡片
     * @param x 手指 x
     * @param y 手指 y
     */
    public void changeDragViewPosition(RecyclerView.ViewHolder viewHolder, int x, int y) {
        setDragOffset(x, y);
        changeDragViewPosition(viewHolder, (float) x, (float) y);
    }

    /**
     * 展开状态回调的基类
     */
    public abstract static class Callback extends ItemTouchHelper.Callback {
    }

    /**
     * 把 ItemTouchHelper 的回调转给使用方的 Callback，并在其上补充通知与自定义拖拽的处理。
     */
    private static final class Forwarder extends HonorItemTouchHelper.Callback {
        /**
         * Every query is answered by this target unchanged, except isLongPressDragEnabled, which
         * customDrag can turn off.
         */
        private final Callback target;

        private HnStackViewOpenStateTouchHelper helper;

        /**
         * Set when a swipe becomes the selected action. onSwiped clears it when the card is swiped
         * away, so if it is still set at clearView, the card was released without removal and that
         * is reported as a bounce-back end.
         */
        private boolean swiping;

        Forwarder(Callback target) {
            this.target = target;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            return target.getMovementFlags(recyclerView, viewHolder);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                @NonNull RecyclerView.ViewHolder target) {
            return this.target.onMove(recyclerView, viewHolder, target);
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // Cleared before forwarding, so the clearView that follows a completed swipe reports
            // no bounce-back.
            swiping = false;
            target.onSwiped(viewHolder, direction);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Long-press drag is on only when customDrag is off and the target allows it too.
            return !helper.customDrag && target.isLongPressDragEnabled();
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return target.isItemViewSwipeEnabled();
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            // Any non-idle state keeps the given holder, and idle always clears it.
            helper.selectedViewHolder = actionState == ACTION_STATE_IDLE ? null : viewHolder;
            HnStackViewOpenStateListener listener = helper.openStateListener;
            // While a drag runs the list's touches go to ItemTouchHelper, not to longPressTracker,
            // so the end of the drag cancels the long press here.
            if (actionState == ACTION_STATE_IDLE && helper.longPressHolder != null) {
                helper.longPressHolder = null;
                if (listener != null) {
                    listener.onLongPressCardCancel();
                }
            }
            if (listener != null && viewHolder != null) {
                if (actionState == ACTION_STATE_SWIPE) {
                    swiping = true;
                    listener.onCardSwipeStart(viewHolder);
                } else if (actionState == ACTION_STATE_DRAG && !helper.customDrag) {
                    // Without custom drag, the drag start itself counts as the long press. The
                    // holder is set here so that going idle later sends the matching cancel.
                    helper.longPressHolder = viewHolder;
                    listener.onLongPressCardStart(viewHolder);
                }
            }
            // The target is told last, after selectedViewHolder and the listener are already
            // updated.
            target.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // The target resets the card first, and only then does the listener hear the
            // bounce-back end.
            target.clearView(recyclerView, viewHolder);
            if (swiping) {
                swiping = false;
                if (helper.openStateListener != null) {
                    helper.openStateListener.onCardSwipeBounceBackEnd(viewHolder);
                }
            }
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                boolean isCurrentlyActive) {
            target.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                boolean isCurrentlyActive) {
            target.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
            return target.getSwipeThreshold(viewHolder);
        }

        @Override
        public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current,
                @NonNull RecyclerView.ViewHolder target) {
            return this.target.canDropOver(recyclerView, current, target);
        }

        @Override
        public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx,
                float animateDy) {
            return target.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
        }
    }
}
