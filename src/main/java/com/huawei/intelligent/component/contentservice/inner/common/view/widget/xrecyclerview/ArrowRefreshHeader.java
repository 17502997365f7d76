/*
 * Builds the pull-to-refresh header for the news list. It inflates a header layout whose height
 * starts at 0, and the owning list changes that height as the user pulls. A numeric state chooses
 * between a progress indicator and no indicator: states 0 and 2 show it, and states 3 and 4 remove
 * it. onRefresh grows the header to at least the requested height and enters state 2.
 * startRefresh, resetRefreshView and smoothScrollToHeight also drive an external refresh view that
 * the caller hands in, resizing and hiding it in step with the header.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget.xrecyclerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.SimpleViewSwithcer;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.XRecyclerView;
import com.huawei.intelligent.component.library.OrientationUtil;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import unnamed.LogMessageBuilder;
import unnamed.MessageFormatter;

public class ArrowRefreshHeader extends LinearLayout {
    /**
     * Duration in milliseconds shared by both arrow rotation animations.
     */
    private final static int ROTATE_ANIM_DURATION = 180;
    private final static String TAG = "ArrowRefreshHeader";
    public View parentView;
    public Animation rotateDownAnimation;
    public Animation rotateUpAnimation;

    //the real View for user
    public RelativeLayout headerLayout;
    /**
     * Natural height of the header. It is taken in initView and measured again in each onRefresh.
     */
    public int measuredHeight;
    public ValueAnimator heightAnimator;
    /**
     * External view supplied through startRefresh or resetRefreshView. Its height follows the
     * header during animations.
     */
    public View refreshView;
    public SimpleViewSwithcer progressSwitcher;

    /**
     * Last value passed to setState. The switch there uses 0, 2, 3 and 4; other values are stored
     * but change nothing on screen.
     */
    public int state = 0;

    public Context context;

    public ArrowRefreshHeader(Context context) {
        super(context);
        this.context = context;
        context.getResources().getQuantityString(R.plurals.feed_refresh_done, 12, 12);
        initView(context);
    }

    private void setRefreshHeader(final View view) {
        ViewGroup.LayoutParams viewLp = view.getLayoutParams();
        if (!(viewLp instanceof RelativeLayout.LayoutParams)) {
            LogUtil.w(TAG, "setRefreshHeader getLayoutParams type error!");
            return;
        }
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewLp;
        if (DeviceManagerUtils.isTabletOrTahitiExpand()) {
            final int space = OrientationUtil.getResources().getDimensionPixelOffset(R.dimen.ui_8_dp);
            ActivityHelper.requestSideMargin(valueId -> {
                int paddingLeftAndRight = valueId + space;
                ViewUtils.setClipViewCornerRadius(view, space);
                layoutParams.setMargins(paddingLeftAndRight, space, paddingLeftAndRight, 0);
                view.setLayoutParams(layoutParams);
            });
        } else {
            ViewUtils.setClipViewCornerRadius(view, 0);
            layoutParams.setMargins(0, 0, 0, 0);
            view.setLayoutParams(layoutParams);
        }
    }

    private void setState(int state) {
        MessageFormatter.appendAndLog(MessageFormatter.concat("setState state ", state, " mState "),
                this.state, TAG);  // 打印日志
        // The new value is logged against the old one before being stored, so the log shows each
        // transition.
        this.state = state;
        switch (state) {
            case 0:
            case 2:
                showProgress();
                break;
            case 3:
            case 4:
                clearProgressView();
                break;
            default:
                break;
        }
    }

    public void smoothScrollToHeight(int destHeight, long duration) {
        LogUtil.i(TAG, LogMessageBuilder.newBuilder("smoothScrollTo getVisiableHeight= ")
                .append(getVisiableHeight()).toString());

        // Animates from the header's current height to destHeight. For example, going from 120 to
        // 0 shrinks both the header and refreshView every frame, and refreshView is then hidden
        // when the animation ends.
        heightAnimator = ValueAnimator.ofInt(getVisiableHeight(), destHeight);
        heightAnimator.setDuration(duration);
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator, boolean isReverse) {
                if (refreshView != null) {
                    refreshView.setVisibility(View.GONE);
                }
            }
        });
        heightAnimator.addUpdateListener(animation -> {
            // Skips any frame whose animated value is not an Integer, so the casts below cannot
            // fail.
            if (!(animation.getAnimatedValue() instanceof Integer)) {
                return;
            }
            // setViewHeight hides refreshView as soon as a frame reaches 0, even before the end
            // listener runs.
            setVisiableHeight((Integer) animation.getAnimatedValue());
            if (refreshView != null) {
                setViewHeight(refreshView, (int) animation.getAnimatedValue());
            }

        });
        heightAnimator.start();
    }

    public void setDebugMessage(String msg) {
    }

    public int getOriginalHeight() {
        return measuredHeight;
    }

    public int getVisiableHeight() {
        // The visible height is the height in headerLayout's layout params, not its measured
        // height, so it is 0 right after initView.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                Utils.uncheckedCast(headerLayout.getLayoutParams());
        return lp.height;
    }

    public void setVisiableHeight(int height) {
        // Negative heights, for example from an upward drag, are clamped to 0.
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                Utils.uncheckedCast(headerLayout.getLayoutParams());
        // Layout params are reassigned only when the height actually changes, which avoids extra
        // layout requests while dragging.
        if (lp.height != height) {
            lp.height = height;
            headerLayout.setLayoutParams(lp);
        }
    }

    public int getState() {
        return state;
    }

    public final void initView(Context context) {
        LogUtil.i(TAG, "initView");
        // The header is inflated without a parent and then added below with a height of 0, so it
        // starts collapsed.
        headerLayout = (RelativeLayout) Utils.uncheckedCast(
                LayoutInflater.from(context).cloneInContext(context).inflate(
                        R.layout.listview_header, null));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        addView(headerLayout, rootLp);
        // Resolved through this view's tree after addView, so the id must exist inside the
        // listview_header layout.
        progressSwitcher = (SimpleViewSwithcer) findViewById(R.id.refresh_progressbar_view);
        // The up arrow turns 0 to -180 degrees and the down arrow 180 to 0, both about their own
        // centre. setFillAfter keeps the final angle after each animation ends.
        rotateUpAnimation = new RotateAnimation(0.0F, -180.0F,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        rotateUpAnimation.setDuration(ROTATE_ANIM_DURATION);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(180.0F, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        rotateDownAnimation.setDuration(ROTATE_ANIM_DURATION);
        rotateDownAnimation.setFillAfter(true);
        measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        measuredHeight = getMeasuredHeight();
    }

    public final void clearProgressView() {
        // Nothing happens when the switcher is missing or empty. Otherwise its first child is
        // removed and the switcher is hidden.
        if (progressSwitcher == null || progressSwitcher.getChildCount() == 0) {
            return;
        }
        progressSwitcher.removeViewAt(0);
        progressSwitcher.setVisibility(View.GONE);
    }

    public final void showProgress() {
        if (progressSwitcher == null) {
            return;
        }
        // The default progress layout is always inflated. A light-styled XRecyclerView parent then
        // also gets the light variant.
        progressSwitcher.inflateView(context,
                R.layout.news_list_header_progressbar_layout,
                R.id.progressbar);
        if (parentView != null && parentView instanceof XRecyclerView
                && ((XRecyclerView) parentView).isLightStyle()) {
            progressSwitcher.inflateView(context,
                    R.layout.news_list_header_progressbar_layout_light,
                    R.id.progressbar);
        }
        progressSwitcher.setVisibility(View.VISIBLE);
    }

    public void setRefreshing(boolean refreshing) {
        // Both true (state 3) and false (state 4) remove the progress indicator. The two differ
        // only in the stored state value.
        setState(refreshing ? 3 : 4);
        if (null != refreshView) {
            refreshView.setVisibility(VISIBLE);
        }
    }

    public void startRefresh(View refreshHeader, boolean isScrollToStart) {
        this.refreshView = refreshHeader;
        setRefreshing(isScrollToStart);
    }

    public void resetRefreshView(View refreshHeader) {
        this.refreshView = refreshHeader;
        setVisiableHeight(0);
        if (null != this.refreshView) {
            setViewHeight(this.refreshView, 0);
        }
    }

    public final void setViewHeight(View view, int height) {
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only height 0 hides the view. A positive height does not make it visible again, so
        // callers must do that, as setRefreshing does.
        if (lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
        if (lp.height == 0) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Re-measures before sizing, then uses the larger of the natural and requested heights. For
     * example, with a measured 80 and refreshHeight 120 the header becomes 120, while with a
     * measured 150 it stays 150.
     */
    public void onRefresh(int refreshHeight) {
        measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        measuredHeight = getMeasuredHeight();
        MessageFormatter.appendAndLog(LogMessageBuilder.newBuilder(" onFresh getVisiableHeight:")
                .append(getVisiableHeight()).append(" measureHeight : "), measuredHeight, TAG);
        if (measuredHeight > refreshHeight) {
            setVisiableHeight(measuredHeight);
        } else {
            setVisiableHeight(refreshHeight);
        }
        // Moves into state 2, which shows the progress indicator while the refresh runs.
        setState(2);
    }

    /**
     * showProgress checks this view to decide whether to add the light progress style.
     */
    public void setParentView(View parentView) {
        this.parentView = parentView;
    }
}
