/*
 * Lays out a paged, snap-to-item video list and turns scroll-state changes into page lifecycle
 * calls on the hosting fragment. On attach it binds a pager snap helper and a child attach
 * listener to the RecyclerView. Each scroll-state change finds the snapped view and preloads its
 * neighbours. The old page is released or unselected when a drag starts or scrolling stops, and
 * the new page is selected when idle. A settle that ends on the item it started from rebinds that
 * item's layers. Attaching a page more than one away from the current one blocks vertical
 * scrolling until idle.
 */
package com.hihonor.shortplay.manager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.shortplay.adapter.VideoListAdapter;
import com.hihonor.shortplay.base.BaseAdapter;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.fragment.VideoPlayFragment;
import com.hihonor.shortplay.helper.VideoPagerSnapHelper;
import com.hihonor.shortplay.layer.BaseLayer;
import com.hihonor.shortplay.layer.ShortPlayLayer;

import unnamed.IVideoPageCallback;

public class VideoListLayoutManager extends LinearLayoutManager {

    /**
     * Last selected adapter position. It stays NO_POSITION (-1) until the first idle state.
     */
    public int currentPos = RecyclerView.NO_POSITION;
    /**
     * Gates canScrollVertically. The attach listener clears it, and the idle state sets it again.
     */
    public boolean canScroll = true;
    public IVideoPageCallback callback;

    public RecyclerView recyclerView;
    public VideoPagerSnapHelper snapHelper;
    // 该View用于记录发生页面切换之前被平台的item view回收复用的View
    public View detachedView;

