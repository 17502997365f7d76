package com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.BasePresenter;
import com.huawei.intelligent.component.contentservice.ChannelConfig;
import com.huawei.intelligent.component.contentservice.ConfigurationManager;
import com.huawei.intelligent.component.contentservice.DefaultTabHolder;
import com.huawei.intelligent.component.contentservice.DeviceStateUtils;
import com.huawei.intelligent.component.contentservice.DrawerRecoverNotifier;
import com.huawei.intelligent.component.contentservice.HotCacheStore;
import com.huawei.intelligent.component.contentservice.LogExtUtil;
import com.huawei.intelligent.component.contentservice.DetailReporter;
import com.huawei.intelligent.component.contentservice.NewsCacheManager;
import com.huawei.intelligent.component.contentservice.NewsEvent;
import com.huawei.intelligent.component.contentservice.NewsFeedUtils;
import com.huawei.intelligent.component.contentservice.NewsLayoutHelper;
import com.huawei.intelligent.component.contentservice.NewsListView;
import com.huawei.intelligent.component.contentservice.NewsPageView;
import com.huawei.intelligent.component.contentservice.NewsPopupMenu;
import com.huawei.intelligent.component.contentservice.NewsRefreshManager;
import com.huawei.intelligent.component.contentservice.NewsReporter;
import com.huawei.intelligent.component.contentservice.ContentManager;
import com.huawei.intelligent.component.contentservice.NewsTabItem;
import com.huawei.intelligent.component.contentservice.NewsListPresenter2;
import com.huawei.intelligent.component.contentservice.NewsTabUtils;
import com.huawei.intelligent.component.contentservice.NewsViewInitializer;
import com.huawei.intelligent.component.contentservice.NewsWindowManager;
import com.huawei.intelligent.component.contentservice.NumberUtils;
import com.huawei.intelligent.component.contentservice.PreloadCache;
import com.huawei.intelligent.component.contentservice.RefreshStateManager;
import com.huawei.intelligent.component.contentservice.RefreshTimer;
import com.huawei.intelligent.component.contentservice.ScreenPaddingUtils;
import com.huawei.intelligent.component.contentservice.StatusBarHelper;
import com.huawei.intelligent.component.contentservice.UiStyleHelper;
import com.huawei.intelligent.component.contentservice.api.ContentMoveAnimInterface;
import com.huawei.intelligent.component.contentservice.api.ContentServiceListener;
import com.huawei.intelligent.component.contentservice.api.NewsInitCallBack;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.AgAppDataManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.BroadcastReceiverManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.media.logic.MainRefreshEvent;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ActivityUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ClassCastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.xrecyclerview.ArrowRefreshHeader;
import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;
import com.huawei.intelligent.component.contentservice.inner.instance.NewsStatusManager;
import com.huawei.intelligent.component.contentservice.inner.modules.main.constants.NewsTabStyle;
import com.huawei.intelligent.component.contentservice.inner.modules.main.logic.NewsListPresenter;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.NesRefreshBtnView;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.NewsTabSearchView;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.HotNewsListRecyclerView;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.list.NewsListRecyclerView;
import com.huawei.intelligent.component.contentservice.inner.modules.myinformation.ui.MyInformationActivity;
import com.huawei.intelligent.component.contentservice.inner.modules.privacy.AboutActivity;
import com.huawei.intelligent.component.library.OrientationUtil;
import com.huawei.intelligent.component.library.base.bean.HotWord;
import com.huawei.intelligent.component.library.base.util.GlideUtils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.platform.utils.WindowManagerExReflectUtil;
import com.huawei.uikit.hwsubtab.widget.HwSubTabViewContainer;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import unnamed.MessageFormatter;
import unnamed.LogFormatter;

