/*
 * A horizontal pager for news list pages. When tablet or Tahiti-expand mode is on, it pans
 * neighbouring pages by a side margin during a swipe and clips itself to a rounded rectangle
 * inside those margins. Touch handling runs through two checks. shouldBlockTouch turns off paging
 * for some targets. mScrollEnable stops paging unless a page is still settling, which the
 * page-change listener tracks in mIsPageScrollIdle. Device flags and margins are read at
 * construction and refreshed by setPanningParam and resetLayout. The outline provider reads the
 * screen size each time it is asked for an outline.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.LanguageHelper;
import com.huawei.intelligent.component.contentservice.LogExtUtil;
import com.huawei.intelligent.component.contentservice.NestedScrollControl;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.FeedbackLogUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;
import com.huawei.intelligent.component.library.OrientationUtil;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;


public class NewsListViewPage extends HwViewPager implements NestedScrollControl {
    public boolean mScrollEnable = true;

    /**
     * When true, the page transformer zeroes each page's horizontal translation before any panning
     * is applied.
     */
    public boolean mTranslationLocked = !DeviceManagerUtils.isTahitiExpand();

    public boolean mTabletMode = DeviceManagerUtils.isTabletOrTahitiExpand();

    /**
     * Pixel distance used both for panning and as the width of each edge strip in isEdgeTouch.
     * setPanningParam replaces it with the given padding minus the content padding.
     */
    public int mPanningMargin = ActivityHelper.getSideMargin(true);

    /**
     * Screen width captured at construction. Only resetLayout refreshes it, so isEdgeTouch uses
     * this value until then.
     */
    public int mRealWidth = ScreenUiUtils.getRealScreenWidth();

    /**
     * Set through setInNewsFeeds; when it is false and the target is MODULE_ACTIVITY,
     * shouldBlockTouch blocks touches.
     */
    public boolean mInNewsFeeds;

    public LogExtUtil mSlipListener = null;

    public TargetManager.Target mTarget;

    public ViewOutlineProvider mViewOutlineProvider;

    /**
     * Read by both touch handlers together with mScrollEnable; it starts true, before any scroll
     * state is reported.
     */
    public boolean mIsPageScrollIdle = true;

    /**
     * Field initialisers run before the constructor body, so setPageTransformer receives this
     * method reference rather than null.
     */
    public PageTransformer mPageTransformer = this::transformPage;

    public NewsListViewPage(@NonNull Context context) {
        this(context, null);
    }

    public NewsListViewPage(@NonNull Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.hwViewPagerStyle);
    }

    public NewsListViewPage(Context context, AttributeSet attributeSet,
            int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Keeps one page on each side of the current page built, which are the neighbours that
        // translateView pans.
        setOffscreenPageLimit(1);
        setPageScrollDirection(0);
        // 设置页面切换动画
        setPageTransformer(true, mPageTransformer);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // While a page is still settling, touches go to the pager even with scrolling
                // disabled, so the settle can finish.
                mIsPageScrollIdle = state == HwViewPager.SCROLL_STATE_IDLE;
            }
        });

    }

    /**
     * Both flags can apply: the translation is first zeroed, then translateView sets it again in
     * tablet mode.
     */
    private void transformPage(View view, float position) {
        if (mTranslationLocked) {
            view.setTranslationX(0);
        }
        if (mTabletMode) {
            translateView(view, position);
        }
    }

    /**
     * Position is the page's offset from the centre, from -1 (one page to the left) to 1. With a
     * margin of 40 in a left-to-right layout, a page at 0.5 gets -1*2*0.5*40 = -40 px;
     * right-to-left flips the sign. Pages outside [-1, 1], and left pages at -0.999 or beyond, are
     * reset to 0.
     */
    public final void translateView(View view, float position) {
        int direction = LanguageUtil.isRtl() ? 1 : -1;
        float translation = direction * 2 * position * mPanningMargin;
        if (position < -1 || position > 1) {
            view.setTranslationX(0);
        } else if (position <= 0) {
            if (position > -0.999F) {
                view.setTranslationX(translation);
            } else {
                view.setTranslationX(0);
            }
        } else {
            view.setTranslationX(translation);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        updateOutline();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setTranslationY(float translationY) {
        // Every vertical translation is also reported to the slip listener when one is set.
        super.setTranslationY(translationY);
        if (mSlipListener != null) {
            mSlipListener.onSlip(translationY);
        }
    }

    @Override
    public void setScrollEnable(boolean enable) {
        mScrollEnable = enable;
    }

    // 触点不在左右边距区域内且需要拦截触摸时返回 true
    public final boolean isEdgeTouch(MotionEvent ev) {
        // True only for a touch in the central band between the two margin strips while
        // shouldBlockTouch holds; with a margin of 40 and a width of 1080, x from 40 to 1040
        // qualifies. onTouchEvent declines such touches.
        return !(ev.getX() < mPanningMargin) && !(ev.getX() > mRealWidth - mPanningMargin) &&
                shouldBlockTouch();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Blocked targets never intercept, which leaves the gesture to the child views.
        if (shouldBlockTouch()) {
            return false;
        }

        try {
            // Paging intercepts when scrolling is enabled or a page is still moving; otherwise the
            // child keeps the touch. An IllegalArgumentException from the superclass is logged and
            // the event is reported as not intercepted.
            if (mScrollEnable || !mIsPageScrollIdle) {
                return super.onInterceptTouchEvent(ev);
            }
        } catch (IllegalArgumentException e) {
            LogUtil.i("NewsListViewPage", "onInterceptTouchEvent error.");
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isEdgeTouch(ev)) {
            return false;
        }

        try {
            // Same gate as interception, so a settle that is already running can finish with
            // scrolling disabled; an exception here is logged and the event is reported as
            // unhandled.
            if (mScrollEnable || !mIsPageScrollIdle) {
                return super.onTouchEvent(ev);
            }
        } catch (IllegalArgumentException e) {
            LogUtil.i("NewsListViewPage", "onTouchEvent error.");
        }
        return false;
    }

    public void setInNewsFeeds(boolean mayInNewsFeeds) {
        mInNewsFeeds = mayInNewsFeeds;
    }


    @Override
    public boolean canScroll(View view, boolean checkView, int dx, int x, int y) {
        // With scrolling disabled, it reports that nothing under the touch can scroll by dx
        // without asking the child views.
        return mScrollEnable && super.canScroll(view, checkView, dx, x, y);
    }

    public void setSlipListener(LogExtUtil mSlipListener) {
        this.mSlipListener = mSlipListener;
    }

    /**
     * Re-reads both device flags and derives the margin. With padding 64 and a content padding of
     * 24, the margin becomes 40. The constructor, by contrast, uses the side margin without
     * subtracting the content padding.
     */
    public void setPanningParam(int padding) {
        mTranslationLocked = !DeviceManagerUtils.isTahitiExpand();
        mTabletMode = DeviceManagerUtils.isTabletOrTahitiExpand();
        mPanningMargin = padding - ActivityHelper.getContentPadding();
    }

    /**
     * The screen's size changed (a rotation, a fold): the pager takes the new width and clips
     * itself again.
     */
    public void resetLayout() {
        mRealWidth = ScreenUiUtils.getRealScreenWidth();
        updateOutline();
    }

    public void setTarget(TargetManager.Target target){
        mTarget = target;
    }

    public final boolean shouldBlockTouch(){
        // Blocks when swipe is unsupported and the target is TARGET_HIBOARD or MODULE_ACTIVITY,
        // and blocks MODULE_ACTIVITY outside the news feeds in every case. A null target blocks
        // nothing.
        return (!LanguageHelper.isSwipeSupported() &&
                (mTarget == TargetManager.Target.TARGET_HIBOARD
                        || mTarget == TargetManager.Target.MODULE_ACTIVITY))
                || (mTarget == TargetManager.Target.MODULE_ACTIVITY && !mInNewsFeeds);
    }

    public void updateOutline() {
        // Devices that are neither tablet nor Tahiti keep the default outline and no clipping.
        if (!DeviceManagerUtils.isTablet() && !DeviceManagerUtils.isTahiti()) {
            return;
        }

        // Created once and reused. It reads the screen size and margins at each getOutline call,
        // so later changes take effect on the next outline pass.
        if (mViewOutlineProvider == null) {
            mViewOutlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Without Tahiti-expand, the outline covers the whole screen with square
                    // corners. In tablet mode the block below replaces it with a rounded rectangle
                    // inset on both sides. For example, a side margin of 64, a content padding of
                    // 24 and a width of 1080 give a clip from x 40 to 1040.
                    if (!DeviceManagerUtils.isTahitiExpand()) {
                        outline.setRoundRect(0, 0, ScreenUiUtils.getRealScreenWidth(),
                            ScreenUiUtils.getRealScreenHeight(), 0);
                    }
                    if (DeviceManagerUtils.isTabletOrTahitiExpand()) {
                        int marginOrPadding = ActivityHelper.getSideMargin(true) -
                                ActivityHelper.getContentPadding();
                        int marginRight = ScreenUiUtils.getRealScreenWidth() - marginOrPadding;
                        LogUtil.i("NewsListViewPage", "setClipBounds marginOrPadding: " +
                                marginOrPadding + " marginRight: " + marginRight);
                        FeedbackLogUtil.startLog("NewsListViewPage", "setClipBounds " +
                                "marginOrPadding: " + marginOrPadding + " marginRight: " +
                                marginRight);
                        float r = OrientationUtil.getResources().getDimensionPixelOffset(
                                R.dimen.emui_corner_radius_card);
                        outline.setRoundRect(
                                marginOrPadding,
                                0,
                                marginRight,
                                ScreenUiUtils.getRealScreenHeight(), r);
                    }
                }
            };
        }
        setOutlineProvider(mViewOutlineProvider);
        // The outline only clips with clipToOutline set; postInvalidate asks for a redraw and can
        // be called from any thread.
        setClipToOutline(true);

        postInvalidate();
    }

}