    public VideoListLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initSnapHelper();
    }

    public final void initSnapHelper() {
        snapHelper = new VideoPagerSnapHelper();
    }

    @Override
    public boolean canScrollVertically() {
        // While canScroll is false, the RecyclerView ignores vertical drags and flings.
        return canScroll && super.canScrollVertically();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        if (view == null) {
            LogUtil.e("VideoListLayoutManager", "RecyclerView is null");
            return;
        }
        super.onAttachedToWindow(view);
        // The snap helper is recreated if it was cleared, so an attach always has one to bind.
        if (snapHelper == null) {
            snapHelper = new VideoPagerSnapHelper();
        }
        recyclerView = view;
        snapHelper.attachToRecyclerView(recyclerView);
        // Removed again on detach, so repeated attach and detach cycles do not stack listeners.
        recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        if (recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(attachStateListener);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Exceptions from the stock layout pass are logged and swallowed instead of
            // propagating.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            LogUtil.e("VideoListLayoutManager", "layoutChildren error", e);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Disabling predictive animations means the RecyclerView skips the extra pre-layout pass
        // for item animations.
        return false;
    }

    /**
     * Position recorded when a drag starts or scrolling is idle, or -1 when none is recorded. It
     * is compared with the landing position when a settle ends.
     */
    public int settlingPos = -1;
    /**
     * The previous scroll state, updated near the end of each onScrollStateChanged.
     */
    public int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    @Override
    public void onScrollStateChanged(int state) {

        LogUtil.d("VideoListLayoutManager", "onScrollStateChanged " + state);

        View view = snapHelper.findSnapView(this);

        // With no snapped view, pos falls back to 0, and everything below treats the list as on
        // its first item.
        int pos = 0;
        if (view != null) {
            pos = getPosition(view);
        }
        if (settlingPos == -1) {
            if (state == RecyclerView.SCROLL_STATE_IDLE || state == RecyclerView.SCROLL_STATE_DRAGGING) {
                settlingPos = pos;
            }
        }

        //  记录一次完整的scroll，这里当走到正常结束时，判断是否与记录的一次完整scroll的item一致
        if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            // Example: the drag began on item 3, so settlingPos is 3. DRAGGING moves to SETTLING,
            // which ends IDLE on 3, so isScrollState is true and item 3's layers are rebound.
            boolean isScrollState = settlingPos == pos;
            LogUtil.d("VideoListLayoutManager", "onScrollStateChanged isScrollState:" + isScrollState);
            if(null != callback) {
                VideoListAdapter adapter = ((VideoPlayFragment) callback).videoListAdapter;
                if ( null != adapter){
                    BaseAdapter.ViewHolder holder = null;
                    // Scans every holder. If several report the same position, the last one in key
                    // order wins.
                    for (Integer i : adapter.layerHolders.keySet()) {
                        BaseAdapter.ViewHolder holder1 =  adapter.layerHolders.get(i);
                        if(null != holder1 && holder1.getPosition() == pos){
                            holder = holder1;
                        }
                    }
                    if (isScrollState && null != holder) {
                        adapter.bindLayers(holder);
                        BaseLayer baseLayer = adapter.shortPlayLayer;
                        if(baseLayer instanceof  ShortPlayLayer) {
                            ShortPlayLayer shortPlayLayer = ((ShortPlayLayer)baseLayer);
                            shortPlayLayer.onScrollAndGoBack();
                        }
                    }
                }
            }
                // Reset after every settle, whether it matched or not, so the next drag or idle
                // state records a fresh start.
                settlingPos = -1;
        }

        scrollState = state;

        // 视频预加载
        if            (callback != null){
            VideoPlayFragment fragment = (VideoPlayFragment)callback;
            if (fragment.videoPlayMainLogic != null){
                // Both neighbours of the snapped item are preloaded on every state change. At pos
                // 0 the previous position passed is -1.
                fragment.videoPlayMainLogic.preload(pos -1);
                fragment.videoPlayMainLogic.preload(pos +1);
            }
        }

        if (state == RecyclerView.SCROLL_STATE_IDLE || state == RecyclerView.SCROLL_STATE_DRAGGING) {
            LogUtil.d("VideoListLayoutManager", "onPageUnSelected " + pos);
            if (callback != null) {
                // The callback must be a VideoPlayFragment. The old page is currentPos; before any
                // selection it is the last detached view's position, clamped to at least 0.
                // Example: with currentPos 2, settling idle on 3 calls onPageReleased(2, 3, view
                // at 2), while a drag starting on 2 only unselects 2.
                int selPos = Math.max(currentPos >= 0 ? currentPos : (detachedView != null ? getPosition(detachedView) : -1), 0);
                if (selPos != pos) {
                    View oldView = findViewByPosition(selPos);
                    ((VideoPlayFragment) callback).onPageReleased(selPos, pos, oldView);
                } else {
                    callback.onPageUnSelected(selPos);
                }
            }
        }

        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Idle lifts any scroll block set by the attach listener.
            canScroll = true;
            LogUtil.d("VideoListLayoutManager", "onPageSelected " + pos + ", " + view);
            int selPos = Math.max(currentPos >= 0 ? currentPos : (detachedView != null ? getPosition(detachedView) : -1), 0);
            // selPos is taken before currentPos is overwritten, so onPageSelected gets the old and
            // new positions, for example (2, 3).
            currentPos = pos;
            if (callback != null) {
                ((VideoPlayFragment) callback).onPageSelected(selPos, currentPos, view);
            }

        }
    }

    private void slideSlowlyWithoutLettingGo(int pos) {
        LogUtil.d(
                        "VideoListLayoutManager", "slideSlowlyWithoutLettingGo, draggingPos = " + pos
                                + ", mCurPos = " + currentPos);
        // Scrolling stays allowed only while the attached page is within one of the current page.
        // Example: currentPos 4 accepts pages 3 to 5, and attaching 6 blocks scrolling until idle.
        if (pos <= currentPos + 1 && pos >= currentPos - 1) {
            canScroll = true;
        } else {
            canScroll = false;
        }
    }

    public final RecyclerView.OnChildAttachStateChangeListener attachStateListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    int pos = getPosition(view);
                    slideSlowlyWithoutLettingGo(pos);
                    if (callback != null) {
                        ((VideoPlayFragment) callback).onNewPageAttachedToWindow(pos, view);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    // Remembered so the page callbacks can use its position while currentPos is
                    // still -1.
                    detachedView = view;
                    int posDetached = getPosition(view);
                    if (callback != null) {
                        LogUtil.d(
                                ((VideoPlayFragment) callback).logTag,
                                "onChildViewDetachedFromWindow item:" + posDetached);
                    }
                }
            };
}