public class NewsListWithTabView extends RelativeLayout implements NewsListView {
    private static final String TAG = "NewsListWithTabView";

    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000). isNeedToast multiplies it by an int day
     * count, and because this constant is a long the product is computed as a long and cannot
     * overflow int.
     */
    private static final long ONE_DAY_MILLSECS = 86400000L;

    /**
     * Duration in milliseconds of the spring-back that returns the pager translation to 0.
     * stopScroll, onSubTabSelected and resetRefreshHeader pass it to startTopAnim or startAnimToY.
     */
    private static final int TOP_ANIMATION_DURATION = 300;

    /**
     * Sentinel compared with presenter.getLastSelectedPosition() in syncSubTabSelection; while the
     * presenter reports it, the strip selection is left untouched.
     */
    private static final int NO_VALUE = -1;

    /**
     * Refresh state string that marks a running refresh in ReportArgBean.getRefreshState().
     * isRefreshing and changeRefreshBtnShowProgress compare against it, so any other value counts
     * as idle.
     */
    private static final String REFRESH_STATE_RUNNING = "1";

    /**
     * One dp in pixels. setCollapseHeight adds it on top of the scroll-big height when it computes
     * the collapse height.
     */
    public static final int ONE_DP = (int) ResourceUtil.getDimension(R.dimen.ui_1_dp);

    /**
     * Switcher that shows the pull progress bar above the tabs. slideListener sets its
     * translationY from the pager slip offset, and showTabProgress and hideTabProgress swap its
     * child.
     */
    public SimpleViewSwithcer tabProgressSwitcher;

    public NesRefreshBtnView refreshButton;

    /**
     * Horizontal margin of the tab background, from ScreenPaddingUtils in initSize. It is also
     * used as the pager panning parameter and as the content padding in setViewPagerPadding.
     */
    public int bgMargin;

    public SimpleViewSwithcer refreshProgressSwitcher;

    public boolean isTitleTextWhite;

    public HwTextView refreshFinishText;

    /**
     * Height of the status bar plus the news head, computed in initStatusBarHeight. It is the base
     * of every collapse threshold, for example titleHeight + hideHeight in updateStickyState.
     */
    public int titleHeight;

    public ImageView refreshIcon;

    /**
     * Last top passed to moveContent, stored without clamping. A value at or above the screen
     * height means the panel is off screen, and updateCollapseState then stops the GIF animation.
     */
    public int currentContentTop;

    public ImageView toTopIcon;

    /**
     * Content top from the previous moveContent call. notifyTextColorChange compares it with the
     * new top to tell a slide down from a slide up.
     */
    public int lastContentTop;

    public View refreshGuideView;

    public ArgbEvaluator argbEvaluator;

    public NewsTabItem defaultTab;

    /**
     * Touch coordinates recorded on ACTION_DOWN in onInterceptTouchEvent and compared on ACTION_UP
     * to detect a tap.
     */
    public float touchStartX;

    public float touchStartY;

    public int touchSlop;

    /**
     * The single translationY animation on the pager. createTranslationAnim overwrites this field
     * every time it builds one, so cancel calls through the field reach only the newest animation.
     */
    public ObjectAnimator topAnimator;

    /**
     * Created once by initRefreshTimer. doFullScreenSlideEvent starts it on entering full-screen
     * feeds and stops it on leaving, and release stops and drops it; each tick calls allRefresh.
     */
    public RefreshTimer refreshTimer;

    /**
     * Screen padding and the real screen width minus the background margin, both captured in
     * initView. moveContent uses them to shrink maxScroll and to compute the head scale; a zero
     * difference turns that arithmetic off.
     */
    public int screenPadding;

    public int screenWidthDiff;

    public ContentMoveAnimInterface animApi;

    /**
     * True while a spring-back started by toExit or cancelRefreshAnim is running. startRefreshAnim
     * returns null while it is set, so an exit is not overridden by a refresh pull.
     */
    public boolean isExitAnimRunning;

    public ImageView favoritesIcon;

    public NewsListSubTabWidget subTabWidget;

    public NewsTabSearchView searchView;

    /**
     * Baseline scrollY of the color background: the screen height left below the color view, never
     * negative. Background scroll positions elsewhere are measured relative to it.
     */
    public int superfluousHeight;

    public NewsListPresenter2 presenter;

    public ImageView slideTopIcon;

    public ImageView sourceIcon;

    public View rootView;

    /**
     * Whether the collapse height reaches titleHeight plus the current tab's hide height.
     * updateStickyState keeps it current and fires a text-color change when the state flips.
     */
    public boolean isStickyCollapse;

    public NewsListViewPage viewPage;

    public HwSubTabViewContainer subContainer;

    public RelativeLayout netStatusView;

    public RelativeLayout refreshView;

    public LinearLayout configureView;

    /**
     * Sub-tab position last handled by onSubTabSelected. animateSubTabTextSize and
     * onTabPositionChanged use it as the previously selected tab.
     */
    public int currentTabPosition;

    public HwTextView netStatusText;

    public ValueAnimator titleAnimator;

    public int drawerBgColor;

    public int backgroundColor;

    public ImageView uiStyleView;

    public int minTabTextSize;

    public View statusBarView;

    public int maxTabTextSize;

    public LinearLayout newsHead;

    /**
     * Page the pager is heading to after a programmatic tab change. onPageScrolled re-enables
     * offset syncing once the pager settles on it.
     */
    public int scrollTargetPosition;

    public RelativeLayout newsBgLayout;

    public NewsPopupMenu popupMenu;

    public NewsBackgroundLayout newsTabBg;

    /**
     * When set, onSlideIn skips the entry report to the presenter.
     */
    public boolean isRepeatResume;

    public NewsColorBackground colorBackground;

    public ContentServiceListener serviceListener;

    public GuideTipsView slideTopGuideTips = null;

    public FeedSourceTipsView feedSourceTips = null;

    /**
     * Page index at the start of a user drag, or -1 when no drag is in progress. onPageSelected
     * ignores selections while it is -1, which filters out changes made from code.
     */
    public int preSlidePosition = -1;

    public TargetManager.Target target = TargetManager.Target.TARGET_HIBOARD;

    public boolean isInNewsFeeds = false;

    /**
     * Set when a delayed jump to the default tab has been queued or when switching into news
     * outside feeds. While it is set, doFullScreenSlideEvent does not queue the jump again.
     */
    public boolean isDefaultTabPending = false;

    /**
     * Cleared while an H5 page hides the refresh button and set again when a normal tab is shown;
     * release restores it to true.
     */
    public boolean isRefreshAllowed = true;

    /**
     * True when the round button refreshes and false when it scrolls to the top instead.
     * checkRefreshShow derives it from channel config, and setRefreshBtnShowProgress picks the
     * icon from it.
     */
    public boolean canRefreshBtn = true;

    /**
     * Set by getRefreshDisHeight when the configured pull distance is under 40 dp. While it is
     * set, handleDownScroll hands all downward scroll back without moving the pager.
     */
    public boolean isSmallPullDistance = false;

    /**
     * State of the pager translation animation: -1 when idle, 0 while springing back, otherwise
     * the end value of a refresh animation. toExit returns early while it is 0.
     */
    public int targetScrollY = -1;

    /**
     * Channel switch read by getFeedsStickNewsScrollUp. startRefreshFromTab does nothing while it
     * is off.
     */
    public boolean isNewsTopSwitchOn = false;

    /**
     * Whether the pull panel is open. slideListener uses it so the progress is shown or hidden
     * once per crossing of offset 0.
     */
    public boolean isPanelOpen = false;

    public boolean isTextColorWhite = false;

    public boolean isBgColorVisible = false;

    /**
     * Last non-zero sticky height reported through changeColorBackgroundHeight, used as the scroll
     * distance for startRefreshFromTab.
     */
    public int stickyHeight = 0;

    /**
     * Largest sticky height seen in changeColorBackgroundHeight, seeded from stickyHeight when
     * still 0; resetColorBackground clears it.
     */
    public int lastStickyNewsHeight = 0;

    /**
     * Height of the colored header area. changeColorBackgroundHeight updates it only on changes
     * larger than 10 px.
     */
    public int colorViewHeight = 0;

    /**
     * Last state passed on to the status bar and tab colors. doCriticalColorChange returns early
     * when asked for the same state again.
     */
    public boolean criticalColorShown = false;

    /**
     * Content top last handled by changeStatusBar; the initial -1 makes the first call always
     * apply.
     */
    public int lastStatusBarTop = -1;

    /**
     * Whether the current refresh was started with the refresh animation. resetRefreshHeader
     * collapses the list's refresh header when it is set, and springs the pager back otherwise.
     */
    public boolean isRefreshAnimPending = false;

    public boolean isProgressShowing = false;

    public boolean isButtonSlideTop = false;

    /**
     * Background colors last applied on the CONCENTRATION tab; a top color of 0 means nothing is
     * cached. refreshColorBackground restores them when that tab is selected again.
     */
    public int cacheTopColor = 0;

    public int cacheBottomColor = 0;

    /**
     * One-shot flag that makes the next startRefreshFromTab on the CONCENTRATION tab skip its
     * scroll. openNewsLayout sets it, and setSkipNextScroll only stores it on that tab.
     */
    public boolean isSkipNextScroll = false;

    /**
     * While true, onPageScrolled forwards pager offsets to the tab strip. It is cleared after a
     * selection when the strip appearance is 1, and set again once the pager rests on
     * scrollTargetPosition.
     */
    public boolean isViewPagerScrolling = true;

    /**
     * Mirrors whether the current refresh is running, as reported through
     * changeRefreshBtnShowProgress. onSlideOut skips resetting the views while it is true, and
     * onRefreshFinish clears it.
     */
    public boolean isScrolledTop = false;

    /**
     * True between showNewsFeeds and toExit. onResume and onSlideIn restart the configuration
     * manager only while it is set, and syncPageActiveState passes it to every page.
     */
    public boolean isPageActive = false;

    /**
     * Height at which the content counts as collapsed, derived in setCollapseHeight. moveContent
     * caps its scroll at roughly this value and refuses to animate while it is 0.
     */
    public int newsContentCollapseHeight = 0;

    /**
     * Height last passed to setCollapseHeight; moveContent calls toExit when the visible panel
     * height drops to it.
     */
    public int collapseHeight = 0;

    /**
     * True only during the setSubTabSelected call that follows a user swipe in onPageSelected, so
     * isTabAnimating can report that the selection came from the pager.
     */
    public boolean isAnimatingTop = false;

    /**
     * 1 while the GIF animation is requested and 0 while it is stopped. startGifAnim and
     * stopGifAnim return early when the state already matches.
     */
    public int gifState = 0;

    /**
     * Full corner radius of the tab background in pixels. changeTabBgColor scales it by the
     * collapse fraction.
     */
    public int cornerRadius = OrientationUtil.getResources().getDimensionPixelOffset(R.dimen.ui_16_dp);

    /**
     * Keeps the sub-tab strip in step with the pager: drags record their start page, scrolls drive
     * the strip indicator, and a selection made by a user drag selects the matching tab and
     * reports the slide.
     */
    public final HwViewPager.OnPageChangeListener pageChangeListener = new HwViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging records the page the swipe started on, and idle clears it to -1.
            // onPageSelected relies on this value to tell user swipes from programmatic changes.
            if (state == HwViewPager.SCROLL_STATE_DRAGGING) {
                NewsListWithTabView.this.preSlidePosition = NewsListWithTabView.this.viewPage.getCurrentItem();
            } else if (state == HwViewPager.SCROLL_STATE_IDLE) {
                NewsListWithTabView.this.preSlidePosition = -1;
                if (NewsListWithTabView.this.subTabWidget != null) {
                    NewsListWithTabView.this.subTabWidget.setIsViewPagerScroll(false);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPix) {
            if (NewsListWithTabView.this.subTabWidget == null) {
                return;
            }
            // While syncing is on, the strip indicator follows the pager offset. Offsets of 0 at
            // the target page end a programmatic move and release the strip's scroll and click
            // flags.
            if (NewsListWithTabView.this.isViewPagerScrolling) {
                NewsListWithTabView.this.subTabWidget.setIsViewPagerScroll(true);
                NewsListWithTabView.this.subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
            }

            if (positionOffset == 0 && NewsListWithTabView.this.scrollTargetPosition == NewsListWithTabView.this.viewPage
                .getCurrentItem()) {
                NewsListWithTabView.this.isViewPagerScrolling = true;
                NewsListWithTabView.this.subTabWidget.setIsViewPagerScroll(false);
                NewsListWithTabView.this.subTabWidget.setSubTabClicked(false);
            }
        }

        @Override
        public void onPageSelected(int position) {
            LogUtil.i(TAG,
                "onPageSelected, position:" + position + ", mPreSlidePagePosition:" + NewsListWithTabView.this.preSlidePosition
                    + ", getSelectedSubTabPostion(): " + NewsListWithTabView.this.subTabWidget.getSelectedSubTabPostion());
            View currentFocus = NewsListWithTabView.this.findFocus();
            if (currentFocus != null) {
                LogUtil.i(TAG, "onPageSelected: currentFocus " + currentFocus);
                currentFocus.clearFocus();
            }
            // A selection without a recorded drag start came from code, for example from
            // setCurrentItem in onSubTabSelected, and needs no reverse update of the strip.
            if (NewsListWithTabView.this.preSlidePosition == -1 || NewsListWithTabView.this.presenter == null
                    || NewsListWithTabView.this.viewPage == null) {
                return;
            }
            // A swipe that ends on its starting page only re-selects the tab if the strip drifted.
            // Note that the page position is compared with the strip position, but the tab index
            // from the presenter is what gets selected.
            if (NewsListWithTabView.this.preSlidePosition == position) {
                int tabPosition = NewsListWithTabView.this.presenter.getTabIndex(position);
                if (NewsListWithTabView.this.subTabWidget.getSelectedSubTabPostion() != position) {
                    NewsListWithTabView.this.subTabWidget.setSubTabSelected(tabPosition);
                }
            } else {
                // A swipe to another page resets the panning parameter, selects the mapped tab
                // with isAnimatingTop raised for the duration of the call, and reports the old and
                // new tab keys.
                NewsListWithTabView.this.viewPage.setPanningParam(ScreenPaddingUtils.getPanningParam(true));
                int tabPosition = NewsListWithTabView.this.presenter.getTabIndex(position);
                NewsListWithTabView.this.isAnimatingTop = true;
                NewsListWithTabView.this.subTabWidget.setSubTabSelected(tabPosition);
                NewsReporter.getInstance()
                    .reportTabSlide(NewsListWithTabView.this.presenter.getTabKeyAt(NewsListWithTabView.this.preSlidePosition),
                        NewsListWithTabView.this.presenter.getTabKeyAt(position),
                        TargetManager.getInstance().getTargetPage(NewsListWithTabView.this.presenter.getTarget()));

                // For strip appearance 1, offset syncing stops after the selection and
                // scrollTargetPosition remembers where the pager is heading, so onPageScrolled can
                // turn syncing back on when it arrives.
                if (NewsListWithTabView.this.subTabWidget.getSubTabAppearance() == 1) {
                    NewsListWithTabView.this.isViewPagerScrolling = false;
                    NewsListWithTabView.this.scrollTargetPosition = position;
                }
                NewsListWithTabView.this.isAnimatingTop = false;
            }
        }
    };

    /**
     * Receives the pager's vertical slip offset. The progress switcher is moved so that its bottom
     * edge follows the offset, and the progress and refresh-button state change only when the
     * offset crosses 0.
     */
    public final LogExtUtil slideListener = new LogExtUtil() {
        @Override
        public void onSlip(float offSet) {
            if (NewsListWithTabView.this.tabProgressSwitcher != null) {
                // translationY equals offset minus the switcher height, so at offset 0 the
                // switcher sits exactly one height above its layout position; for example, height
                // 48 and offset 30 give -18.
                NewsListWithTabView.this.tabProgressSwitcher
                    .setTranslationY(offSet - (NewsListWithTabView.this.tabProgressSwitcher.getHeight() + 0));
            }
            // A positive offset opens the panel once: it shows the tab progress and disables the
            // refresh button. A zero or negative offset closes it once and re-enables the button.
            if (offSet > 0) {
                if (NewsListWithTabView.this.isPanelOpen) {
                    return;
                }
                NewsListWithTabView.this.showTabProgress();
                NewsListWithTabView.this.isPanelOpen = true;
                NewsListWithTabView.this.setRefreshBtnEnabled(false);
            } else {
                if (!NewsListWithTabView.this.isPanelOpen) {
                    return;
                }
                NewsListWithTabView.this.hideTabProgress();
                NewsListWithTabView.this.isPanelOpen = false;
                NewsListWithTabView.this.setRefreshBtnEnabled(true);
            }
        }
    };

    public Context context;

    public int topBarHeight;

    public int statusBarHeight;

    public int pullRefreshDis;

    public NewsListWithTabView(Context context) {
        this(context, null);
    }

    public NewsListWithTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The top bar, status bar and default pull-to-refresh distance (100 dp) are measured here.
     * getRefreshDisHeight replaces the pull distance from channel config on each slide-in.
     */
    public NewsListWithTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.topBarHeight = OrientationUtil.getResources().getDimensionPixelOffset(R.dimen.ui_88_dp);
        this.statusBarHeight = ResourceUtil.getStatusBarHeight(HiBoardAppUtils.getInstance().getAppContext());
        this.pullRefreshDis = ScreenUiUtils
            .dp2px(HiBoardAppUtils.getInstance().getAppContext(), 100.0F);
    }

    /**
     * In refresh mode the button starts a refresh. In to-top mode it resets the color background
     * scroll, scrolls the page to top or asks the listener to collapse through
     * onClickExitNewsEvent(false), and reports the click.
     */
    private void onRefreshBtnClick(View view) {
        LogUtil.i(TAG, "setNewsRefreshClickListener mIsBtnCanRefresh = " + canRefreshBtn, true);
        if (canRefreshBtn) {
            startRefresh();
        } else {
            resetBgScroll();
            onClickExitNewsEvent(false);
            reportCurrentTab();
        }
    }

    /**
     * Runs 500 ms after a retry tap. When the network is back the banner is hidden; otherwise the
     * retry text is restored in place of the loading text.
     */
    private void refreshNetStatusView() {
        if (NetworkUtils.isNetworkConnected(context)) {
            if (netStatusView != null) {
                netStatusView.setVisibility(View.GONE);
            }
        } else {
            if (netStatusText != null) {
                netStatusText.setText(getResources().getString(R.string.no_network_retry));
            }
        }
    }

    /**
     * Expected Y of the big picture below the status bar, the tab strip and the sticky news.
     * lastStickyNewsHeight is seeded from stickyHeight when it is still 0; for example, 80 + 120 +
     * 300 gives 500.
     */
    private int getBigPicDefaultY() {
        if (lastStickyNewsHeight == 0) {
            lastStickyNewsHeight = stickyHeight;
        }
        return statusBarHeight + subTabWidget.getHeight() + lastStickyNewsHeight;
    }

    /**
     * Finds the page view of the tab keyed CONCENTRATION and casts it to NewsListRecyclerView. It
     * returns null when the view is released, when there are no tabs, or when no such tab exists.
     */
    private NewsListRecyclerView getConcentrationView() {
        if (isViewDetached()) {
            return null;
        }
        ArrayList<NewsTabItem> beans = this.presenter.getTabs();
        if (beans.size() <= 0) {
            return null;
        }
        for (NewsTabItem newsListBean : beans) {
            if ("CONCENTRATION".equals(newsListBean.getTabKey())) {
                return ClassCastUtils.castClass(newsListBean.getPageView(), NewsListRecyclerView.class);
            }
        }
        return null;
    }

    /**
     * Sub position of the last tab the user left on, from DefaultTabHolder. It falls back to the
     * default tab when no key is stored or no current tab has that key; with duplicate keys the
     * first match wins.
     */
    private int getEndSlideTabSubPosition() {
        String lastTabKey = DefaultTabHolder.getLastTabKey();
        if (StringUtil.isEmptyString(lastTabKey)) {
            return this.defaultTab.getSubPosition();
        }
        List<NewsTabItem> newsListBeanList = this.presenter.getTabs().stream()
            .filter(bean -> bean.getTabKey().equals(lastTabKey)).collect(Collectors.toList());
        if (newsListBeanList != null && newsListBeanList.size() > 0) {
            return newsListBeanList.get(0).getSubPosition();
        }
        return this.defaultTab.getSubPosition();
    }

    private void getFeedsStickNewsScrollUp() {
        isNewsTopSwitchOn = ChannelConfig.getBoolean("feedsStickNewsScrollUp");

        LogUtil.i(TAG, "getFeedsStickNewsScrollUp, isNewsTopSwitch: " + isNewsTopSwitchOn, true);
    }

    /**
     * Reloads the pull distance in dp from config (default 100) and converts it to pixels. Below
     * 40 dp the small-distance flag is set, which turns off the pull-to-refresh translation in
     * handleDownScroll.
     */
    private void getRefreshDisHeight() {
        float pullDownDist = ChannelConfig.getFloat("feedsRefreshDis", 100.0F);
        pullRefreshDis = ScreenUiUtils
            .dp2px(HiBoardAppUtils.getInstance().getAppContext(), pullDownDist);
        if (tabProgressSwitcher == null) {
            return;
        }

        int minPullRefreshDis = ScreenUiUtils
            .dp2px(HiBoardAppUtils.getInstance().getAppContext(), 40.0F);
        if (pullRefreshDis < minPullRefreshDis) {
            isSmallPullDistance = true;
        }

        LogUtil.i(TAG, "getRefreshDisHeight, mPullRefreshDis: " + pullRefreshDis, true);
    }

    /**
     * Scroll span over which the title text stays white: the sticky news plus the color view,
     * capped by the screen height minus the title. For example, min(300 + 900, 2000 - 200) gives
     * 1200.
     */
    private int getTextColorChangeScrollY() {
        return Math.min(lastStickyNewsHeight + colorViewHeight, ScreenUiUtils.getScreenHeight() - titleHeight);
    }

    /**
     * Returns the inner XRecyclerView of the current tab. The hot-news page is checked first, then
     * any page that NewsTabUtils accepts as a news list; otherwise it returns null, and also when
     * the view is released.
     */
    private XRecyclerView getXRecyclerView() {
        if (isViewDetached()) {
            return null;
        }
        NewsTabItem currentBean = this.getCurrentBean();
        if (currentBean.getPageView() instanceof HotNewsListRecyclerView) {
            HotNewsListRecyclerView hotNewsRecyclerView = (HotNewsListRecyclerView) currentBean.getPageView();
            if (hotNewsRecyclerView != null) {
                return hotNewsRecyclerView.getRecyclerView();
            }
        }

        if (NewsTabUtils.isNewsListTab(currentBean.getTabKey(), currentBean.getTabType(), currentBean.getFlowId())) {
            NewsListRecyclerView recyclerView = ClassCastUtils.castClass(currentBean.getPageView(),
                NewsListRecyclerView.class);
            if (recyclerView != null) {
                return recyclerView.getRecyclerView();
            }
        }
        return null;
    }

    /**
     * Only in restricted mode does it ask the refresh manager to refresh the TARGET_HIBOARD
     * target. switchToNewsNotInFeeds posts it to run after the layout has been opened.
     */
    public static void refreshHiBoardTarget() {
        if (DeviceStateUtils.isRestrictedMode(HiBoardAppUtils.getInstance().getAppContext())) {
            NewsRefreshManager.getInstance().refreshTarget(TargetManager.Target.TARGET_HIBOARD);
        }
    }

    /**
     * Starts a refresh from source 1 with the animation flag set, so resetRefreshHeader later
     * collapses the list header instead of springing the pager back.
     */
    private void refreshWithAnim() {
        isRefreshAnimPending = true;
        setRefreshIconState(1);
    }

    /**
     * The corner size is applied in every case. Outside the news activity it also updates the
     * collapse view, the left and right margins of the tab background, the UI style margins and
     * the base colors.
     */
    private void setBgMargin(int leftMargin) {
        if (getNewsTabBg() != null) {
            getNewsTabBg().setCornerSize(cornerRadius);
        }
        if (!TargetManager.getInstance().isNewsActivity(target)) {
            updateCollapseView();
            if (getNewsTabBg() != null && getNewsTabBg().getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getNewsTabBg()
                    .getLayoutParams();
                layoutParams.leftMargin = leftMargin;
                layoutParams.rightMargin = leftMargin;
                getNewsTabBg().setLayoutParams(layoutParams);
            }
            setUiStyleLayoutParams(leftMargin);
            initBgColor();
        }
    }

    /**
     * Derives the collapse height from the content height. Example: screen 2000, content 1500
     * gives offset 500; with titleHeight 200, bean hide 100 and scroll-big 150, the thresholds are
     * 300 and 450, so the result is 300 + 150 + ONE_DP.
     */
    private void setCollapseHeight(int newsContentHeight) {
        collapseHeight = newsContentHeight;
        int offSet = ScreenUiUtils.getScreenHeight() - newsContentHeight;
        int collapse = titleHeight;
        // collapseHeight has already been stored above, so the remembered content height survives
        // even when no current tab exists yet.
        if (getCurrentBean() == null) {
            LogUtil.i(TAG, "setCollapseHeight error no CurrentBean\u3002", true);
            return;
        }
        int hideHeight = titleHeight + getCurrentBean().getHideHeight();
        int scrollBigHeight = hideHeight + getCurrentBean().getScrollBigHeight();
        LogUtil.d(TAG, "setCollapseHeight newsContentCollapseHeight: " + newsContentHeight + " offSet: " + offSet
            + " mTitleHeight:" + titleHeight + " hideHeight:" + hideHeight + " ScrollBigHeight:" + scrollBigHeight);
        if (offSet > hideHeight) {
            collapse += getCurrentBean().getHideHeight();
        }
        newsContentCollapseHeight = offSet > scrollBigHeight
            ? collapse + (getCurrentBean().getScrollBigHeight() + ONE_DP) : collapse;
        updateStickyState();
        updateCollapseView();
        // Re-running moveContent with the current top applies the new collapse height to scroll,
        // colors and scaling; a top of 0 is passed straight through, otherwise the view's window Y
        // is used.
        if (currentContentTop == 0) {
            moveContent(0);
        } else {
            moveContent(getViewLocation(this)[1]);
        }
    }

    /**
     * The end margin is the background margin minus the screen padding. A start margin is added
     * only on tablets or expanded foldables, and the search view gets a fixed 16 dp margin.
     */
    private void setHeadTitleMargin(int margin) {
        int endMargin = margin - ScreenPaddingUtils.getScreenPadding();
        int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.ui_16_dp);
        if (newsHead != null
                && ClassCastUtils.castClass(newsHead.getLayoutParams(), RelativeLayout.LayoutParams.class) != null) {
            RelativeLayout.LayoutParams params = ClassCastUtils.castClass(newsHead.getLayoutParams(),
                RelativeLayout.LayoutParams.class);
            params.setMarginStart(DeviceManagerUtils.isTabletOrTahitiExpand() ? endMargin - dimensionPixelOffset : 0);
            params.setMarginEnd(endMargin);
            newsHead.setLayoutParams(params);
            // One-shot layout listener: it removes itself on the first pass and then positions the
            // guide tips next to the favorites, slide-top or source icon, whose final positions
            // are known only after layout.
            newsHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (newsHead == null) {
                        return;
                    }
                    newsHead.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (NewsFeedUtils.isInNewsFeeds(target)) {
                        View guideTips = rootView.findViewById(R.id.news_slide_top_guidetips);
                        if (guideTips != null) {
                            NewsLayoutHelper.layoutSlideTopGuide(target, guideTips,
                                Utils.isChinaRegion() ? favoritesIcon : slideTopIcon);
                        }
                        View sourceTips = rootView.findViewById(R.id.news_feed_source_tips);
                        if (sourceTips != null && !Utils.isChinaRegion()) {
                            NewsLayoutHelper.layoutFeedSourceTips(target, sourceTips, sourceIcon);
                        }
                    }
                }
            });
        }
        if (searchView != null) {
            searchView.setLayoutMargin(dimensionPixelOffset);
        }
    }

    /**
     * The switcher shows one of three children: the to-top icon when the button is in to-top mode,
     * a progress bar while refreshing, or the refresh icon. The child at index 0 is checked so the
     * same view is not inflated again.
     */
    private void setRefreshBtnShowProgress(boolean isShowProgress) {
        LogUtil.d(TAG, "setRefreshBtnShowProgress, isShowProgress:" + isShowProgress);
        if (refreshButton == null) {
            return;
        }
        if (refreshProgressSwitcher == null) {
            refreshProgressSwitcher = rootView.findViewById(R.id.iv_news_refresh_progressbar);
        }
        // In to-top mode the progress request is ignored entirely; only the icon and its content
        // description change.
        if (!canRefreshBtn) {
            if (refreshProgressSwitcher.getChildAt(0) == null || refreshProgressSwitcher.getChildAt(0) != toTopIcon) {
                initToTopIcon();
                refreshProgressSwitcher.setView(toTopIcon);
            }
            refreshButton.setContentDescription(ResourceUtil.getText(R.string.news_stick));
            return;
        }
        if (refreshIcon == null) {
            refreshIcon = new ImageView(context);
            refreshIcon.setBackgroundResource(R.drawable.icon_vector_refresh);
        }
        if (refreshProgressSwitcher == null) {
            return;
        }
        // The progress bar is inflated only when the current child is not already one. Going back
        // to idle replaces the child with a fresh refresh icon and re-enables the button.
        if (isShowProgress && !(refreshProgressSwitcher.getChildAt(0) instanceof HwProgressBar)) {
            refreshProgressSwitcher.inflateView(context, R.layout.hw_progressbar_layout, R.id.progressbar);
        }
        if (!isShowProgress && !(refreshProgressSwitcher.getChildAt(0) instanceof ImageView)) {
            refreshIcon = new ImageView(context);
            refreshIcon.setBackgroundResource(R.drawable.icon_vector_refresh);
            refreshProgressSwitcher.setView(refreshIcon);
            refreshButton.setContentDescription(ResourceUtil.getText(R.string.refresh_button_content_descript));
            setRefreshBtnEnabled(true);
        }
    }

    /**
     * The guide is inflated from its ViewStub on first use. After inflation the stub is gone from
     * the hierarchy, so later calls only look up refresh_btn_tips.
     */
    private void setRefreshGuideVisibility(int visibility) {
        if (refreshGuideView == null) {
            ViewStub viewStub = rootView.findViewById(R.id.view_stub_news);
            if (viewStub != null) {
                viewStub.inflate();
            }
            refreshGuideView = rootView.findViewById(R.id.refresh_btn_tips);
        }
        if (refreshGuideView != null) {
            refreshGuideView.setVisibility(visibility);
        }
    }

    private void setUiStyleVisible(int visibility) {
        if (uiStyleView != null) {
            uiStyleView.setVisibility(visibility);
        }
    }

    /**
     * Hands the background margin, the collapse fraction and the tab background to the current
     * page so it can pad its content; nothing happens without RelativeLayout params on the
     * background.
     */
    private void setViewPagerPadding(float fraction) {
        if (getNewsTabBg() == null) {
            return;
        }
        if (getNewsTabBg().getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            NewsPageView pageView = getCurrentPageView();
            if (pageView != null) {
                pageView.setContentPadding(bgMargin, fraction, getNewsTabBg());
            }
        }
    }

    /**
     * Reloads both base colors. The tab background starts at the drawer color, and
     * changeTabBgColor later interpolates between the two by collapse fraction.
     */
    public void initBgColor() {
        if (getNewsTabBg() == null) {
            LogUtil.e(TAG, "initBgColor error mViewNewsFeedBackground is null");
            return;
        }
        this.drawerBgColor = HiBoardAppUtils.getInstance().getAppContext()
            .getColor(R.color.news_drawer_layout_bg);
        this.backgroundColor = HiBoardAppUtils.getInstance().getAppContext().getColor(R.color.color_background);
        getNewsTabBg().setBackgroundColor(this.drawerBgColor);
        getNewsTabBg().setBlurBgColor(this.drawerBgColor);
    }

    /**
     * Recomputes margins and colors after a size or layout change. initView, setContainerPadMargin
     * and onConfigurationChange call it, and it needs the presenter because it reads the current
     * tab.
     */
    public final void initSize() {
        bgMargin = ScreenPaddingUtils.getBgMargin();
        LogUtil.i(TAG, "initSize\uff0cmBgMargin \uff1a " + bgMargin, true);

        // On phones a background margin above 150 px is replaced with the fast main-view margin
        // from ViewUtils; tablets and expanded foldables keep the value from ScreenPaddingUtils.
        if ((!DeviceManagerUtils.isTabletOrTahitiExpand()) && (bgMargin > 150)) {
            bgMargin = ViewUtils.getMainViewMarginFast(true);
            LogUtil.i(TAG, "initSize\uff0cmBgMargin \uff1a " + bgMargin, true);
        }

        if (viewPage != null) {
            viewPage.resetLayout();
            viewPage.setPanningParam(bgMargin);
        }

        initStatusBarHeight();
        setHeadTitleMargin(bgMargin);
        changeSubTabColor(isTextColorWhiteAndVisible());
        if (Utils.isChinaArea()) {
            if (favoritesIcon != null) {
                initFavoritesAndHistory(isTextColorWhiteAndVisible());
            }
            updateUiStyle(ScreenPaddingUtils.getUiStyle());
        } else {
            if (slideTopIcon != null) {
                initSlideTopView(isTextColorWhiteAndVisible());
            }
            if (sourceIcon != null) {
                initSourceAndListenerView(isTextColorWhiteAndVisible());
            }
        }
        setSourceIconVisible("CONCENTRATION".equals(getCurrentBean().getTabKey()));
        setBgMargin(bgMargin);
    }

    /**
     * The click handlers call onConfigureClick and onRefreshViewClick. initNetStatusView must have
     * found both views first, or nothing is wired.
     */
    public final void initNetStatusEvent() {
        LogUtil.d(TAG, "initNetStatusEvent enter");
        if (configureView == null || refreshView == null) {
            LogUtil.w(TAG, "initNetStatusEvent View == null");
            return;
        }

        configureView.setOnClickListener(view -> onConfigureClick(view));
        refreshView.setOnClickListener(view -> onRefreshViewClick(view));
    }

    /**
     * Shown only outside China region and code, while the slide-top tip is hidden, inside feeds,
     * and neither in restricted mode nor in China area. Message 110 is scheduled 5000 ms later.
     */
    public final void showFeedSourceGuide() {
        if (!Utils.isChinaRegion() && !Utils.isChinaCode() && slideTopGuideTips.getVisibility() != View.VISIBLE) {
            if (!NewsFeedUtils.isInNewsFeeds(target)) {
                return;
            }
            if (DeviceStateUtils.isRestrictedMode(context) || Utils.isChinaArea()) {
                return;
            }
            LogUtil.i(TAG, "showFeedSourceGuide mViewStubNews set visible", true);
            if (feedSourceTips == null) {
                feedSourceTips = rootView.findViewById(R.id.news_feed_source_tips);
            }
            NewsLayoutHelper.layoutFeedSourceTips(target, feedSourceTips, sourceIcon);
            feedSourceTips.updateTips();
            feedSourceTips.setVisibility(View.VISIBLE);
            presenter.sendEmptyMessageDelayedCustom(110, 5000);
        }
    }

    public void smoothScrollListToTop() {
        NewsPageView pageView = getCurrentPageView();
        if (pageView == null) {
            LogUtil.w(TAG, "smoothScrollListToTop error,pageView is null.");
            return;
        }
        pageView.smoothScrollToTop();
    }

    /**
     * Sets gifState to 1 and replaces a pending message 10094 with message 10095 on the presenter
     * handler. stopGifAnim does the reverse, so only the most recent request stays queued.
     */
    public final void startGifAnim() {
        if (gifState == 1) {
            return;
        }
        gifState = 1;
        if (presenter == null) {
            return;
        }
        presenter.removeMessage(10094);
        presenter.getHandler().sendEmptyMessage(10095);
        LogUtil.d(TAG, "startGifAnim");
    }

    /**
     * Unlike startGifAnim, it does not check the presenter for null before using it.
     */
    public final void stopGifAnim() {
        if (gifState == 0) {
            return;
        }
        gifState = 0;
        presenter.removeMessage(10095);
        presenter.getHandler().sendEmptyMessage(10094);
        LogUtil.d(TAG, "stopGifAnim");
    }

    /**
     * Inflates the network banner stub on first use and looks up the retry, configure and text
     * views. Mirror-language layouts get a mirrored arrow icon.
     */
    public final void initNetStatusView() {
        LogUtil.d(TAG, "initNetStatusView entering");
        if (rootView == null) {
            LogUtil.w(TAG, "initNetStatusView mRootView == null");
            return;
        }
        if (this.netStatusView == null) {
            ViewStub viewStub = rootView.findViewById(R.id.view_stub_news_activity_netstatus);
            if (viewStub != null) {
                viewStub.inflate();
            }
            netStatusView = rootView.findViewById(R.id.news_activity_netstatus);
        }
        if (this.refreshView == null) {
            refreshView = rootView.findViewById(R.id.news_activity_refresh);
        }

        if (this.configureView == null) {
            configureView = rootView.findViewById(R.id.news_activity_configure);
        }

        if (Utils.isMirrorLanguage()) {
            ImageView arrow = rootView.findViewById(R.id.newsactivity_arrow);
            if (arrow != null) {
                arrow.setImageResource(R.drawable.ic_next_concent_dark_mirror);
            }
        }
        if (this.netStatusText == null) {
            netStatusText = rootView.findViewById(R.id.news_activity_refresh_textview);
        }
        netStatusText.setText(getResources().getString(R.string.no_network_retry));
    }

    /**
     * Called when a drag ends, through springBackFresh. A pull deeper than 40 dp animates to 40 dp
     * and refreshes; a shallower pull springs back over 300 ms. The returned animator is built but
     * not started here, and it is null when one is already running or nothing is pulled.
     */
    public ObjectAnimator stopScroll() {
        if (topAnimator != null && topAnimator.isRunning()) {
            return null;
        }
        float startTansY = viewPage.getTranslationY();
        if (startTansY <= 0) {
            return null;
        }
        LogUtil.i(TAG, "stopScroll translationY: " + startTansY, true);
        int slideDistance = ScreenUiUtils.dp2px(HiBoardAppUtils.getInstance().getAppContext(), 40.0F);
        if (startTansY > slideDistance) {
            startRefreshAnim(startTansY, slideDistance);
        } else {
            startTopAnim(startTansY, TOP_ANIMATION_DURATION);
        }
        return topAnimator;
    }

    /**
     * adjustHeadMargin runs right after the head lookup, so the head sits below the status bar.
     * China area gets the favorites menu icon and other areas the slide-top icon; the source icon
     * is set up in both cases.
     */
    public void initNewsHead() {
        LogUtil.d(TAG, "initNewsHead enter");
        if (rootView == null) {
            LogUtil.w(TAG, "initNewsHead mRootView == null");
            return;
        }
        newsHead = rootView.findViewById(R.id.main_news_list_head_with_tab);
        tabProgressSwitcher = rootView.findViewById(R.id.tab_view_progressbar_switcher);
        adjustHeadMargin();

        subTabWidget = rootView.findViewById(R.id.nl_news_heard_sub_tab);
        subTabWidget.setClickable(true);
        favoritesIcon = rootView.findViewById(R.id.im_new_favorites_and_history);
        slideTopIcon = rootView.findViewById(R.id.im_new_slide_top);

        if (Utils.isChinaArea()) {
            initFavoritesAndHistory(false);
        } else {
            initSlideTopView(false);
        }

        sourceIcon = rootView.findViewById(R.id.im_new_source);
        initSourceAndListenerView(false);
        searchView = rootView.findViewById(R.id.view_news_tab_search_view);
        searchView.setFocusable(false);
    }

    /**
     * The refresh button starts in its idle icon and is laid out by NewsLayoutHelper; in the news
     * activity it is made visible.
     */
    public final void initRefreshButton() {
        if (rootView == null) {
            return;
        }
        refreshButton = rootView.findViewById(R.id.iv_news_refresh);
        setRefreshBtnShowProgress(false);
        NewsLayoutHelper.layoutRefreshButton(context, refreshButton);

        if (isNewsActivity()) {
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With six or more tabs the leading padding (the right side in RTL) is 0; with fewer tabs it
     * is 24 dp. The trailing side keeps its padding in both cases.
     */
    public final void setSubTabPadding() {
        View layout = subTabWidget.getSubTabViewContainer();
        if (layout == null) {
            return;
        }
        ArrayList<NewsTabItem> mBeanList = this.presenter.getTabs();
        if (mBeanList != null && mBeanList.size() >= 6) {
            if (LanguageUtil.isRtl()) {
                layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), 0, layout.getPaddingBottom());
            } else {
                layout.setPadding(0, layout.getPaddingTop(), layout.getPaddingRight(), layout.getPaddingBottom());
            }
        } else {
            int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.ui_24_dp);
            if (LanguageUtil.isRtl()) {
                layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), padding, layout.getPaddingBottom());
            } else {
                layout.setPadding(padding, layout.getPaddingTop(), layout.getPaddingRight(), layout.getPaddingBottom());
            }
        }
    }

    public void initSearchView() {
        if (searchView == null) {
            LogUtil.w(TAG, "initSearchView fail");
            return;
        }
        LogUtil.d(TAG, "initSearchView");
        searchView.setClickListener(this.presenter);
        searchView.setTarget(target);
    }

    /**
     * Leaving the page stops configuration updates and hides the refresh tip. Unless a spring-back
     * is already heading to 0, it cancels any translation, jumps the pager to 0 with a zero-length
     * animation and posts MainRefreshEvent 8.
     */
    public void toExit() {
        LogUtil.i(TAG, "toExit, mEnd: " + targetScrollY, true);
        isPageActive = false;
        ConfigurationManager.getInstance().stop();
        hideTitle();
        if (targetScrollY == 0) {
            return;
        }
        if (topAnimator != null) {
            topAnimator.cancel();
        }
        topAnimator = startTopAnim(viewPage.getTranslationY(), 0);
        topAnimator.start();
        isExitAnimRunning = true;
        EventBus.getDefault().post(new MainRefreshEvent(8));
    }

    /**
     * The strip's scroll container reports its scroll changes to the presenter's listener; nothing
     * is registered if the widget has no container.
     */
    public final void initSubTabContainer() {
        subContainer = subTabWidget.getSubTabViewContainer();
        if (subContainer != null) {
            subContainer.setOnScrollChangeListener(presenter.getScrollChangeListener());
        }
    }

    /**
     * Collapses the list refresh header (immediately for CONCENTRATION, after 200 ms otherwise),
     * then shrinks the finish text from its measured height to 0 over 200 ms and scrolls the
     * sticky news.
     */
    public void animateRefreshTitle() {
        if (getCurrentPageView() == null || getCurrentPageView().getReportArgBean() == null) {
            return;
        }
        if (TextUtils.equals("CONCENTRATION", getCurrentPageView().getReportArgBean().getTabKey())) {
            resetRefreshHeader(isRefreshAnimPending, 0L);
        } else {
            resetRefreshHeader(isRefreshAnimPending, 200L);
        }
        int height = measureTabHeight(refreshFinishText);
        if (height <= 0) {
            return;
        }
        titleAnimator = ValueAnimator.ofInt(height, 0);
        titleAnimator.setDuration(200L);
        titleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                if (refreshFinishText != null) {
                    refreshFinishText.setVisibility(View.GONE);
                }
            }
        });
        titleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (refreshFinishText == null || animation == null) {
                    return;
                }
                ViewGroup.LayoutParams mParams = Utils
                    .uncheckedCast(refreshFinishText.getLayoutParams());
                Object value = animation.getAnimatedValue();
                if (!(value instanceof Integer)) {
                    return;
                }
                mParams.height = (Integer) value;
                refreshFinishText.setLayoutParams(mParams);
                // Once the height reaches 0 the text is hidden and its height restored, so the
                // next showRefreshFinishTips starts from full size.
                if (mParams.height == 0) {
                    refreshFinishText.setVisibility(View.GONE);
                    mParams.height = height;
                    refreshFinishText.setLayoutParams(mParams);
                }
            }
        });
        titleAnimator.start();
        // The sticky-news scroll runs in parallel with the shrink and uses the last sticky height
        // reported by changeColorBackgroundHeight.
        startRefreshFromTab(stickyHeight, 200);
    }

    /**
     * Leaving the top position posts NewsEvent 8, hides the refresh tip, clears the in-feeds state
     * everywhere, runs the leave-fullscreen path and informs the window manager and presenter.
     */
    public void onNotTop() {
        LogUtil.i(TAG, "notTop");
        EventBus.getDefault().post(new NewsEvent(8));
        hideTitle();
        setInNewsFeeds(false);
        doFullScreenSlideEvent(false, false);
        NewsWindowManager.getInstance().onLeaveFeeds();
        if (presenter != null) {
            presenter.onNotTop();
        }
    }

    /**
     * Asks the listener to open the layout and marks the next sticky scroll to be skipped, so
     * opening does not also scroll the list.
     */
    public void openNewsLayout() {
        if (serviceListener != null) {
            serviceListener.layoutScrollToOpen();
        }
        setSkipNextScroll(true);
    }

    /**
     * Does nothing when the status bar is hidden. Otherwise the status bar view is sized to the
     * top bar plus the status bar height, and the params are written only when the height differs.
     */
    public void adjustStatusBar() {
        if (ScreenPaddingUtils.isStatusBarHidden()) {
            return;
        }
        if (statusBarView == null) {
            statusBarView = rootView.findViewById(R.id.news_statusbar);
        }
        if (statusBarView == null) {
            return;
        }

        int barHeight = topBarHeight + statusBarHeight;
        if (statusBarView.getHeight() != barHeight) {
            RelativeLayout.LayoutParams mStatusBarParams = ClassCastUtils
                .castClass(statusBarView.getLayoutParams(), RelativeLayout.LayoutParams.class);
            if (mStatusBarParams != null && mStatusBarParams.height != barHeight) {
                mStatusBarParams.height = barHeight;
                statusBarView.setLayoutParams(mStatusBarParams);
            }
        }
        statusBarView.setVisibility(View.VISIBLE);
    }

    public final void initTips() {
        LogUtil.d(TAG, "initTips enter");
        if (rootView == null) {
            LogUtil.w(TAG, "initTips mRootView == null");
            return;
        }
        if (slideTopGuideTips == null) {
            slideTopGuideTips = rootView.findViewById(R.id.news_slide_top_guidetips);
        }

        if (feedSourceTips == null) {
            feedSourceTips = rootView.findViewById(R.id.news_feed_source_tips);
        }
    }

    /**
     * Setup order matters: head and banners first, then the pager and background views, then the
     * presenter. Tabs are added before the adapter is set, because addSubTabs fills defaultTab,
     * which setCurrentItem reads.
     */
    public final void initView() {
        LogUtil.d(TAG, "initView enter");
        if (rootView == null) {
            LogUtil.w(TAG, "initView mRootView == null");
            return;
        }

        initNewsHead();
        initTips();
        initNetStatusView();
        initNetStatusEvent();
        NewsViewInitializer.init();
        this.drawerBgColor = HiBoardAppUtils.getInstance().getAppContext()
            .getColor(R.color.news_drawer_layout_bg);
        this.backgroundColor = HiBoardAppUtils.getInstance().getAppContext().getColor(R.color.color_background);

        viewPage = rootView.findViewById(R.id.vp_main_news_list);
        statusBarView = rootView.findViewById(R.id.news_statusbar);
        newsBgLayout = rootView.findViewById(R.id.rl_news_bg);
        newsTabBg = rootView.findViewById(R.id.view_news_tab_background);
        uiStyleView = rootView.findViewById(R.id.news_ui_show);
        refreshProgressSwitcher = rootView.findViewById(R.id.iv_news_refresh_progressbar);
        refreshFinishText = rootView.findViewById(R.id.news_refresh_finish_textview);
        colorBackground = rootView.findViewById(R.id.news_color_background);

        minTabTextSize = ResourceUtil.getDimensionPixelSize(R.dimen.ui_16_dp);
        maxTabTextSize = ResourceUtil.getDimensionPixelSize(R.dimen.emui_text_size_headline8);

        // the presenter registers itself on this view through setPresenter
        new NewsListPresenter(this, getTarget(), getSourceNum());
        // These icon listeners rely on the presenter field, which was set during the constructor
        // call just above.
        slideTopIcon.setOnClickListener(presenter);
        sourceIcon.setOnClickListener(presenter);
        favoritesIcon.setOnClickListener(presenter);

        initSearchView();
        initSubTabContainer();

        // The first pass adds every tab and lets the default tab slide into view; refreshSubTabs
        // later adds tabs again while skipping CONCENTRATION.
        addSubTabs(false, true);

        viewPage.setAdapter(presenter.getPagerAdapter());
        viewPage.setCurrentItem(this.defaultTab.getSubPosition());
        viewPage.addOnPageChangeListener(pageChangeListener);
        viewPage.setSlipListener(slideListener);
        viewPage.setTarget(target);
        presenter.start();

        // initSize runs after presenter.start because it reads the current tab to decide the
        // source icon visibility.
        initSize();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        screenPadding = ScreenPaddingUtils.getScreenPadding();
        screenWidthDiff = ScreenUiUtils.getRealScreenWidth() - ScreenPaddingUtils.getBgMargin();
        LogUtil.i(TAG, "initView end,mDefaultBean:" + defaultTab, true);
    }

    /**
     * Synchronous setup: binds the configuration manager, clears old children, inflates the layout
     * into this view and initializes it. It then schedules message 10094 and a reset of gifState
     * to 0 after 3000 ms.
     */
    public void initViewLater() {
        LogUtil.i(TAG, "initViewLater");

        ConfigurationManager.getInstance().init(TargetManager.getInstance().getTargetPage(target), serviceListener);
        ConfigurationManager.getInstance().bindView(this);

        // Removing old children lets this method run again without stacking two copies of the
        // layout.
        if (getChildCount() > 0) {
            removeAllViews();
        }

        if (context != null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.intelligent_main_news_list, this, true);
            initView();
        }
        initRefreshButton();
        bindRefreshClick();
        initRefreshTimer();
        presenter.sendEmptyMessageDelayedCustom(10094, 3000);
        presenter.getHandler().postDelayed(() -> gifState = 0, 3000L);
    }

    /**
     * Asynchronous variant: the layout is inflated off the main layout path with no parent and
     * added here on the UI thread. After the same setup as the synchronous path it becomes visible
     * and notifies initHandler.
     */
    public void initViewLater(final NewsInitCallBack initHandler) {
        LogUtil.i(TAG, "initViewLater newsInitCallBack");
        ConfigurationManager.getInstance().init(TargetManager.getInstance().getTargetPage(target), serviceListener);
        ConfigurationManager.getInstance().bindView(this);
        if (context == null) {
            LogUtil.e(TAG, "initViewLater mContext is null.");
            return;
        }
        if (getChildCount() > 0) {
            removeAllViews();
        }
        AsyncLayoutInflater asyncInflater = new AsyncLayoutInflater(context);
        asyncInflater.inflate(R.layout.intelligent_main_news_list, null, (view, resid, parent) -> {
            LogUtil.i(TAG, "initViewLater, AsyncLayoutInflate Finished");
            ViewUtils.runOnUiThread(() -> {
                rootView = view;
                addView(view);
                initView();
                initRefreshButton();
                bindRefreshClick();
                initRefreshTimer();
                presenter.sendEmptyMessageDelayedCustom(10094, 3000);
                presenter.getHandler().postDelayed(() -> gifState = 0, 3000L);
                setVisibility(VISIBLE);
                initHandler.initFinish();
            });
        });
    }

    /**
     * True when a collapse height exists and reaches title + hide + scroll-big height of the
     * current tab, which matches the largest branch in setCollapseHeight.
     */
    public boolean isScrolledPastCollapse() {
        return newsContentCollapseHeight != 0 && getCurrentBean() != null && newsContentCollapseHeight >= titleHeight
                + getCurrentBean().getHideHeight() + getCurrentBean().getScrollBigHeight();
    }

    public final boolean isRefreshing() {
        if (getCurrentPageView() == null || getCurrentPageView().getReportArgBean() == null) {
            return false;
        }
        return REFRESH_STATE_RUNNING.equals(getCurrentPageView().getReportArgBean().getRefreshState());
    }

    /**
     * True when a day interval is configured and more than that many days have passed since the
     * stored toast time. Example: interval "2" and a stored time three days ago give true; an
     * empty or missing config gives 0 and false; with no stored time (0) any positive interval
     * gives true.
     */
    public final boolean isNeedToast() {
        long time = SharedPrefsUtils
            .getLongPreference(context, HiBoardConstants.HIBOARD_PAKAGENAME,
                "toast_slide_down_more_time", 0L);
        String day = ChannelConfig.getString("feedsScrollDownMsgDisplayInterval");
        int intervalDay;
        if (day == null || TextUtils.isEmpty(day)) {
            intervalDay = 0;
        } else {
            intervalDay = NumberUtils.parseInt(day);
        }

        boolean hadDisplayToday = false;

        if (intervalDay > 0 && (System.currentTimeMillis() - time > intervalDay * ONE_DAY_MILLSECS)) {
            hadDisplayToday = true;
        }

        LogUtil.i(TAG, "isNeedToast equalsToday: " + hadDisplayToday, true);
        return hadDisplayToday;
    }

    /**
     * showRefreshFinishTips
     *
     * @param isSuccess 是否刷新成功
     * @param tips 刷新提示文本
     */
    public void showRefreshFinishTips(boolean isSuccess, String tips) {
        // Only in full-screen news does it show the finish text with a success or failure
        // background. Message 129 is scheduled 800 ms later; setRefreshIconState removes it when a
        // new refresh starts.
        LogUtil.i(TAG, "showRefreshFinishTips" + NewsStatusManager.getInstance().isInNewsFullScreen(), true);

        if (!NewsStatusManager.getInstance().isInNewsFullScreen()) {
            LogUtil.i(TAG, "showRefreshFinishTips isNoNewsFeeds");
            return;
        }
        if (refreshFinishText != null) {
            LogUtil.i(TAG, "showRefreshFinishTips" + NewsStatusManager.getInstance().isInNewsFullScreen());
            NewsLayoutHelper.layoutRefreshFinishText(refreshFinishText);
            refreshFinishText.setVisibility(View.VISIBLE);
            refreshFinishText.setText(tips);
            refreshFinishText.setBackgroundResource(!isSuccess
                ? R.drawable.bg_double_color_news_refresh_finish_fail
                : R.drawable.bg_double_color_news_refresh_finish_success);
            presenter.sendEmptyMessageDelayedCustom(129, 800);
        }
    }

    /**
     * Uses getLocalVisibleRect, which reports whether any part of the search view is visible on
     * screen.
     */
    public final boolean isSearchViewVisible() {
        if (searchView == null) {
            return false;
        }
        return searchView.getLocalVisibleRect(new Rect());
    }

    /**
     * Only logs ACTION_DOWN; dispatch itself goes unchanged to the superclass.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.d(TAG, "dispatchTouchEvent, ACTION_DOWN ");
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Lazily builds the adapter through which the host moves the panel: move goes to moveContent,
     * setParentMinHeight to setCollapseHeight, scroll remainders to handleDownScroll and
     * consumeUpScroll, and the drag release to stopScroll.
     */
    public ContentMoveAnimInterface getAnimApi() {
        if (animApi == null) {
            animApi = new ContentMoveAnimInterface() {

                @Override
                public void move(int top) {
                    LogUtil.d(TAG, "getAnimApi move  top: " + top);
                    moveContent(top);
                }

                @Override
                public int setParentMinHeight(int newsContentHeight) {
                    LogUtil.i(TAG, "getAnimApi setParentMinHeight  height: " + newsContentHeight, true);
                    // A content height taller than the screen is capped at the screen height
                    // before the collapse height is derived from it.
                    int height = newsContentHeight > ScreenUiUtils.getScreenHeight()
                            ? ScreenUiUtils.getScreenHeight() : newsContentHeight;
                    setCollapseHeight(height);
                    return newsContentCollapseHeight;
                }

                @Override
                public int onDispatchDownScroll(int dyUnconsumed) {
                    return handleDownScroll(dyUnconsumed);
                }

                @Override
                public int onDispatchUpScroll(int dyUnconsumed) {
                    return consumeUpScroll(dyUnconsumed);
                }

                @Override
                public ObjectAnimator springBackFresh() {
                    return stopScroll();
                }
            };
        }
        return animApi;
    }

    /**
     * Returns an empty placeholder item instead of null when there is no presenter or no tab, so
     * callers can read its fields. Otherwise the pager's current page is mapped to a tab index.
     */
    public NewsTabItem getCurrentBean() {
        if (presenter == null) {
            return new NewsTabItem();
        }
        ArrayList<NewsTabItem> list = presenter.getTabs();
        if (list.isEmpty()) {
            return new NewsTabItem();
        }
        return list.get(presenter.getTabIndex(viewPage.getCurrentItem()));
    }

    public int getCurrentPagePosition() {
        if (viewPage == null) {
            return 0;
        }
        return viewPage.getCurrentItem();
    }

    public NewsPageView getCurrentPageView() {
        if (isViewDetached()) {
            return null;
        }
        return getCurrentBean().getPageView();
    }

    /**
     * Returns the page of the first tab that NewsTabUtils accepts as a news list, regardless of
     * the current page; it is null when none qualifies or the view is released.
     */
    public NewsListRecyclerView getDefaultNewsView() {
        if (isViewDetached()) {
            return null;
        }
        for (NewsTabItem bean : presenter.getTabs()) {
            if (NewsTabUtils.isNewsListTab(bean.getTabKey(), bean.getTabType(), bean.getFlowId())) {
                return ClassCastUtils.castClass(bean.getPageView(), NewsListRecyclerView.class);
            }
        }
        return null;
    }

    public String getDefaultTabKey() {
        NewsTabStyle style = defaultTab;
        if (style == null) {
            return "";
        }
        return style.getTabKey();
    }

    public int getNewsHeadHeight() {
        return newsHead != null ? newsHead.getMeasuredHeight() : 0;
    }

    /**
     * Falls back to 1 when the pager or its adapter is not yet set.
     */
    public int getPageCount() {
        if (viewPage != null && viewPage.getAdapter() != null) {
            return viewPage.getAdapter().getCount();
        }
        return 1;
    }

    public HotWord getSearchHotWord() {
        if (searchView == null) {
            return null;
        }
        return searchView.getHotWord();
    }

    /**
     * Prefers the presenter's current tab when it is a news list and otherwise falls back to the
     * first news-list tab. It serves the retry action on the network banner.
     */
    public NewsListRecyclerView getSelectNewsView() {
        if (isViewDetached()) {
            return null;
        }
        ArrayList<NewsTabItem> list = presenter.getTabs();
        NewsTabItem selectedBean = list.get(presenter.getCurrentPosition());
        if (selectedBean.getPageView() instanceof NewsListRecyclerView) {
            return (NewsListRecyclerView) selectedBean.getPageView();
        }
        for (NewsTabItem bean : list) {
            if (NewsTabUtils.isNewsListTab(bean.getTabKey(), bean.getTabType(), bean.getFlowId())) {
                return ClassCastUtils.castClass(bean.getPageView(), NewsListRecyclerView.class);
            }
        }
        return null;
    }

    public boolean getUiStyleVisible() {
        if (uiStyleView == null) {
            return false;
        }
        return uiStyleView.getVisibility() == View.VISIBLE;
    }

    /**
     * The GIF animation runs while any part of the panel is on screen, that is, while the content
     * top is below the screen height.
     */
    public final void updateCollapseState() {
        if (currentContentTop >= ScreenUiUtils.getScreenHeight()) {
            stopGifAnim();
        } else {
            startGifAnim();
        }
    }

    /**
     * The CONCENTRATION tab gets back its cached colors, when any were cached; any other tab gets
     * a transparent background.
     */
    public final void refreshColorBackground() {
        boolean isConcentration = "CONCENTRATION".equals(getCurrentBean().getTabKey());
        int defaultColor = getResources().getColor(R.color.transparent, null);
        if (isConcentration) {
            if (cacheTopColor != 0) {
                LogUtil.i(TAG, "recallColorBgColor mCacheTopColor: " + cacheTopColor, true);
                doColorBgColorChanged(cacheTopColor, cacheBottomColor, true);
            }
        } else {
            doColorBgColorChanged(defaultColor, defaultColor, false);
        }
    }

    /**
     * With an existing animator it is cancelled and replaced by a zero-length spring-back, marked
     * as an exit; without one the pager translation is set to 0 directly.
     */
    public void cancelRefreshAnim() {
        if (topAnimator != null) {
            LogUtil.i(TAG, "refreshAnimCancel anim cancel.", true);
            topAnimator.cancel();
            topAnimator = startTopAnim(viewPage.getTranslationY(), 0);
            topAnimator.start();
            isExitAnimRunning = true;
        } else {
            LogUtil.i(TAG, "refreshAnimCancel to Top", true);
            if (viewPage != null) {
                viewPage.setTranslationY(0.0F);
            }
        }
    }

    /**
     * rootView is cleared early, so isViewDetached turns true and later callbacks return early.
     * Then the pager adapter, presenter, timer and button listeners are dropped, and the view
     * fields and flags are reset.
     */
    public void release() {
        EventBus.getDefault().post(new NewsEvent(5));
        ConfigurationManager.getInstance().release();
        NewsWindowManager.getInstance().dismiss();
        AgAppDataManager.getInstance().release();
        PreloadCache.getInstance().release();
        ContentManager.getInstance().getChannelManager().release();
        RefreshStateManager.getInstance().clear();
        GlideUtils.release();
        rootView = null;
        if (viewPage != null) {
            viewPage.removeAllViews();
            viewPage.setAdapter(null);
            viewPage = null;
        }
        if (presenter != null) {
            presenter.doRelease();
            presenter = null;
        }
        if (subTabWidget != null) {
            subTabWidget.removeAllViews();
        }
        if (refreshTimer != null) {
            refreshTimer.stop();
            refreshTimer = null;
        }
        if (refreshButton != null) {
            refreshButton.setOnClickListener(null);
            refreshButton.removeAllViews();
        }
        gifState = 0;
        isRefreshAllowed = true;
        refreshButton = null;
        subTabWidget = null;
        slideTopIcon = null;
        netStatusView = null;
        refreshView = null;
        configureView = null;
        netStatusText = null;
        slideTopGuideTips = null;
        feedSourceTips = null;
        newsBgLayout = null;
        newsTabBg = null;
        newsHead = null;
        statusBarView = null;
        colorBackground = null;
        refreshIcon = null;
        cacheTopColor = 0;
        toTopIcon = null;
        popupMenu = null;
        searchView = null;
        setInNewsFeeds(false);
        LogUtil.i(TAG, "release entering", true);
    }

    /**
     * Removes the progress child and hides the switcher. It does nothing when the switcher is
     * empty, so repeated calls are harmless.
     */
    public final void hideTabProgress() {
        if (tabProgressSwitcher == null) {
            tabProgressSwitcher = rootView.findViewById(R.id.tab_view_progressbar_switcher);
        }
        if (tabProgressSwitcher != null && tabProgressSwitcher.getChildCount() > 0) {
            tabProgressSwitcher.removeViewAt(0);
            tabProgressSwitcher.setVisibility(View.GONE);
            isProgressShowing = false;
        }
    }

    /**
     * The left safe inset is stored only the first time, while the preference still holds -1.
     * NoSuchMethodError is caught for platforms whose window manager lacks the reflected method.
     */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        try {
            Rect windowsRect = WindowManagerExReflectUtil.getSafeInsets(insets);
            if (windowsRect == null) {
                LogUtil.w(TAG, "onApplyWindowInsets sideRegion null", true);
            } else {
                int puddingLeftRight = SharedPrefsUtils.getIntegerPreference(HiBoardAppUtils
                    .getInstance().getAppContext(), HiBoardConstants.HIBOARD_PAKAGENAME,
                    "safe_insets_left", -1);
                LogUtil.w(TAG, "onApplyWindowInsets safeInsets : " + windowsRect.left, true);
                if (puddingLeftRight == -1) {
                    SharedPrefsUtils.setIntegerPreference(HiBoardAppUtils.getInstance().getAppContext(),
                        HiBoardConstants.HIBOARD_PAKAGENAME, "safe_insets_left", windowsRect.left);
                }
            }
        } catch (NoSuchMethodError e) {
            LogUtil.e(TAG, "onApplyWindowInsets NoSuchMethodError e" + e.getMessage(), true);
        }
        return super.onApplyWindowInsets(insets);
    }

    /**
     * Every page is told first, then the container margins, refresh header, width difference and
     * button layout are redone. The collapse height is recomputed from the stored content height,
     * and the window manager is told only while resumed.
     */
    @Override
    public void onConfigurationChange() {
        if (isViewDetached()) {
            return;
        }
        for (NewsTabItem newsListBean : this.presenter.getTabs()) {
            NewsPageView page = newsListBean.getPageView();
            if (page == null) {
                continue;
            }
            page.onConfigurationChanged();
        }
        setContainerPadMargin();
        setRefreshHeaderMargin(ScreenUiUtils.getRealScreenWidth());
        screenWidthDiff = ScreenUiUtils.getRealScreenWidth() - ScreenPaddingUtils.getBgMargin();
        NewsLayoutHelper.layoutRefreshButton(context, refreshButton);

        refreshColorBackground();
        // update collapse view
        setCollapseHeight(this.collapseHeight);
        if (NewsStatusManager.getInstance().isOnResume()) {
            NewsWindowManager.getInstance().onConfigurationChanged(context);
        }
    }

    /**
     * Never intercepts on its own account: the result comes from the superclass. On press it stops
     * the current nested scroll, and a press inside the tab strip asks the parent not to
     * intercept, so horizontal tab scrolling keeps the gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int currentX = (int) event.getX();
        int currentY = (int) event.getY();
        boolean result;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = currentX;
                touchStartY = currentY;
                clearNestedScroll();
                if (isTouchInSubTab(currentX, currentY) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                LogUtil.d(TAG, "onInterceptTouchEvent, ACTION_DOWN  mTouchStartX: " + touchStartX
                    + " mTouchStartY: " + touchStartY);
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.d(TAG, "onInterceptTouchEvent,ACTION_UP " + " currentX: " + currentX + " currentY: " + currentY
                    + " mTouchStartX: " + touchStartX
                    + " mTouchStartY: " + touchStartY
                    + " mListener: " + serviceListener
                    + " isInNewsFeeds: " + isInNewsFeeds);
                // A release within the touch slop of the press, compared as absolute differences on
                // both axes, counts as a tap. Outside feeds a tap asks the listener to open the
                // layout.
                result = (Math.abs(currentX - touchStartX) <= touchSlop)
                    && (Math.abs(currentY - touchStartY) <= touchSlop);
                if (result && serviceListener != null && !isInNewsFeeds) {
                    serviceListener.layoutScrollToOpen();
                }
                break;
            default:
                break;
        }
        // Every intercepted event, of any action, hides the slide-top guide and persists that it
        // was seen.
        hideGuideTips();
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Stops configuration updates and posts NewsEvent 4. Tab clicks are disabled (re-enabled later
     * through message 10087), every page and the presenter are paused, and the popup menu is
     * closed.
     */
    @Override
    public void onPause() {
        ConfigurationManager.getInstance().stop();
        if (presenter == null) {
            return;
        }
        EventBus.getDefault().post(new NewsEvent(4));

        setChangeSubTabClickable(false);
        for (NewsTabItem bean : presenter.getTabs()) {
            NewsPageView pageView = bean.getPageView();
            if (pageView == null) {
                continue;
            }
            pageView.onPause();
        }
        presenter.onPause();
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        NewsWindowManager.getInstance().onPause();
    }

    /**
     * Posts NewsEvent 3, re-enables pager scrolling and resumes every page. It then offers the
     * feed source guide, restores the strip selection, clears the slide count and syncs the
     * refresh button with the current refresh state.
     */
    @Override
    public void onResume() {
        if (isPageActive) {
            ConfigurationManager.getInstance().start();
        }
        if (presenter == null || viewPage == null) {
            return;
        }
        LogUtil.i(TAG, "onResume", true);

        EventBus.getDefault().post(new NewsEvent(3));
        viewPage.setScrollEnable(true);
        for (NewsTabItem bean : presenter.getTabs()) {
            NewsPageView pageView = bean.getPageView();
            if (pageView == null) {
                continue;
            }
            pageView.onResume();
        }
        doFeedSourceGuide(5);
        syncSubTabSelection();
        setSlideNewsCount(0);

        setChangeSubTabClickable(true);
        presenter.onResume();
        updateRefreshState();
        NewsWindowManager.getInstance().onResume(this);
    }

    /**
     * Pages learn whether they are the current tab by comparing tab keys. Config-driven values
     * (pull distance, sticky switch, refresh button style) are reloaded on every slide-in, so
     * config changes take effect then.
     */
    @Override
    public void onSlideIn(boolean isFirstScroll) {
        LogUtil.i(TAG, "onSlideIn , isFirst = " + isFirstScroll, true);
        if (isPageActive) {
            ConfigurationManager.getInstance().start();
        }
        if (presenter == null) {
            return;
        }
        updateCollapseState();
        if (viewPage != null) {
            viewPage.setScrollEnable(true);
        }
        syncSubTabSelection();
        if (presenter != null) {
            presenter.onSlideIn(isFirstScroll);
        }
        for (NewsTabItem bean : presenter.getTabs()) {
            NewsPageView pageView = bean.getPageView();
            if (pageView == null) {
                continue;
            }
            pageView.onSlideIn(isFirstScroll,
                bean.getTabKey().equals(getCurrentBean().getTabKey()));
        }

        EventBus.getDefault().post(new NewsEvent(1));
        setChangeSubTabClickable(true);
        if (isInNewsFeeds) {
            refreshSubTabs();
        }

        if (NewsFeedUtils.isInNewsFeeds(target) && !isRepeatResume) {
            presenter.doEvenReport(0, getCurrentBean());
        }

        getRefreshDisHeight();
        getFeedsStickNewsScrollUp();
        checkRefreshShow();
        updateRefreshState();
        if (searchView != null) {
            searchView.refreshIfNews();
        }
    }

    /**
     * Posts NewsEvent 2, freezes pager scrolling and stops the GIF animation. Translated views are
     * reset unless a refresh is in progress, and the window manager's window is dismissed.
     */
    @Override
    public void onSlideOut() {
        LogUtil.i(TAG, "onSlideOut", true);
        EventBus.getDefault().post(new NewsEvent(2));
        if (viewPage != null) {
            viewPage.setScrollEnable(false);
        }

        if (presenter != null) {
            presenter.onSlideOut();
        }

        stopGifAnim();
        if (!isScrolledTop) {
            resetOnSlideOutView();
        }
        if (TargetManager.getInstance().isNewsActivity(target)) {
            ContentManager.getInstance().getChannelManager().onSlideOut();
        }
        NewsWindowManager.getInstance().dismiss();
    }

    /**
     * Tells the current list that the refresh finished, when the current tab has a list.
     */
    public void completeRefresh() {
        XRecyclerView xRecyclerView = getXRecyclerView();
        if (xRecyclerView != null) {
            xRecyclerView.refreshComplete();
        }
    }

    public final void reportCurrentTab() {
        if (getCurrentPageView() == null || getCurrentPageView().getReportArgBean() == null) {
            return;
        }
        NewsReporter.getInstance().reportStickTopClick(getCurrentPageView().getReportArgBean().getTabKey());
    }

    /**
     * Restores the strip selection from the presenter when the presenter has a remembered position
     * and the strip shows a different one.
     */
    public final void syncSubTabSelection() {
        if (subTabWidget != null && presenter != null && presenter.getLastSelectedPosition() != NO_VALUE
                && subTabWidget.getSelectedSubTabPostion() != presenter.getLastSelectedPosition()) {
            subTabWidget.setSubTabSelected(presenter.getLastSelectedPosition());
        }
    }

    public void scrollListToTop() {
        NewsPageView pageView = getCurrentPageView();
        if (pageView == null) {
            LogUtil.w(TAG, "scrollListToTop error,pageView is null.");
            return;
        }
        pageView.scrollToTop();
    }

    public void setCornerSize(int size) {
        if (newsTabBg != null) {
            newsTabBg.setCornerSize(size);
        }
    }

    /**
     * Entering feeds first appends the default tab if it is missing. The flag is written to the
     * status manager, to the per-target utility and to the field, and the popup menu is closed on
     * every change.
     */
    public void setInNewsFeeds(boolean isInNewsFeeds) {
        if (isInNewsFeeds) {
            refreshSubTabs();
        }
        NewsStatusManager.getInstance().setInNewsFullScreen(isInNewsFeeds);
        NewsFeedUtils.setInNewsFeeds(target, isInNewsFeeds);
        this.isInNewsFeeds = isInNewsFeeds;
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    /**
     * Showing the banner is refused outside feeds, while hiding always goes through. Each call
     * resets the retry text and relays out the banner and the finish text.
     */
    @Override
    public void setNetStatusVisible(boolean isVisible) {
        if (!NewsFeedUtils.isInNewsFeeds(target) && isVisible) {
            return;
        }
        LogUtil.i(TAG, StringUtil.appendString(new Serializable[]{"setNetStatusVisible:", isVisible,
            ", isInNewsFeeds: ", NewsFeedUtils.isInNewsFeeds(target)}), true);
        if (this.netStatusView == null) {
            return;
        }
        if (netStatusText != null) {
            netStatusText.setText(getResources().getString(R.string.no_network_retry));
        }
        NewsLayoutHelper.layoutNetStatusView(this.netStatusView);
        if (refreshFinishText != null) {
            NewsLayoutHelper.layoutRefreshFinishText(refreshFinishText);
        }
        if (netStatusView != null) {
            netStatusView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setNewsBgAlpha(float alpha) {
        if (colorBackground != null) {
            colorBackground.setAlpha(alpha);
        }
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The presenter must be a NewsListPresenter2, or the cast throws.
        this.setPresenter(((NewsListPresenter2) presenter));
    }

    public void setRefreshBtnEnabled(boolean isEnabled) {
        if (refreshButton != null) {
            refreshButton.setEnabled(isEnabled);
        }
    }

    public void setRefreshHeaderMargin(int width) {
        NewsListRecyclerView newsListRecyclerView = this.getDefaultNewsView();
        if (newsListRecyclerView != null) {
            newsListRecyclerView.setRefreshHeaderMargin(width);
        }
    }

    public void setSlideNewsCount(int count) {
        if (getXRecyclerView() != null) {
            getXRecyclerView().setSlideNewsCount(count);
        }
    }

    /**
     * Needs at least two values: the first becomes the left margin and the second the right;
     * shorter input is ignored.
     */
    public void setTabBgViewMargin(int... margins) {
        LogUtil.d(TAG, "setMargin margins.length\uff1a" + margins.length);
        if (newsTabBg != null
                && newsTabBg.getLayoutParams() instanceof RelativeLayout.LayoutParams
                && margins.length > 1) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) newsTabBg.getLayoutParams();
            lp.leftMargin = margins[0];
            lp.rightMargin = margins[1];
            newsTabBg.setLayoutParams(lp);
        }
    }

    /**
     * The concentration page is looked up before the target changes and then receives the new
     * target, as does the presenter.
     */
    public void setTarget(TargetManager.Target target) {
        LogUtil.i(TAG, "setTarget target " + target, true);
        NewsListRecyclerView rv = getConcentrationView();
        this.target = target;
        if (presenter != null) {
            presenter.setTarget(target);
        }
        if (rv == null) {
            return;
        }
        rv.setTarget(target);
    }

    /**
     * Both side margins become 8 dp plus the given margin.
     */
    public void setUiStyleLayoutParams(int margin) {
        if (!isUiStyleLayoutReady()) {
            return;
        }
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) uiStyleView.getLayoutParams();
        mParams.leftMargin = OrientationUtil.getResources().getDimensionPixelOffset(R.dimen.ui_8_dp) + margin;
        mParams.rightMargin = mParams.leftMargin;
        uiStyleView.setLayoutParams(mParams);
        uiStyleView.postInvalidate();
    }

    /**
     * 设置UISTYPE margin.
     *
     * @param maxNewsContentHeight 可折叠最大距离
     */
    public void setUiStyleMarginTop(int maxNewsContentHeight) {
        // Places the style icon 12 dp below the collapse height; the params are written only when
        // the margin changes.
        if (!isUiStyleLayoutReady()) {
            return;
        }
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) uiStyleView.getLayoutParams();
        int aimTopHeight = OrientationUtil.getResources().getDimensionPixelSize(R.dimen.ui_12_dp) + maxNewsContentHeight;
        if (mParams.topMargin != aimTopHeight) {
            mParams.topMargin = aimTopHeight;
            uiStyleView.setLayoutParams(mParams);
        }
    }

    /**
     * Once the content top has reached the collapse height, this view is scrolled to it and the
     * background is scrolled the opposite way by the same amount, so the background holds still.
     */
    public final void updateCollapseView() {
        if (getNewsTabBg() == null) {
            return;
        }

        LogUtil.d(TAG, "setCollapseView  mCurNewsContentTop: " + currentContentTop
                + "  mNewsContentCollapseHeight\uff1a " + newsContentCollapseHeight);
        if (currentContentTop >= newsContentCollapseHeight) {
            scrollTo(0, newsContentCollapseHeight);
            getNewRlBg().scrollTo(0, -newsContentCollapseHeight);
        }
        setUiStyleMarginTop(newsContentCollapseHeight);
    }

    /**
     * Re-lays out the banners and inflates the network banner if its stub is still there. After
     * initSize, each page gets the in-feeds padding and its horizontal offset is reset to 0.
     */
    public void setContainerPadMargin() {
        LogUtil.i(TAG, "setContainerPadMargin", true);
        if (rootView == null || presenter == null) {
            return;
        }
        if (netStatusView != null) {
            NewsLayoutHelper.layoutNetStatusView(netStatusView);
        }
        if (refreshFinishText != null) {
            NewsLayoutHelper.layoutRefreshFinishText(refreshFinishText);
        }
        // Inflating removes the stub from the hierarchy, so on later calls this lookup returns
        // null and the banner is not inflated twice.
        ViewStub viewStub = rootView.findViewById(R.id.view_stub_news_activity_netstatus);
        if (viewStub != null) {
            viewStub.inflate();
            netStatusView = rootView.findViewById(R.id.news_activity_netstatus);
        }
        initSize();

        for (NewsTabItem bean : presenter.getTabs()) {
            NewsPageView pageView = bean.getPageView();
            if (pageView == null) {
                continue;
            }
            pageView.setContainerPadMargin(isInNewsFeeds);
            if (pageView instanceof View) {
                ((View) pageView).setTranslationX(0.0F);
            }
        }
    }

    /**
     * Adds the status bar height to the head's existing top margin on each call; initNewsHead
     * calls it once per inflated layout.
     */
    public void adjustHeadMargin() {
        RelativeLayout.LayoutParams layoutParams = ClassCastUtils
            .castClass(newsHead.getLayoutParams(), RelativeLayout.LayoutParams.class);
        layoutParams.topMargin += statusBarHeight;
        newsHead.setLayoutParams(layoutParams);
    }

    /**
     * Resets the header animation of every news list and cancels the refresh animation of every
     * hot list, then puts the button back to its idle icon.
     */
    public void resetTabViews() {
        if (isViewDetached()) {
            return;
        }
        for (NewsTabItem bean : presenter.getTabs()) {
            if (bean.getPageView() instanceof NewsListRecyclerView) {
                ClassCastUtils.castClass(bean.getPageView(),
                    NewsListRecyclerView.class).resetHeaderAnimation();
            }
            if (bean.getPageView() instanceof HotNewsListRecyclerView) {
                ClassCastUtils.castClass(bean.getPageView(),
                    HotNewsListRecyclerView.class).cancelRefreshAnimation();
            }
        }
        setRefreshBtnShowProgress(false);
    }

    /**
     * Crossing into the sticky state turns the concentration text white; leaving it sets the text
     * white only when in feeds. The new state is stored afterwards, so each crossing notifies
     * once.
     */
    public void updateStickyState() {
        if (isStickyCollapse) {
            if (newsContentCollapseHeight < titleHeight
                    + getCurrentBean().getHideHeight()) {
                notifyTextColorChanged(isInNewsFeeds, false);
            }
        }
        if (!isStickyCollapse) {
            if (newsContentCollapseHeight >= titleHeight
                    + getCurrentBean().getHideHeight()) {
                notifyTextColorChanged(true, false);
            }
        }
        isStickyCollapse = newsContentCollapseHeight >= titleHeight
                + getCurrentBean().getHideHeight();
    }

    /**
     * Hides the refresh tip and the tab progress, returns the pager to translation 0 and folds
     * away any visible refresh header.
     */
    public final void resetOnSlideOutView() {
        hideTitle();
        hideTabProgress();
        if (viewPage != null) {
            viewPage.setTranslationY(0.0F);
        }
        XRecyclerView recyclerView = getXRecyclerView();
        if (recyclerView == null) {
            return;
        }
        ArrowRefreshHeader refreshHeader = recyclerView.refreshHeader;
        if (refreshHeader != null && refreshHeader.getVisiableHeight() > 0) {
            recyclerView.refreshHeader.setVisiableHeight(0);
        }
    }

    public void hideTitle() {
        if (refreshFinishText != null) {
            LogUtil.i(TAG, "hideTitle");
            refreshFinishText.setVisibility(View.GONE);
        }
    }

    /**
     * Before the head is measured, the title height is estimated from the top bar dimension; after
     * layout it uses the measured head, for example 80 + 176 = 256.
     */
    public final void initStatusBarHeight() {
        statusBarHeight = ResourceUtil.getStatusBarHeight(HiBoardAppUtils.getInstance().getAppContext());
        titleHeight = statusBarHeight;
        if (getNewsHead() != null && getNewsHead().getMeasuredHeight() != 0) {
            titleHeight = getNewsHead().getMeasuredHeight() + titleHeight;
        } else {
            titleHeight += topBarHeight;
        }
    }

    /**
     * The timer is created only once and calls allRefresh on each tick; doFullScreenSlideEvent
     * starts and stops it.
     */
    public final void initRefreshTimer() {
        if (refreshTimer == null) {
            refreshTimer = new RefreshTimer(context, this);
            refreshTimer.setListener(() -> allRefresh());
        }
    }

    public final void initToTopIcon() {
        toTopIcon = new ImageView(context);
        toTopIcon.setBackgroundResource(R.drawable.icon_btn_to_top);
    }

    /**
     * Listen starts reading; favorites opens the information page (page key "10", tab 0) in a new
     * task and reports the click; about opens with the enter and close animations, adding a
     * new-task flag only when the context is not an Activity.
     */
    private void onMenuItemClick(int itemId) {
        if (R.id.listen_news == itemId) {
            presenter.readNews();
        }
        if (R.id.favorites_and_history_news == itemId) {
            onJumpToPage(getCurrentBean());
            Intent intent = new Intent(context, MyInformationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("page_key", "10");
            intent.putExtra("information_tab", 0);
            context.startActivity(intent);
            NewsReporter.getInstance().reportFavoritesClick();
        }
        if (R.id.about_page == itemId) {
            Intent intent = new Intent(context, AboutActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ActivityUtil.startActivityWithAnimation(context, intent, R.anim.news_activity_enter,
                R.anim.anim_activity_close);
        }
    }

    /**
     * Mirrors the current page's refresh state on the button; without a switcher it always shows
     * the idle state.
     */
    public final void updateRefreshState() {
        if (isRefreshing() && refreshProgressSwitcher != null) {
            setRefreshBtnShowProgress(true);
        } else {
            setRefreshBtnShowProgress(false);
        }
    }

    /**
     * The concentration title color follows every call, while the status bar, tab colors and icons
     * change only when the requested state differs from the last one.
     */
    public final void doCriticalColorChange(boolean isShow) {
        doNewsTitleColorChange(isShow);
        if (criticalColorShown == isShow) {
            return;
        }
        LogUtil.i(TAG, StringUtil.appendString(new Serializable[]{"doCriticalColorChange, mCacheShowState:",
            criticalColorShown, ", isShow:", isShow}), true);
        StatusBarHelper.getInstance().updateStatusBarColor(context, rootView, isShow);
        criticalColorShown = isShow;
        changeSubTabColor(isShow);
        if (Utils.isChinaArea()) {
            if (favoritesIcon != null) {
                initFavoritesAndHistory(isShow);
            }
            updateUiStyle(ScreenPaddingUtils.getUiStyle());
        } else {
            if (slideTopIcon != null) {
                initSlideTopView(isShow);
            }
            if (sourceIcon != null) {
                initSourceAndListenerView(isShow);
            }
        }
    }

    @Override
    public void resetColorBgColor() {
        LogUtil.i(TAG, "resetColorBgColor", true);
        resetColorBackground(true);
    }

    /**
     * Menu icon is clickable and visible; the white variant is used over a colored background.
     */
    public void initFavoritesAndHistory(boolean isWhite) {
        LogUtil.d(TAG, "initFavoritesAndHistory, isWhite:" + isWhite);
        favoritesIcon.setClickable(true);
        favoritesIcon.setVisibility(View.VISIBLE);
        if (isWhite) {
            favoritesIcon.setImageResource(R.drawable.ic_more_four_dot_white);
            return;
        }
        favoritesIcon.setImageResource(R.drawable.ic_more_four_dot);
    }

    public void initSlideTopView(boolean isWhite) {
        LogUtil.d(TAG, "initSlideTopView, isWhite:" + isWhite);
        slideTopIcon.setClickable(true);
        slideTopIcon.setVisibility(View.VISIBLE);
        if (isWhite) {
            slideTopIcon.setImageResource(R.drawable.ic_hiboard_collapse_news_pad);
            return;
        }
        slideTopIcon.setImageResource(R.drawable.ic_hiboard_collapse_news);
    }

    /**
     * Does nothing in China area. Elsewhere the icon becomes clickable, and it is shown only
     * outside China code.
     */
    public void initSourceAndListenerView(boolean isWhite) {
        LogUtil.d(TAG, "initSourceAndListenerView, isWhite:" + isWhite);
        if (!Utils.isChinaArea()) {
            sourceIcon.setClickable(true);
            if (!Utils.isChinaCode()) {
                sourceIcon.setVisibility(View.VISIBLE);
            }
            if (isWhite) {
                sourceIcon.setImageResource(R.drawable.ic_news_source_white);
                return;
            }
            sourceIcon.setImageResource(R.drawable.ic_news_source);
        }
    }

    /**
     * The text stays white while the remaining span exceeds 150 dp, or 0 right after a slide-top
     * button press. Example: span 1200, background scroll 1000 leaves 200 > 150, so white. The
     * button flag is consumed by this call.
     */
    public final void updateTextColorWhite(int backgroundScrollY) {
        int max = getTextColorChangeScrollY() - backgroundScrollY;
        int offSet = context.getResources().getDimensionPixelOffset(R.dimen.ui_150_dp);
        isTextColorWhite = max > (isButtonSlideTop ? 0 : offSet);
        LogUtil.d(TAG, "isTextColorWhite, isTextColorWhite:" + isTextColorWhite + " max:" + max
            + " getTextColorChangeScrollY():" + getTextColorChangeScrollY()
            + ", isButtonSlidTop:" + isButtonSlideTop + ", offSet:" + offSet
            + " mLastStickyNewsHeight:" + lastStickyNewsHeight + ", mColorViewHeight:" + colorViewHeight
            + ", backgroundScrollY:" + backgroundScrollY);
        isButtonSlideTop = false;
    }

    @Override
    public void updateSearchView() {
        if (searchView == null) {
            return;
        }
        searchView.refreshHotWords();
    }

    @Override
    public boolean isTabAnimating() {
        return isAnimatingTop;
    }

    /**
     * On the CONCENTRATION tab, returns the color background to its baseline scroll.
     */
    public final void resetBgScroll() {
        if ("CONCENTRATION".equals(getCurrentBean().getTabKey())) {
            colorBackground.scrollTo(0, superfluousHeight);
        }
    }

    /**
     * Each live page gets the active flag plus whether it is the current tab; released pages are
     * skipped.
     */
    public final void syncPageActiveState() {
        int position = presenter.getTabIndex(viewPage.getCurrentItem());
        for (NewsTabItem bean : presenter.getTabs()) {
            NewsPageView pageView = bean.getPageView();
            if (pageView != null && !pageView.isReleased()) {
                pageView.setReportEnabled(isPageActive, position == bean.getSubPosition());
            }
        }
    }

    public void setPresenter(NewsListPresenter2 presenter) {
        this.presenter = presenter;
    }

    /**
     * The selected tab's text grows from the minimum to the maximum size over 300 ms while the
     * previous one shrinks by the same amount; when both positions are equal nothing runs.
     */
    public final void animateSubTabTextSize(int position) {
        if (currentTabPosition != position) {
            HwSubTabWidget.SubTabView selectedView = subTabWidget.getSubTabViewAt(position);
            HwSubTabWidget.SubTabView lastView = subTabWidget.getSubTabViewAt(currentTabPosition);
            ValueAnimator animator = new ValueAnimator();
            animator.setIntValues(minTabTextSize, maxTabTextSize);
            animator.addUpdateListener(animation -> updateTabTextSize(selectedView, lastView, animation));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (selectedView != null) {
                        selectedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTabTextSize);
                    }
                    if (lastView != null) {
                        lastView.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTabTextSize);
                    }
                    if (subTabWidget == null) {
                        return;
                    }
                    // If after the animation the selected tab is not wider than the previous one,
                    // or than a neighbour when there is no previous tab, the container is asked to
                    // lay out again on its next frame.
                    if (selectedView != null && subTabWidget.getSubTabCount() > 1) {
                        View compareView = lastView;
                        if (compareView == null) {
                            compareView = subTabWidget.getSubTabViewAt(position == 0 ? position + 1 : 0);
                        }
                        if (compareView != null && selectedView.getMeasuredWidth() <= compareView.getMeasuredWidth()) {
                            LogUtil.i(TAG, "onAnimationEnd: layout tab error, requestLayout", true);
                            View subTabViewContainer = subTabWidget.getSubTabViewContainer();
                            if (subTabViewContainer != null) {
                                subTabViewContainer.post(subTabViewContainer::requestLayout);
                            }
                        }
                    }
                }
            });
            animator.setDuration(300L);
            animator.start();
        }
    }

    /**
     * Hiding the slide-top guide persists that it was seen and removes the system key callback
     * registered for this view.
     */
    public void hideGuideTips() {
        if (slideTopGuideTips != null && slideTopGuideTips.getVisibility() == View.VISIBLE) {
            slideTopGuideTips.setVisibility(View.GONE);
            SharedPrefsUtils.setBooleanPreference(HiBoardAppUtils.getInstance().getAppContext(),
                HiBoardConstants.HIBOARD_PAKAGENAME, "key_guidetype_news_slide_top", true);
            LogUtil.i(TAG, "hide mGuideTipsSlideTop ", true);
            removeSystemKeyCallback();
        }
    }

    /**
     * The follow-up doFeedSourceGuide(4) calls back into this method, but the tips are already
     * GONE by then, so the second call does nothing.
     */
    public final void hideFeedSourceTips() {
        if (feedSourceTips != null && feedSourceTips.getVisibility() == View.VISIBLE) {
            feedSourceTips.setVisibility(View.GONE);
            doFeedSourceGuide(4);
        }
    }

    /**
     * Each tab gets a color list with one color for the unselected state and one for the selected
     * state: inverse text colors over a colored background, the normal theme colors otherwise.
     */
    public final void changeSubTabColor(boolean isWhite) {
        if (subTabWidget != null) {
            int subTabCount = subTabWidget.getSubTabCount();
            LogUtil.d(TAG, StringUtil.appendString(new Serializable[]{"changeSubTabColor, isWhite:", isWhite,
                ", tab count:", subTabCount}));
            for (int index = 0; index < subTabCount; index++) {
                if (isWhite) {
                    ColorStateList colorList = new ColorStateList(new int[][]{{-android.R.attr.state_selected},
                            {android.R.attr.state_selected}},
                            new int[]{context.getColor(R.color.emui_text_secondary_inverse),
                                    context.getColor(R.color.emui_text_primary_inverse)});
                    subTabWidget.getSubTabViewAt(index).setSubTabColor(colorList);
                } else {
                    ColorStateList colorList = new ColorStateList(new int[][]{{-android.R.attr.state_selected},
                            {android.R.attr.state_selected}},
                            new int[]{context.getColor(R.color.hiboard_color_text_secondary),
                                    context.getColor(R.color.emui_color_primary)});
                    subTabWidget.getSubTabViewAt(index).setSubTabColor(colorList);
                }
            }
            if (searchView != null) {
                searchView.setColor(isWhite);
            }
        }
    }

    /**
     * Clears the background to transparent. With isReset it also returns the scroll to its
     * baseline and forgets the white text, visible color and measured heights, so
     * changeColorBackgroundHeight starts fresh.
     */
    public final void resetColorBackground(boolean isReset) {
        int defaultColor = getResources().getColor(R.color.transparent, null);
        doColorBgColorChanged(defaultColor, defaultColor, "CONCENTRATION".equals(getCurrentBean().getTabKey()));
        if (colorBackground != null && isReset) {
            colorBackground.scrollTo(0, superfluousHeight);
            isTextColorWhite = false;
            isBgColorVisible = false;
            lastStickyNewsHeight = 0;
            colorViewHeight = 0;
        }
    }

    @Override
    public void updateUiStyle(int style) {
        UiStyleHelper.applyUiStyle(style, popupMenu);
        ScreenPaddingUtils.setUiStyle(style);
    }

    /**
     * Marks the current page's request as from cloud and hands it to the refresh manager; returns
     * false when no page or request exists yet.
     */
    public boolean allRefresh() {
        LogUtil.i(TAG, "allRefresh enter");
        if (getCurrentPageView() != null && getCurrentPageView().getReportArgBean() != null) {
            getCurrentPageView().getReportArgBean().setFromCloud(true);
            NewsRefreshManager.getInstance().refresh(getCurrentPageView().getReportArgBean());
            return true;
        }
        LogUtil.e(TAG, "allRefresh error,not init!", true);
        return false;
    }

    /**
     * A button tap (isSlideTop false) on a page that is not at the top scrolls it up first;
     * otherwise the listener collapses the panel. The button flag lowers the next white-text
     * threshold in updateTextColorWhite to 0.
     */
    @Override
    public void onClickExitNewsEvent(boolean isSlideTop) {
        LogUtil.i(TAG, "onClickExitNewsEvent isSlideTop :" + isSlideTop, true);
        NewsPageView pageView = getCurrentPageView();
        if (pageView == null) {
            LogUtil.w(TAG, "onClickExitNewsEvent error,pageView is null.");
            return;
        }
        if (serviceListener == null) {
            LogUtil.w(TAG, "onClickExitNewsEvent error,mListener is null.");
            return;
        }
        isButtonSlideTop = true;
        if (!isSlideTop && !pageView.isAtTop()) {
            pageView.scrollToTop();
        } else {
            serviceListener.clickToTop();
        }
    }

    /**
     * Changes the concentration title color only when the header is sticky-collapsed or the view
     * is in feeds.
     */
    public final void doNewsTitleColorChange(boolean isWhite) {
        if (!isStickyCollapse && !isInNewsFeeds) {
            LogUtil.i(TAG,
                "doNewsTitleColorChange, mIsStickyNewsCollapse and isInNewsFeeds are false", true);
            return;
        }
        NewsListRecyclerView concentrationView = getConcentrationView();
        if (concentrationView != null) {
            concentrationView.changeTextColor(isWhite);
        }
    }

    /**
     * In feeds, a refresh request starts an animated refresh after 500 ms when the current page
     * exists; otherwise the last tab is selected and, since the call passes isRefresh true,
     * refreshed.
     */
    public final void switchToNewsInFeeds(boolean isRefresh) {
        if (isRefresh) {
            NewsTabItem currentBean = getCurrentBean();
            if (currentBean != null && currentBean.getPageView() != null) {
                postDelayed(() -> refreshWithAnim(), 500L);
            }
            return;
        }
        toPageBySubPosition(getEndSlideTabSubPosition(), true);
    }

    /**
     * The skip flag is stored only while the CONCENTRATION tab is current.
     */
    public void setSkipNextScroll(boolean skipNextScroll) {
        if (this.getCurrentPageView() == null
            || this.getCurrentPageView().getReportArgBean() == null) {
            return;
        }
        if (TextUtils.equals("CONCENTRATION", this.getCurrentPageView().getReportArgBean().getTabKey())) {
            isSkipNextScroll = skipNextScroll;
        }
    }

    /**
     * Restarts the spring-back from the current translation with the given duration; nothing
     * happens until some animator has been created once.
     */
    public final void startAnimToY(int duration) {
        if (topAnimator != null && viewPage != null) {
            topAnimator.cancel();
            topAnimator = startTopAnim(viewPage.getTranslationY(), duration);
            topAnimator.start();
        }
    }

    /**
     * Entering full screen may schedule message 10096, jumps to the default tab when it is not
     * fully visible, starts the timer and sends reports 0 and 5. Leaving sends report 6, cancels
     * 10096, resets the load count, hides tips, resets tab views and stops the timer.
     */
    public void doFullScreenSlideEvent(boolean isFullScreen, boolean isSkipEnterReport) {
        if (presenter != null && viewPage != null && rootView != null) {
            viewPage.setInNewsFeeds(isInNewsFeeds);
            if (isFullScreen) {
                if (isNeedToast()) {
                    if (presenter != null) {
                        presenter.sendEmptyMessageDelayedCustom(10096, 3000);
                    }
                }
                // The default tab is selected now, and message 10088 carrying its position is sent
                // 100 ms later; the pending flag keeps this from being queued twice.
                if (!ScreenUiUtils.isViewShowing(subTabWidget.getSubTabViewAt(defaultTab.getSubPosition()), 100.0F)
                        && !isDefaultTabPending && !TargetManager.getInstance().isNewsActivity(target)) {
                    isDefaultTabPending = true;
                    Message message = new Message();
                    message.what = 10088;
                    message.obj = defaultTab.getSubPosition();
                    presenter.sendDelayedMessage(message, 100);
                    subTabWidget.setSubTabSelected(defaultTab.getSubPosition());
                }
                if (refreshTimer != null) {
                    refreshTimer.start();
                }
                if (!isSkipEnterReport) {
                    presenter.doEvenReport(0, getCurrentBean());
                }
                presenter.doEvenReport(5, getCurrentBean());
            } else {
                presenter.doEvenReport(6, getCurrentBean());
                presenter.removeMessage(10096);
                NewsFeedUtils.setLoadCount(target, getCurrentBean().getTabKey(), 0);
                hideGuideTips();
                hideFeedSourceTips();
                resetTabViews();
                if (refreshTimer != null) {
                    refreshTimer.stop();
                }
            }
            // Only the page whose sub position matches the current tab index gets true as its
            // second argument.
            int position = presenter.getTabIndex(viewPage.getCurrentItem());
            for (NewsTabItem bean : presenter.getTabs()) {
                NewsPageView pageView = bean.getPageView();
                if (pageView != null) {
                    pageView.setReportEnabled(isFullScreen, position == bean.getSubPosition());
                }
            }
            return;
        }
        LogUtil.e(TAG, StringUtil.appendString(new Serializable[]{"doFullScreenSlideEven return.", " isFullScreen: ",
            isFullScreen, " mPresenter is null: ", presenter == null, " mViewPage is null: ",
            (viewPage == null) + " mRootView is null: ", rootView == null}), true);
    }

    @Override
    public void showNewsRefreshGuide() {
        if (refreshButton != null && refreshButton.getVisibility() == View.VISIBLE) {
            LogUtil.i(TAG, "showNewsRefreshGuide mViewStubNews set visible", true);
            setRefreshGuideVisibility(View.VISIBLE);
        }
    }

    /**
     * In the news activity the button always refreshes; elsewhere it refreshes only when
     * feedsRefreshBtnStyle is 0 and scrolls to top otherwise.
     */
    public final void checkRefreshShow() {
        int switchValue = ChannelConfig.getInt("feedsRefreshBtnStyle", 0);
        LogUtil.i(TAG, "checkRefreshShow , switchValue: " + switchValue, true);
        if (TargetManager.getInstance().isNewsActivity(target)) {
            canRefreshBtn = true;
            return;
        }

        canRefreshBtn = switchValue == 0;
    }

    public final void reportRefreshClick(int from) {
        if (getCurrentPageView() == null || getCurrentPageView().getReportArgBean() == null) {
            return;
        }
        NewsReporter.getInstance()
            .reportRefreshClick(from, getCurrentPageView().getReportArgBean().getTabKey());
    }

    /**
     * Upward scroll first pulls the pager back up at half speed. Example: translation 100, dy 60
     * moves it to 70 and consumes all; translation 20, dy 60 wants 30, so it stops at 0 and
     * returns 10. Zero or negative dy is returned as is.
     */
    public int consumeUpScroll(int dyUnconsumed) {
        if (dyUnconsumed <= 0) {
            return dyUnconsumed;
        }
        int startTansY = (int) viewPage.getTranslationY();
        int slideDistance = 0;
        int unconsumed = 0;
        if (startTansY > slideDistance) {
            int consumed = dyUnconsumed / 2;
            if (startTansY >= Math.abs(consumed)) {
                slideDistance = startTansY - consumed;
            } else {
                unconsumed = Math.abs(consumed) - startTansY;
                slideDistance = 0;
            }
        } else {
            slideDistance = startTansY;
            unconsumed = dyUnconsumed;
        }
        if (slideDistance != startTansY) {
            viewPage.setTranslationY(slideDistance);
        }
        return unconsumed;
    }

    /**
     * Moves the panel to top. moveTop is clamped to [0, screen height], while currentContentTop
     * keeps the raw value. When the visible height drops to collapseHeight the page exits, and
     * nothing further happens while the collapse height is still 0.
     */
    public void moveContent(int top) {
        if (isViewDetached()) {
            return;
        }
        int moveTop;
        if (top < 0) {
            moveTop = 0;
        } else if (top > ScreenUiUtils.getScreenHeight()) {
            moveTop = ScreenUiUtils.getScreenHeight();
        } else {
            moveTop = top;
        }
        currentContentTop = top;
        updateCollapseState();
        ScreenPaddingUtils.setNewsContentShowing(currentContentTop < ScreenUiUtils.getScreenHeight());
        notifyRecyclerViewMove(top);
        if (ScreenUiUtils.getScreenHeight() - currentContentTop <= collapseHeight) {
            toExit();
        }
        if (newsContentCollapseHeight == 0) {
            LogUtil.e(TAG, "drawerAnim error, mNewsContentCollapseHeight is 0.");
            return;
        }
        int recover = ScreenUiUtils.getScreenHeight() - moveTop - collapseHeight;
        LogUtil.d(TAG, "move top : " + moveTop + " mNewsContentCollapseHeight : " + newsContentCollapseHeight
            + " recover " + recover);
        DrawerRecoverNotifier.getInstance().notifyRecover(recover);
        EventBus.getDefault().post(new NewsEvent(11));
        // maxScroll is the collapse height reduced by the padding shrink. Example: collapse 1400,
        // screen 2000, pager 1600 give ratio (1400 - 1200) × 2 / 1600 = 0.25; with padding 40 and
        // width difference 1000 it loses 16, giving 1384.
        int maxScroll = newsContentCollapseHeight;
        if (screenWidthDiff != 0) {
            if (viewPage != null && viewPage.getHeight() != 0) {
                float collapse = maxScroll;
                float ratio = (collapse - (ScreenUiUtils.getScreenHeight() - viewPage.getHeight() / 2.0F)) * 2.0F
                    / viewPage.getHeight();
                maxScroll = (int) (collapse - viewPage.getHeight() * screenPadding * ratio / screenWidthDiff);
            }
        }
        if (moveTop > maxScroll) {
            moveTop = maxScroll;
        }
        // fraction is moveTop as a share of maxScroll from Utils.divFloat. paddingFraction
        // rescales it by padding over width; for example 0.5 × 40 / 1000 = 0.02, which
        // scaleHeadViews receives doubled, giving scale 0.96.
        float fraction = Utils.divFloat(moveTop, maxScroll, 2);
        float paddingFraction = 0.0F;
        if (screenWidthDiff != 0) {
            paddingFraction = screenPadding * fraction / screenWidthDiff;
        }
        // This view and the background layout scroll by opposite amounts, so the background stays
        // in place while the content moves. The color background fades out as the fraction grows,
        // but only on CONCENTRATION with cached colors.
        scrollTo(0, moveTop);
        if (colorBackground != null) {
            if ("CONCENTRATION".equals(getCurrentBean().getTabKey()) && cacheTopColor != 0) {
                colorBackground.setAlpha(new BigDecimal("1").subtract(new BigDecimal(fraction)).floatValue());
            } else {
                ViewUtils.setGone(colorBackground);
            }
        }
        notifyTextColorChange(moveTop, lastContentTop, fraction);
        if (getNewRlBg() != null) {
            getNewRlBg().scrollTo(0, -moveTop);
        }
        changeTabBgColor(fraction);
        changeStatusBar(moveTop);
        lastContentTop = currentContentTop;
        scaleHeadViews(paddingFraction * 2.0F);
    }

    private void onRefreshViewClick(View view) {
        LogUtil.i(TAG, "initNetStatusEvent mRefreshView onClick", true);
        NewsListRecyclerView selectNewsView = getSelectNewsView();
        if (selectNewsView != null) {
            selectNewsView.retryLoad();
        }
        netStatusText.setText(getResources().getString(R.string.loading_pls_wait));
        postDelayed(() -> refreshNetStatusView(), 500L);
    }

    @Override
    public void clickRefresh() {
        startRefresh();
    }

    /**
     * Downward pull moves the pager at half speed up to pullRefreshDis. Example with a limit of
     * 300: translation 0, dy -100 moves it to 50; translation 280, dy -100 stops at 300 and
     * returns -30. No network, a running refresh, upward dy or a small distance return dy
     * unchanged.
     */
    public int handleDownScroll(int dyUnconsumed) {
        int unconsumed = 0;
        isRefreshAnimPending = false;
        XRecyclerView xRecyclerView = getXRecyclerView();
        if (xRecyclerView != null) {
            ArrowRefreshHeader refreshHeader = xRecyclerView.refreshHeader;
            if (refreshHeader != null && refreshHeader.getVisiableHeight() > 0) {
                xRecyclerView.refreshHeader.setVisiableHeight(0);
            }
        }
        if (!NetworkUtils.isNetworkConnected(context)) {
            return dyUnconsumed;
        }
        if (isRefreshing()) {
            return dyUnconsumed;
        }
        if (dyUnconsumed >= 0) {
            return dyUnconsumed;
        }
        if (isSmallPullDistance) {
            return dyUnconsumed;
        }
        int startTansY = (int) viewPage.getTranslationY();
        int remainDistance = pullRefreshDis - startTansY;
        int slideDistance;
        if (remainDistance > 0) {
            int consumed = dyUnconsumed / 2;
            if (remainDistance >= Math.abs(consumed)) {
                slideDistance = startTansY - consumed;
            } else {
                unconsumed = consumed + remainDistance;
                slideDistance = startTansY + remainDistance;
            }
        } else {
            unconsumed = dyUnconsumed;
            slideDistance = startTansY;
        }
        if (slideDistance != startTansY) {
            viewPage.setTranslationY(slideDistance);
        }
        return unconsumed;
    }

    /**
     * The hot-news tab checks its own cache store; other tabs count cached news for their tab key.
     */
    public final boolean hasCachedNews() {
        NewsPageView pageView = getCurrentPageView();
        boolean hasNews = false;
        if (pageView != null && getCurrentPageView().getReportArgBean() != null) {
            String tabKey = getCurrentPageView().getReportArgBean().getTabKey();
            if ("HOTNEWS".equals(tabKey)) {
                return HotCacheStore.isCacheExist();
            }
            if (NewsCacheManager.getInstance().getCachedNewsCount(context, tabKey) > 0) {
                hasNews = true;
            }
        }
        return hasNews;
    }

    /**
     * Forwards every content move to the first news-list page so it can react to the panel
     * position.
     */
    public final void notifyRecyclerViewMove(int top) {
        NewsListRecyclerView defaultNewsView = getDefaultNewsView();
        if (defaultNewsView == null) {
            LogUtil.i(TAG, "notifyRecyclerViewMove recyclerView is null");
            return;
        }
        defaultNewsView.onContentMove(top);
    }

    private void onConfigureClick(View view) {
        LogUtil.i(TAG, "initNetStatusEvent mConfigureView onClick", true);
        NewsListRecyclerView defaultNewsView = getDefaultNewsView();
        if (defaultNewsView != null) {
            defaultNewsView.clickToSetNet();
        }
    }

    @Override
    public void hideRefreshGuide() {
        setRefreshGuideVisibility(View.GONE);
    }

    /**
     * Stops fling scrolling of the current page's nested RecyclerView on each new press, so a new
     * gesture does not fight a running fling.
     */
    public final void clearNestedScroll() {
        if (getCurrentPageView() != null && getCurrentPageView().getNestedView() != null) {
            View nestedView = getCurrentPageView().getNestedView();
            if (nestedView instanceof RecyclerView) {
                ((RecyclerView) nestedView).stopScroll();
            } else {
                LogUtil.i(TAG, "clearNestedScrollAndToTop,  other type ", true);
            }
            return;
        }
        LogUtil.w(TAG, "clearNestedScrollAndToTop, null ", true);
    }

    /**
     * Acts only on first init while the feed-source guide is not yet marked seen: type 4 hides it
     * and persists the flag, type 5 shows it, and other values are only logged.
     */
    @Override
    public void doFeedSourceGuide(int type) {
        if (isViewDetached()) {
            return;
        }
        if (NewsFeedUtils.isFirstInit(target)) {
            Context appContext = HiBoardAppUtils.getInstance().getAppContext();
            if (!SharedPrefsUtils.getBooleanPreference(appContext, HiBoardConstants.HIBOARD_PAKAGENAME,
                    "key_guidetype_feed_source_tips", false)) {
                if (type == 4) {
                    LogUtil.i(TAG, "doFeedSourceGuide HIDE_FEED_SOURCE_GUIDE_AND_UPDATE_SP", true);
                    hideFeedSourceTips();
                    SharedPrefsUtils.setBooleanPreference(HiBoardAppUtils.getInstance().getAppContext(),
                        HiBoardConstants.HIBOARD_PAKAGENAME, "key_guidetype_feed_source_tips", true);
                } else if (type == 5) {
                    LogUtil.i(TAG, "doFeedSourceGuide SHOW_FEED_SOURCE_GUIDE", true);
                    showFeedSourceGuide();
                } else {
                    LogUtil.w(TAG, "doFeedSourceGuide invalid type", true);
                }
                return;
            }
        }
        LogUtil.i(TAG, "doFeedSourceGuide return mIsFirstInit " + NewsFeedUtils.isFirstInit(target), true);
    }

    /**
     * On H5 pages the button follows isHide; on other pages it is shown regardless. The
     * refresh-allowed flag follows isHide in both cases.
     */
    @Override
    public void hideH5RefreshButton(boolean isHide) {
        if (getCurrentPageView() == null) {
            return;
        }
        LogUtil.i(TAG, "hideH5RefreshButton " + isHide + ", " + getCurrentPageView().isH5Page(), true);
        isRefreshAllowed = !isHide;
        if (getCurrentPageView().isH5Page()) {
            refreshButton.setVisibility(isHide ? View.GONE : View.VISIBLE);
        } else {
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hit-tests raw coordinates against the strip's visible window rect; a hidden strip never
     * matches.
     */
    public final boolean isTouchInSubTab(int x, int y) {
        if (subTabWidget == null) {
            return false;
        }
        Rect rect = new Rect();
        return subTabWidget.isShown() && subTabWidget.getGlobalVisibleRect(rect) && rect.contains(x, y);
    }

    /**
     * Ends the finish-text animation, jumps the pager back to 0 and refreshes from source 1 with
     * the animation flag set.
     */
    public final void startRefresh() {
        if (titleAnimator != null && titleAnimator.isRunning()) {
            titleAnimator.end();
        }
        startAnimToY(0);
        isRefreshAnimPending = true;
        setRefreshIconState(1);
    }

    @Override
    public boolean isInNewsFeeds() {
        return isInNewsFeeds;
    }

    @Override
    public void startRefreshTitleAnim() {
        animateRefreshTitle();
    }

    /**
     * A scroll-to-open request only opens the layout. Otherwise a default tab jump is marked
     * pending, the target refresh is posted, the layout opens and, when the style says so, the
     * last tab is selected 100 ms later.
     */
    public final void switchToNewsNotInFeeds(boolean isScrollToOpen) {
        if (isScrollToOpen) {
            if (serviceListener != null) {
                serviceListener.layoutScrollToOpen();
            }
            return;
        }
        isDefaultTabPending = true;
        post(NewsListWithTabView::refreshHiBoardTarget);
        serviceListener.layoutScrollToOpen();
        NewsTabStyle style = DefaultTabHolder.getDefaultTabStyle();
        if (style != null && !style.isDefaultSelectTab()) {
            postDelayed(() -> selectEndSlideTab(), 100L);
        }
    }

    public void switchToNews(boolean isScrollToOpen) {
        if (isInNewsFeeds) {
            switchToNewsInFeeds(isScrollToOpen);
            return;
        }
        switchToNewsNotInFeeds(isScrollToOpen);
    }

    /**
     * When the presenter appends the default tab, the strip is rebuilt without CONCENTRATION and
     * recolored to match the current text state.
     */
    public final void refreshSubTabs() {
        if (!presenter.appendDefaultTab()) {
            return;
        }
        addSubTabs(true, false);
        changeSubTabColor(isTextColorWhiteAndVisible());
    }

    /**
     * The single entry point for refreshes: from is passed to the page as the source (0 pull, 1
     * button or switch, 2 tab re-tap, 3 outside). Message 129 is cancelled, and a refresh already
     * running only shows progress.
     */
    public final void setRefreshIconState(int from) {
        getFeedsStickNewsScrollUp();
        if (presenter == null) {
            return;
        }
        syncPageActiveState();
        presenter.removeMessage(129);
        presenter.setRefreshType(1);
        if (getCurrentPageView() != null && getCurrentPageView().getReportArgBean() != null) {
            if (RefreshStateManager.getInstance().isRefreshing(getCurrentPageView().getReportArgBean())) {
                setRefreshBtnShowProgress(true);
                LogUtil.i(TAG, "is refreshing", true);
                return;
            }
            // On the CONCENTRATION tab the text is forced white and the background returned to its
            // baseline before the refresh starts.
            if ("CONCENTRATION".equals(getCurrentBean().getTabKey())) {
                isTextColorWhite = true;
                resetBgScroll();
                notifyTextColorChanged(isTextColorWhiteAndVisible(), false);
            }
            getCurrentPageView().refresh(from);
            // Without a network the button stays enabled and idle, because the refresh cannot run;
            // with a network it shows progress and is disabled until newsRefreshFinish.
            if (NetworkUtils.isNetworkConnected(context)) {
                setRefreshBtnShowProgress(true);
                setRefreshBtnEnabled(false);
                setRefreshBtnShowProgress(true);
            } else {
                setRefreshBtnEnabled(true);
                LogUtil.d(TAG, "setNewsRefreshClickListener isNetworkAvailable false");
                setRefreshBtnShowProgress(false);
            }
            invalidate();
        }
    }

    /**
     * The pager follows the strip unless the presenter maps the tab to no page (-1). On a real tab
     * change the tip is hidden, the button is shown except on H5 pages and the pager springs back;
     * the collapse height is then redone for the new tab.
     */
    @Override
    public void onSubTabSelected(int subPosition) {
        ArrayList<NewsTabItem> list = presenter.getTabs();
        int pagePosition = presenter.getPagePosition(subPosition);
        if (pagePosition != -1) {
            viewPage.setCurrentItem(pagePosition);
        }
        refreshColorBackground();
        if (list != null && list.size() > subPosition) {
            initStatusBarHeight();
        }
        if (currentTabPosition != subPosition) {
            hideTitle();
            if (refreshButton != null) {
                refreshButton.setVisibility(View.VISIBLE);
                isRefreshAllowed = true;
            }
            if (getCurrentPageView() != null && getCurrentPageView().isH5Page()) {
                refreshButton.setVisibility(View.GONE);
                isRefreshAllowed = false;
            }
            startAnimToY(TOP_ANIMATION_DURATION);
        }
        currentTabPosition = subPosition;
        setCollapseHeight(collapseHeight);
    }

    /**
     * Repeated tops are ignored. At 0 the status bar view is shown and the normal bar color is
     * used when no colored background is visible and the search view is on screen; any other top
     * uses the colored status bar and hides the bar view.
     */
    public final void changeStatusBar(int newsContentTop) {
        if (lastStatusBarTop == newsContentTop) {
            LogUtil.d(TAG, "changeStatusBar, newsContentTop:" + newsContentTop);
            return;
        }
        lastStatusBarTop = newsContentTop;
        if (newsContentTop == 0) {
            adjustStatusBar();
            if ((getNewsColorBg() == null || getNewsColorBg().getVisibility() != View.VISIBLE
                    || getNewsColorBg().getTargetTopColor() == ResourceUtil.getColor(R.color.transparent))
                    && isSearchViewVisible()) {
                StatusBarHelper.getInstance().updateStatusBarColor(context, rootView, false);
            }
        } else {
            StatusBarHelper.getInstance().updateStatusBarColor(context, rootView, true);
            if (statusBarView != null) {
                statusBarView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When the position changes, the tab still recorded at currentTabPosition is marked read.
     */
    @Override
    public void onTabPositionChanged(int position) {
        animateSubTabTextSize(position);
        if (currentTabPosition != position) {
            for (NewsTabItem bean : presenter.getTabs()) {
                if (currentTabPosition == bean.getSubPosition()) {
                    NewsTabUtils.markTabRead(bean.getTabKey());
                }
            }
        }
    }

    /**
     * Scrolls the color background by the page scroll, but never above its baseline. Example: 30
     * px past the baseline and scrollY -50 give a scroll of -30, which returns it to the baseline.
     * The text color is updated from the position before this scroll.
     */
    @Override
    public void doBackgroundScroll(int maxScrollY, int scrollY) {
        if (colorBackground == null) {
            return;
        }
        int backgroundScrollY = colorBackground.getScrollY() - superfluousHeight;
        LogUtil.d(TAG, "doBackgroundScroll, scrollY:" + scrollY + " backgroundScrollY:" + backgroundScrollY
            + " mSuperfluousHeight:" + superfluousHeight + " getScrollY:" + colorBackground.getScrollY()
            + " maxScrollY:" + maxScrollY);
        int max = Math.max(backgroundScrollY, 0);
        updateTextColorWhite(max);
        int scrollBy = max + scrollY < 0 ? -max : scrollY;
        doCriticalColorChange(isTextColorWhiteAndVisible());
        colorBackground.scrollBy(0, scrollBy);
    }

    /**
     * The two sizes mirror each other around the range. Example: min 40, max 60, animated 50 gives
     * the last tab 60 - (50 - 40) = 50.
     */
    private void updateTabTextSize(HwSubTabWidget.SubTabView selectedView, HwSubTabWidget.SubTabView lastView,
        ValueAnimator animator) {
        int intValue = (Integer) animator.getAnimatedValue();
        if (selectedView != null) {
            selectedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, intValue);
        }
        if (lastView != null) {
            lastView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTabTextSize - (intValue - minTabTextSize));
        }
    }

    /**
     * The popup works only in feeds; it is created once with its click handler, and each call
     * toggles it between shown and dismissed.
     */
    @Override
    public void showNewsListPopupWindow(View view) {
        LogUtil.d(TAG, "showNewsListPopupWindow");
        if (!isInNewsFeeds) {
            return;
        }
        if (popupMenu == null) {
            popupMenu = new NewsPopupMenu(view, R.menu.show_news_list_menu);
            popupMenu.setOnItemClickListener(itemId -> onMenuItemClick(itemId));
        }
        popupMenu.updateMenu();
        if (!popupMenu.isShowing()) {
            popupMenu.show();
        } else {
            popupMenu.dismiss();
        }
    }

    public void setPresenterVisible(boolean visible) {
        if (presenter == null) {
            return;
        }
        presenter.setVisible(visible);
    }

    @Override
    public void setSourceIconVisible(boolean isVisible) {
        if (!Utils.isChinaArea() && !Utils.isChinaCode()) {
            if (sourceIcon != null) {
                sourceIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public boolean isSubTabShowing(int position, int percent) {
        if (subTabWidget == null) {
            return false;
        }
        HwSubTabWidget.SubTabView subTabView = subTabWidget.getSubTabViewAt(position);
        if (subTabView != null) {
            return ScreenUiUtils.isViewShowing(subTabView, percent);
        }
        return false;
    }

    /**
     * Each tab's view is cast to the red-point tab type, tagged with its key and given a re-tap
     * handler. The last tab marked default becomes defaultTab, with NewsTabUtils supplying one if
     * none is marked.
     */
    public final void addSubTabs(boolean needIgnoreDefault, boolean needSlideToDefault) {
        setSubTabPadding();
        LogUtil.i(TAG, StringUtil.appendString(new Serializable[]{"addSubTab, needIgnoreDefault:" + needIgnoreDefault,
            ", needSlideToDefault:", needSlideToDefault}), true);
        for (NewsTabItem bean : presenter.getTabs()) {
            if (needIgnoreDefault && "CONCENTRATION".equals(bean.getTabKey())) {
                continue;
            }
            subTabWidget.addSubTab(subTabWidget.newSubTab(bean.getTabName(), presenter,
                Integer.valueOf(bean.getSubPosition())), bean.getSubPosition(), bean.isDefaultTab() && needSlideToDefault);
            NewsListSubTabWidget.SubTabViewWithRedPoint tabView =
                (NewsListSubTabWidget.SubTabViewWithRedPoint) subTabWidget.getSubTabViewAt(bean.getSubPosition());
            tabView.setTag(bean.getTabKey());
            tabView.setOnCustomClickListener(view -> selectTabIfSelected(view));
            if (bean.isDefaultTab()) {
                defaultTab = bean;
            }
            setShowRedPoint(bean.getSubPosition(), bean.hasRedPoint());
        }
        if (defaultTab == null) {
            defaultTab = NewsTabUtils.getDefaultTabBean();
        }
    }

    /**
     * Scrolls the concentration list by the sticky height twice, the second time after the first
     * has run for its duration and only if sticky news remains. It requires a non-zero distance,
     * feeds, the switch and sticky news; a pending skip consumes one call instead.
     */
    public void startRefreshFromTab(int scrollDistance, int duration) {
        if (scrollDistance == 0) {
            return;
        }
        if (!isInNewsFeeds) {
            return;
        }
        if (!isNewsTopSwitchOn) {
            return;
        }
        NewsListRecyclerView defaultNewsView = getDefaultNewsView();
        if (defaultNewsView != null && defaultNewsView.hasStickyNews()) {
            XRecyclerView xRecyclerView = getXRecyclerView();
            if (xRecyclerView == null) {
                return;
            }
            if (getCurrentPageView() != null && getCurrentPageView().getReportArgBean() != null) {
                if (TextUtils.equals("CONCENTRATION", getCurrentPageView().getReportArgBean().getTabKey())) {
                    if (isSkipNextScroll) {
                        isSkipNextScroll = false;
                        return;
                    }
                    Interpolator interpolator = new FastOutSlowInInterpolator();
                    xRecyclerView.smoothScrollBy(0, scrollDistance, interpolator, duration);
                    // scroll a second time once the first scroll has finished
                    postDelayed(() -> {
                        if (defaultNewsView != null && xRecyclerView != null && defaultNewsView.hasStickyNews()) {
                            xRecyclerView.smoothScrollBy(0, scrollDistance, interpolator, duration);
                        }
                    }, duration);
                }
                isSkipNextScroll = false;
                isRefreshAnimPending = false;
            }
        }
    }

    /**
     * Tapping the already selected tab refreshes it from source 2, unless the finish text is still
     * animating, and reports the click on the report thread with the tab key stored as the view
     * tag.
     */
    private void selectTabIfSelected(View view) {
        if (view.isSelected()) {
            if (titleAnimator != null && titleAnimator.isRunning()) {
                return;
            }
            startAnimToY(0);
            isRefreshAnimPending = true;
            setRefreshIconState(2);
            String pageName = TargetManager.getInstance().getTargetPage(target);
            ThreadPoolManager.getInstance().submitReportRunnable(() -> reportTabClick(view, pageName));
        }
    }

    /**
     * Results for another target are ignored; a matching target returns the button to idle.
     */
    @Override
    public void doRefreshComplete(ReportArgBean bean) {
        if (bean != null && getCurrentPageView() != null && getCurrentPageView().getReportArgBean() != null) {
            if (getCurrentPageView().getReportArgBean().getTarget() != bean.getTarget()) {
                LogUtil.w(TAG, "doRefreshComplete not current ", true);
                return;
            }
            setRefreshBtnShowProgress(false);
        }
    }

    /**
     * Without a network nothing is reset. Otherwise the button is enabled again and either the
     * finish text is shown or, without text, the header is reset after 800 ms.
     */
    public final void newsRefreshFinish(boolean isSuccess, String tips) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            LogUtil.e(TAG, "newsRefreshFinish no network", true);
            return;
        }
        setRefreshBtnEnabled(true);
        if (!TextUtils.isEmpty(tips)) {
            showRefreshFinishTips(isSuccess, tips);
        } else {
            resetRefreshHeader(isRefreshAnimPending, 800L);
        }
    }

    /**
     * Marks the page active and starts configuration updates on every call, but the rest runs only
     * when not already in feeds. It enters feeds, refreshes the tabs, enters full screen and
     * scrolls sticky news unless a slide or the progress is in progress.
     */
    public void showNewsFeeds(int source, boolean needSlide) {
        isPageActive = true;
        EventBus.getDefault().post(new NewsEvent(7));
        ConfigurationManager.getInstance().start();
        if (isInNewsFeeds && NewsFeedUtils.isInNewsFeeds(target)) {
            return;
        }
        setInNewsFeeds(true);
        LogUtil.i(TAG, "setInNewsFeeds: true", true);
        if (presenter != null) {
            presenter.onShowFeeds();
            presenter.refreshTabsAdapter();
        }

        if (ConfigManager.getInstance().getSwitchByType("networkAcc")) {
            DetailReporter.getInstance().setAccelerationEnabled(false);
        }

        doFullScreenSlideEvent(true, false);
        setRefreshBtnEnabled(true);
        if (!needSlide && !isProgressShowing) {
            startRefreshFromTab(stickyHeight, 500);
        }
        NewsWindowManager.getInstance().onEnterFeeds(this);
    }

    /**
     * Every early return, including when the tab is already current, falls back to refreshing the
     * current page with source 1; only a different tab with a page and a refresh button is
     * selected instead.
     */
    public final void toPageBySubPosition(int subPosition, boolean isRefresh) {
        if (isViewDetached()) {
            return;
        }
        NewsTabItem currentBean = getCurrentBean();
        if (isRefresh) {
            setRefreshIconState(1);
            return;
        }
        if (currentBean == null) {
            setRefreshIconState(1);
            return;
        }
        if (currentBean.getSubPosition() == subPosition) {
            setRefreshIconState(1);
            return;
        }
        if (currentBean.getPageView() == null) {
            setRefreshIconState(1);
            return;
        }
        if (refreshButton == null) {
            setRefreshIconState(1);
            return;
        }
        subTabWidget.selectSubTab(subTabWidget.getSubTabAt(subPosition));
        viewPage.setScrollEnable(true);
        LogUtil.i(TAG, "toPageBySubPosition,subPosition:" + subPosition, true);
    }

    public static void reportTabClick(View view, String targetPage) {
        NewsReporter.getInstance().reportTabClick((String) view.getTag(), targetPage, "0");
    }

    /**
     * Looks the tab up by child index in the strip's content view; a child of another type is
     * skipped.
     */
    @Override
    public void setShowRedPoint(int position, boolean isShow) {
        LogUtil.i(TAG, StringUtil.appendString(new Serializable[]{"setShowRedPoint, position:", position,
            ", isShow:", isShow}), true);
        NewsListSubTabWidget.SubTabViewWithRedPoint tabView = ClassCastUtils.castClass(
            subTabWidget.getSubTabContentView().getChildAt(position), NewsListSubTabWidget.SubTabViewWithRedPoint.class);
        if (tabView != null) {
            tabView.setShowRedPoint(isShow);
        }
    }

    /**
     * Builds, but does not start, an animation from start back to 0. targetScrollY is 0 until it
     * ends, and at the end the exit flag is cleared and the translation forced to 0 in case it was
     * cancelled midway.
     */
    public final ObjectAnimator startTopAnim(float start, int duration) {
        LogUtil.i(TAG, "startTopAnim, start = " + start, true);
        ObjectAnimator animator = createTranslationAnim(viewPage, start, 0.0F, duration);
        topAnimator = animator;
        targetScrollY = 0;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                isExitAnimRunning = false;
                targetScrollY = -1;
                if (viewPage == null) {
                    return;
                }
                viewPage.setTranslationY(0.0F);
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
            }
        });
        return topAnimator;
    }

    /**
     * Applies only on the CONCENTRATION tab; the text is white only when both the request and the
     * current color state say so. With isShowProgress a visible progress is re-inflated dark, then
     * light when the background is white.
     */
    public void notifyTextColorChanged(boolean isWhite, boolean isShowProgress) {
        if (getCurrentBean() == null) {
            return;
        }
        boolean isConcentration = "CONCENTRATION".equals(getCurrentBean().getTabKey());
        if (!isConcentration) {
            LogUtil.i(TAG, "notifyTextColorChanged, Ignore it.", true);
            return;
        }
        NewsListRecyclerView concentrationView = getConcentrationView();
        if (concentrationView != null) {
            LogUtil.d(TAG, String.format("notifyTextColorChanged: %s, %s", isTextColorWhiteAndVisible(), isWhite));
            concentrationView.changeTextColor(isTextColorWhiteAndVisible() && isWhite);
        }
        if (isShowProgress) {
            if (tabProgressSwitcher != null && tabProgressSwitcher.getVisibility() == View.VISIBLE) {
                tabProgressSwitcher.inflateView(context, R.layout.news_list_header_progressbar_layout,
                    R.id.progressbar);
                if (isTextColorWhite && isBgColorVisible && isWhite) {
                    tabProgressSwitcher.inflateView(context, R.layout.news_list_header_progressbar_layout_light,
                        R.id.progressbar);
                }
            }
        }
    }

    @Override
    public void onJumpToPage(NewsTabItem bean) {
        setChangeSubTabClickable(false);
    }

    /**
     * Disabling clicks schedules message 10087 1000 ms later through the presenter; enabling takes
     * effect at once.
     */
    @Override
    public void setChangeSubTabClickable(boolean isClickable) {
        LogUtil.i(TAG, "changeSubTabClickable, isClickable:" + isClickable, true);
        if (subTabWidget != null) {
            if (isClickable) {
                subTabWidget.setClickable(true);
            } else {
                subTabWidget.setClickable(false);
                presenter.sendEmptyMessageDelayedCustom(10087, 1000);
            }
        }
    }

    /**
     * Inflates the dark progress bar, replaced by the light one over a white-text background,
     * unless a progress bar is already the first child.
     */
    public final void showTabProgress() {
        if (tabProgressSwitcher == null) {
            tabProgressSwitcher = rootView.findViewById(R.id.tab_view_progressbar_switcher);
        }
        if (tabProgressSwitcher == null) {
            return;
        }
        if (tabProgressSwitcher.getChildAt(0) instanceof HwProgressBar) {
            return;
        }
        tabProgressSwitcher
            .inflateView(context, R.layout.news_list_header_progressbar_layout, R.id.progressbar);
        if (isTextColorWhiteAndVisible()) {
            tabProgressSwitcher
                .inflateView(context, R.layout.news_list_header_progressbar_layout_light, R.id.progressbar);
        }
        tabProgressSwitcher.setVisibility(View.VISIBLE);
        isProgressShowing = true;
    }

    /**
     * Only the current target's state is applied; isScrolledTop follows whether its refresh is
     * running, and the button icon follows it.
     */
    @Override
    public void changeRefreshBtnShowProgress(ReportArgBean bean) {
        if (bean != null && getCurrentPageView() != null && getCurrentPageView().getReportArgBean() != null) {
            if (getCurrentPageView().getReportArgBean().getTarget() != bean.getTarget()) {
                LogUtil.w(TAG, "changeRefreshBtnShowProgress not current ", true);
                return;
            }
            isScrolledTop = REFRESH_STATE_RUNNING.equals(bean.getRefreshState());
            setRefreshBtnShowProgress(isScrolledTop);
        }
    }

    /**
     * A non-zero sticky height is always stored, even when the background color is switched off by
     * config. A new color height is applied only when it differs by more than 10 px. Example:
     * screen 2000, color 900 and bigPic Y 500 give a baseline of 600.
     */
    @Override
    public void changeColorBackgroundHeight(int colorViewHeight, int stickyHeight) {
        if (stickyHeight != 0) {
            this.stickyHeight = stickyHeight;
        }
        if (ChannelConfig.getBoolean("feedsBgColorCloseSwitch")) {
            LogUtil.i(TAG, "changeColorBackgroundHeight, close background color", true);
            return;
        }
        if (stickyHeight >= lastStickyNewsHeight) {
            lastStickyNewsHeight = stickyHeight;
        }
        if (colorViewHeight > 0 && Math.abs(colorViewHeight - this.colorViewHeight) > 10) {
            this.colorViewHeight = colorViewHeight;
            if (colorBackground != null && viewPage != null) {
                int totalHeight = colorViewHeight + getBigPicDefaultY() + 0;
                superfluousHeight = Math.max(ScreenUiUtils.getScreenHeight() - totalHeight, 0);
                MessageFormatter.appendAndLog(new StringBuilder("changeColorBackgroundHeight mSuperfluousHeight= ")
                    .append(superfluousHeight).append(" mColorViewHeight= ").append(this.colorViewHeight)
                    .append(" getBigPicDefaultY() = "), getBigPicDefaultY(), TAG);
            }
        }
    }

    /**
     * Scales the current page, the tab strip and the search view by 1 - fraction about their own
     * centres; nothing is scaled until all three exist.
     */
    public final void scaleHeadViews(float fraction) {
        float scale = 1.0F - fraction;
        if (viewPage != null && subTabWidget != null && searchView != null) {
            NewsListPresenter.PresenterPagerAdapter adapter = ClassCastUtils
                .castClass(viewPage.getAdapter(), NewsListPresenter.PresenterPagerAdapter.class);
            if (adapter != null) {
                View view = adapter.getCurrentView();
                if (view != null) {
                    view.setScaleY(scale);
                    view.setScaleX(scale);
                }
            }
            subTabWidget.setScaleX(scale);
            subTabWidget.setScaleY(scale);
            searchView.setScaleX(scale);
            searchView.setScaleY(scale);
        }
    }

    public final int[] getViewLocation(View view) {
        int[] location = {0, 0};
        if (view != null) {
            view.getLocationInWindow(location);
        }
        return location;
    }

    @Override
    public void onRefreshFinish(boolean isSuccess, String tips) {
        newsRefreshFinish(isSuccess, tips);
        isScrolledTop = false;
    }

    /**
     * With the animation flag the list's refresh header scrolls to 0 after the given delay;
     * otherwise the pager springs back over the standard duration.
     */
    public final void resetRefreshHeader(boolean isRefreshAnim, long delay) {
        if (isRefreshAnim) {
            XRecyclerView xRecyclerView = getXRecyclerView();
            if (xRecyclerView != null) {
                ArrowRefreshHeader refreshHeader = xRecyclerView.refreshHeader;
                if (refreshHeader != null) {
                    refreshHeader.smoothScrollToHeight(0, delay);
                }
            }
        } else {
            startAnimToY(TOP_ANIMATION_DURATION);
        }
    }

    /**
     * Requests a new layout but returns the current height, raised to at least 40 dp; 0 for a
     * missing view.
     */
    public int measureTabHeight(TextView view) {
        if (view == null) {
            return 0;
        }
        view.requestLayout();
        int height = view.getHeight();
        int minHeight = OrientationUtil.getResources().getDimensionPixelSize(R.dimen.ui_40_dp);
        return height < minHeight ? minHeight : height;
    }

    /**
     * Converts the big picture's on-screen Y into a background scroll: bigPic Y minus locationY
     * plus baseline, or just the baseline when the list is at the top, and never below the
     * baseline. A locationY of 0 is ignored.
     */
    @Override
    public void notifyColorBgColorChanged(int topColor, int bottomColor, int locationY) {
        LogUtil.d(TAG, StringUtil.appendString(new Serializable[]{"notifyColorBgColorChanged, topColor:", topColor,
            ", bottomColor:", bottomColor, ", locationY:", locationY}));
        if (colorBackground == null) {
            LogUtil.e(TAG, "notifyColorBgColorChanged error", true);
            return;
        }
        if (locationY == 0) {
            return;
        }
        int scrollY = getBigPicDefaultY() - locationY + superfluousHeight;
        NewsListRecyclerView concentrationView = getConcentrationView();
        if (concentrationView != null && concentrationView.isAtTop()) {
            scrollY = superfluousHeight;
        }
        LogUtil.d(TAG, "notifyColorBgColorChanged scrollY " + scrollY + " getBigPicDefaultY " + getBigPicDefaultY()
            + " locationY " + locationY + " getScrollY " + colorBackground.getScrollY());
        if (colorBackground.getScrollY() != scrollY) {
            int max = Math.max(scrollY, superfluousHeight);
            colorBackground.scrollTo(0, max);
        }
        updateTextColorWhite(colorBackground.getScrollY() - superfluousHeight);
        if (isTextColorWhite) {
            doColorBgColorChanged(topColor, bottomColor, "CONCENTRATION".equals(getCurrentBean().getTabKey()));
        }
    }

    /**
     * A colored (non-transparent) top on a non-concentration tab is dropped and the background
     * hidden. On CONCENTRATION the colors are cached; the visible flag follows the top color's
     * alpha.
     */
    public final void doColorBgColorChanged(int topColor, int bottomColor, boolean isConcentration) {
        boolean hasColor = Color.alpha(topColor) != 0;
        if (!isConcentration && hasColor) {
            ViewUtils.setGone(colorBackground);
            LogUtil.i(TAG, "doColorBgColorChanged, wrong timing , Ignore it.", true);
            return;
        }
        ViewUtils.setVisibility(colorBackground);
        if (isConcentration) {
            this.cacheTopColor = topColor;
            this.cacheBottomColor = bottomColor;
        }
        isBgColorVisible = hasColor;
        colorBackground.changeColor(topColor, bottomColor, superfluousHeight);
        doCriticalColorChange(isTextColorWhiteAndVisible());
    }

    /**
     * Refused while an exit spring-back runs. At the end, in feeds, it refreshes from source 0 and
     * reports 1; outside feeds it springs back and reports 2. The returned animator is not started
     * here.
     */
    public final ObjectAnimator startRefreshAnim(float start, int end) {
        LogUtil.i(TAG, "startRefreshAnim, start: " + start + ", end: " + end + " isRunningExitAnim: "
            + isExitAnimRunning, true);
        if (isExitAnimRunning) {
            return null;
        }
        targetScrollY = end;
        topAnimator = createTranslationAnim(viewPage, start, end, 300L);
        topAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                LogUtil.i(TAG, "startRefreshAnim, onAnimationEnd, isInNewsFeeds: " + isInNewsFeeds, true);
                targetScrollY = -1;
                if (isInNewsFeeds) {
                    setRefreshIconState(0);
                    reportRefreshClick(1);
                } else {
                    startAnimToY(0);
                    reportRefreshClick(2);
                }
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
            }
        });
        return topAnimator;
    }

    /**
     * Every translation animation goes through here and replaces topAnimator, using
     * fast-out-slow-in easing.
     */
    public final ObjectAnimator createTranslationAnim(View view, float start, float end, long duration) {
        topAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{start, end});
        topAnimator.setDuration(duration);
        FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();
        topAnimator.setInterpolator(interpolator);
        return topAnimator;
    }

    /**
     * Selects the tab whose key matches, the last match winning. An unknown key is only logged,
     * and the already selected tab is left alone.
     */
    public void jumpTabAction(String tabKey) {
        if (subTabWidget != null && presenter != null && viewPage != null) {
            ArrayList<NewsTabItem> list = presenter.getTabs();
            if (list != null && !list.isEmpty()) {
                LogUtil.i(TAG, "jumpTabAction tabKey" + tabKey, true);
                int subPosition = -1;
                for (int index = 0; index < list.size(); index++) {
                    NewsTabItem bean = list.get(index);
                    if (tabKey.equals(bean.getTabKey())) {
                        subPosition = bean.getSubPosition();
                    }
                }
                if (subPosition == -1) {
                    LogFormatter.log("jumpTabAction, tabkey is valid:", tabKey, TAG);
                    return;
                }
                if (subTabWidget.getSelectedSubTab().getPosition() == subPosition) {
                    return;
                }
                subTabWidget.setSubTabSelected(subPosition);
            }
        }
    }

    /**
     * Background color blends from the normal background at fraction 0 to the drawer color at 1,
     * and the corner radius scales with it; for example, fraction 0.5 with a 48 px radius gives 24
     * px.
     */
    public final void changeTabBgColor(float fraction) {
        setViewPagerPadding(fraction);
        if (argbEvaluator == null) {
            argbEvaluator = new ArgbEvaluator();
        }
        int color = (Integer) argbEvaluator.evaluate(fraction, backgroundColor, drawerBgColor);
        if (getNewsTabBg() == null) {
            return;
        }
        getNewsTabBg().setBackgroundColor(color);
        getNewsTabBg().setBlurBgColor(color);
        getNewsTabBg().setCornerSize((int) (cornerRadius * fraction));
    }

    /**
     * Only when the collapse height is at most the title height: sliding down past fraction 0.7
     * turns the text dark, and sliding up below 0.7 turns it white. The flag makes each switch
     * fire once.
     */
    public final void notifyTextColorChange(int top, int lastTop, float fraction) {
        if (newsContentCollapseHeight <= titleHeight) {
            if (Math.abs(top) > Math.abs(lastTop) && fraction > 0.7F && isTitleTextWhite) {
                LogUtil.d(TAG, "notifyTextColorChange slide down");
                notifyTextColorChanged(false, true);
                isTitleTextWhite = false;
            }
            if (Math.abs(top) < Math.abs(lastTop) && fraction < 0.7F && !isTitleTextWhite) {
                LogUtil.d(TAG, "notifyTextColorChange slide up");
                notifyTextColorChanged(true, true);
                isTitleTextWhite = true;
            }
        }
    }

    private void selectEndSlideTab() {
        toPageBySubPosition(getEndSlideTabSubPosition(), false);
    }

    public final void removeSystemKeyCallback() {
        BroadcastReceiverManager.getInstance().setOnSystemKeyCallBack("NewsListWithTabView", null);
    }

    public void refreshFromOutside() {
        setRefreshIconState(3);
    }

    /**
     * White text requires both the computed white state and a visible colored background.
     */
    public final boolean isTextColorWhiteAndVisible() {
        return isTextColorWhite && isBgColorVisible;
    }

    /**
     * Detached means rootView is null, which is the state before inflation and after release.
     */
    public final boolean isViewDetached() {
        return rootView == null;
    }

    public final boolean isNewsActivity() {
        return TargetManager.getInstance().isNewsActivity(target);
    }

    public boolean isUiStyleLayoutReady() {
        return uiStyleView != null && uiStyleView.getLayoutParams() instanceof RelativeLayout.LayoutParams;
    }

    @Override
    public ContentServiceListener getListener() {
        return serviceListener;
    }

    public RelativeLayout getNewRlBg() {
        return newsBgLayout;
    }

    public NewsColorBackground getNewsColorBg() {
        return colorBackground;
    }

    public LinearLayout getNewsHead() {
        return newsHead;
    }

    public NewsBackgroundLayout getNewsTabBg() {
        return newsTabBg;
    }

    public ImageView getNewsUiStyle() {
        return uiStyleView;
    }

    public String getSourceNum() {
        return null;
    }

    @Override
    public HwSubTabViewContainer getSubContainer() {
        return subContainer;
    }

    @Override
    public NewsListSubTabWidget getSubTabWidget() {
        return subTabWidget;
    }

    public TargetManager.Target getTarget() {
        return target;
    }

    @Override
    public Context getViewContext() {
        return context;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onStop() {
        EventBus.getDefault().post(new NewsEvent(5));
    }

    public void setContentServiceListener(ContentServiceListener listener) {
        this.serviceListener = listener;
    }

    public void setIsRepeatResume(boolean isRepeatResume) {
        this.isRepeatResume = isRepeatResume;
    }

    /**
     * Needs initRefreshButton to have found the button first; the click is handled by
     * onRefreshBtnClick.
     */
    public final void bindRefreshClick() {
        refreshButton.setOnClickListener(view -> onRefreshBtnClick(view));
    }
}
