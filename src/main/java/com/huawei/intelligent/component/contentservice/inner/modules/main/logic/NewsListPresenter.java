/*
 * Presents a tabbed news feed. It builds tab items from tab styles, maps pager positions to those
 * tabs, and creates each tab's page view lazily when the pager asks for it. It reacts to sub-tab
 * selection, scrolling, network changes, broadcasts and EventBus messages, and routes delayed UI
 * work through mHandler. It sends the tab-list, scroll, select, red-point, full-screen and
 * news-show reports. mTabs and mPagePositionToTabs are shared by the adapter, the handler and the
 * report code. The constructor builds the tabs and registers the two receivers and the EventBus.
 * doRelease undoes that, clears every list and drops the view, after which parseMsg ignores any
 * queued messages.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.BaseNewsView;
import com.huawei.intelligent.component.contentservice.ContentSessionManager;
import com.huawei.intelligent.component.contentservice.HotSearchHelper;
import com.huawei.intelligent.component.contentservice.LanguageHelper;
import com.huawei.intelligent.component.contentservice.NewsActionReporter;
import com.huawei.intelligent.component.contentservice.NewsChannel;
import com.huawei.intelligent.component.contentservice.NewsFeedUtils;
import com.huawei.intelligent.component.contentservice.NewsFmEventPoster;
import com.huawei.intelligent.component.contentservice.NewsFullScreenManager;
import com.huawei.intelligent.component.contentservice.NewsGuideHelper;
import com.huawei.intelligent.component.contentservice.NewsListPresenter2;
import com.huawei.intelligent.component.contentservice.NewsListView;
import com.huawei.intelligent.component.contentservice.NewsPageView;
import com.huawei.intelligent.component.contentservice.NewsReportManager;
import com.huawei.intelligent.component.contentservice.NewsTabBuilder;
import com.huawei.intelligent.component.contentservice.NewsTabItem;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.ScreenPaddingUtils;
import com.huawei.intelligent.component.contentservice.StickyNewsBindListener;
import com.huawei.intelligent.component.contentservice.api.GetUserInfoType;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NetChangeMessage;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ClassCastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.CollectionUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ReflectionUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ToastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.WebViewUtil;
import com.huawei.intelligent.component.contentservice.inner.instance.AccountManager;
import com.huawei.intelligent.component.contentservice.inner.instance.NewsStatusManager;
import com.huawei.intelligent.component.contentservice.inner.modules.main.bean.ThirdHotSearchInfo;
import com.huawei.intelligent.component.contentservice.inner.modules.main.constants.NewsTabStyle;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.HotNewsListRecyclerView;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.model.NewsHotListItem;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.list.NewsListRecyclerView;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.scrollweb.NewsMainH5NewViewContainer;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.web.NewsMainH5ViewContainer;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.NewsListSubTabWidget;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmBaseEvent;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response.ReturnDataHandle;
import com.huawei.intelligent.component.library.api.bean.UserIdInfo;
import com.huawei.intelligent.component.library.base.util.GlideUtils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.platform.utils.PlatformPermissionUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabViewContainer;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the pager's data source through mPagerAdapter, the sub-tab selection listener, the
 * click listener and the parent handler target for the page views it creates.
 */
@NBSInstrumented
public class NewsListPresenter implements NewsListPresenter2 {

    private static final String TAG = "NewsListPresenter";

    private static final String ACTION_NEWS_EVENT = "com.huawei.intelligent.action.NEWS_EVENT";

    private static final String ACTION_SYSTEM_KEY_HOME = "com.huawei.intelligent.action.SYSTEM_KEY_HOME";

    private static final String ACTION_UPDATE_ACCOUNT_INFO = "com.huawei.intelligent.action.UPDATE_ACCOUNT_INFO";

    private static final String ACTION_HEADSET_STATUS_CHANGE = "com.huawei.intelligent.action.HEADSET_STATUS_CHANGE";

    private static final String EXTRA_NEWS_FM_HEAD_STATE = "newsFmHeadState";

    private static final String IS_SHOW_NEWS_GUIDE_TIPS = "is_show_news_guide_tips";

    private static final String TOAST_SLIDE_DOWN_MORE_TIME = "toast_slide_down_more_time";

    private static final String CONCENTRATION = "CONCENTRATION";

    private static final String HOT_NEWS = "HOTNEWS";

    private static final String MODULE_H5 = "H5";

    private static final String TAB_TYPE_H5 = "h5";

    private static final String TAB_TYPE_H5_NEW = "h5new";

    private static final String TAB_TYPE_NATIVE = "native";

    /**
     * Orders for doNewsRefreshGuide. Orders 1 and 3 take the same branch: both hide the guide and
     * store the preference that stops it from showing again.
     */
    private static final int HIDE_NEWS_REFRESH_GUIDE = 1;

    private static final int SHOW_NEWS_REFRESH_GUIDE = 2;

    private static final int HIDE_NEWS_REFRESH_GUIDE_AND_UPDATE_SP = 3;

    /**
     * Time in milliseconds from showing the refresh guide to its scheduled
     * MSG_HIDE_NEWS_REFRESH_GUIDE.
     */
    private static final long TIME_FOR_HIDE_NEWS_REFRESH_GUIDE = 5000L;

    /**
     * Message ids dispatched by parseMsg. Page views receive mHandler through setParentHandle, so
     * they can post these ids too. The helpers that remove pending messages match on the id alone,
     * so each id must stay distinct.
     */
    private static final int MSG_HIDE_NEWS_REFRESH_GUIDE = 108;

    private static final int MSG_SHOW_NETWORK_ERROR = 110;

    private static final int MSG_UPDATE_TAB_CARD = 129;

    private static final int MSG_HIDE_NET_ERROR_STATUS = 10002;

    private static final int MSG_SHOW_NET_ERROR_STATUS = 10003;

    private static final int MSG_NOTIFY_ACTION_BAR = 10004;

    private static final int MSG_GOTO_HOT_NEWS_TAB = 10005;

    private static final int MSG_SET_SHORTCUTS = 10006;

    private static final int MSG_UPDATE_NEWS_COUNT = 10010;

    private static final int MSG_SHOW_LOADING_STATE = 10011;

    private static final int MSG_UPDATE_LOAD_STATE = 10012;

    private static final int MSG_STICKY_CARD_BIND = 10013;

    private static final int MSG_STICKY_CARD_LOAD_FAILED = 10014;

    private static final int MSG_SCROLL_CHANGE = 10086;

    private static final int MSG_SHOW_REFRESH = 10087;

    private static final int MSG_SUBTAB_SCROLL = 10088;

    private static final int MSG_SUBTAB_SELECT = 10089;

    private static final int MSG_REPORT_NEWS_ARG_LIST = 10090;

    private static final int MSG_REPORT_NEWS_ARG = 10091;

    private static final int MSG_UPDATE_NEWS_REFRESH_RESULT = 10092;

    private static final int MSG_SHOW_REFRESH_VIEW = 10093;

    private static final int MSG_HIDE_AI_READ = 10094;

    private static final int MSG_SHOW_AI_READ = 10095;

    private static final int MSG_SHOW_SLIDE_DOWN_TOAST = 10096;

    /**
     * Delay in milliseconds before MSG_SUBTAB_SCROLL and MSG_SUBTAB_SELECT re-post themselves
     * while their target tab is not ready.
     */
    private static final int MSG_SUBTAB_SELECT_INTERVAL = 100;

    /**
     * Debounce in milliseconds for the tab-bar scroll report. Only the last scroll position posted
     * within this window is checked.
     */
    private static final long SCROLL_DELAY = 200L;

    /**
     * Status passed to the view's doFeedSourceGuide when MSG_SHOW_NETWORK_ERROR arrives.
     */
    private static final int NEWS_STATUS_ERROR = 4;

    /**
     * Error code given to the listener's onLoadFailed for MSG_STICKY_CARD_LOAD_FAILED.
     */
    private static final int GET_STICKY_CARD_FAILED = 13;

    /**
     * Report kinds accepted by doEvenReport; any other value is only logged.
     */
    private static final int REPORT_TYPE_TAB_LIST = 0;

    private static final int REPORT_TYPE_TAB_SCROLL = 1;

    private static final int REPORT_TYPE_TAB_SELECT = 2;

    private static final int REPORT_TYPE_USER_ENTER = 3;

    private static final int REPORT_TYPE_USER_EXIT = 4;

    private static final int REPORT_TYPE_FULLSCREEN_IN = 5;

    private static final int REPORT_TYPE_FULLSCREEN_OUT = 6;

    /**
     * NewsModel template values that gotoHotTab and reportGoToHotTab tell apart; other templates
     * report nothing.
     */
    private static final int TEMPLATE_HOT_NEWS_LIST = 102;

    private static final int TEMPLATE_HOT_SEARCH_LIST = 105;

    /**
     * Event types of the NewsFmBaseEvent that readNews posts to start or stop reading aloud.
     */
    private static final int EVENT_START_NEWS_READ_PLAY_TYPE = 101;

    private static final int EVENT_STOP_CUR_PLAYTYPE = 105;

    /**
     * Status sent with reportSubTabEvent when a tab that still shows its red point is selected
     * inside the feeds.
     */
    private static final int RED_POINT_STATUS_SHOW = 2204;

    /**
     * Tab items in sub-tab order. An index into this list is a sub-tab position, as used by
     * mCurrentPosition, onSubTabSelected and parseMsg. The cloud-style callback restyles these
     * items in place.
     */
    public ArrayList<NewsTabItem> mTabs = new ArrayList<>(10);

    public NewsListView mView;

    /**
     * the current position of tab at tab list.
     */
    public int mCurrentPosition = 0;

    /**
     * Page of the first lazily loaded H5 tab, kept when it was created without network so that
     * refreshTab can load it later.
     */
    public View mSubTabView;

    /**
     * Tab that belongs to mSubTabView; refreshTab needs both of them non-null before it loads.
     */
    public NewsTabItem mCurrentTab;

    /**
     * Sub-tab position of the last local-tab selection, -1 before any. Reselecting the same
     * position sends no select report.
     */
    public int mLastSelectedPosition = -1;

    /**
     * Pager position to index in mTabs. Its size is the pager's page count. For example, [0, 1, 2]
     * shows three tabs in order. A tab in mTabs without an entry here has no page.
     */
    public ArrayList<Integer> mPagePositionToTabs = new ArrayList<>(10);

    /**
     * Every message on this handler ends in parseMsg. onSlideOut clears all of its pending
     * messages and callbacks at once.
     */
    public final PresenterHandler mHandler = new PresenterHandler(this);

    /**
     * Turns true on the first lazily loaded page that instantiateItem creates. Only that page goes
     * through the H5 first-load branch.
     */
    public boolean mIsFirstLoad = false;

    public TargetManager.Target mTarget = TargetManager.Target.TARGET_HIBOARD;

    public String mSource = "";

    /**
     * Whether a network is available, set by setNetworkable and refreshTab. It decides whether the
     * first H5 page loads at once or waits in mSubTabView.
     */
    public boolean mIsNetworkable = false;

    /**
     * Page positions of the tabs appended by appendDefaultTab. refreshTabsAdapter adds them to
     * mPagePositionToTabs so that the pager shows those tabs.
     */
    public ArrayList<Integer> mLastPagePositionToTabs;

    /**
     * Headset-state receiver; null whenever it is not registered.
     */
    public BroadcastReceiver mReadNewsStatusChangeReceiver;

    /**
     * Receiver for the news-event, home-key and account-update broadcasts; null whenever it is not
     * registered.
     */
    public NewsEventReceiver mNewsEventReceiver;

    public PresenterPagerAdapter mPagerAdapter = new PresenterPagerAdapter();

    /**
     * Set when appendDefaultTab adds tabs while pages already exist. refreshTabsAdapter acts on it
     * once and then clears it.
     */
    public boolean mNeedNotifyTabs = false;

    /**
     * True between onSlideIn and onSlideOut. On the main-page target, reportFullScreenIn needs it
     * before it reports.
     */
    public boolean mIsSlideIn;

    /**
     * True after a full-screen-in report and false after the matching out report. It keeps the in
     * and out reports paired, so repeated enters or exits report only once.
     */
    public boolean mIsNewsBarEnter = false;

    /**
     * Time of the last slide-in that happened inside the feeds. onPause skips pausing the report
     * within 300 ms of it.
     */
    public long mLastSlideInTime;

    /**
     * Set false by checkRedPointVisible when a tab view has no size yet. reportRedPoints then
     * retries once after layout.
     */
    public boolean mIsTabMeasureDone = true;

    /**
     * Marks that reportRedPoints has already posted its retry. Nothing in this class resets it, so
     * the retry is posted at most once per presenter.
     */
    public boolean mIsTabPosted;

    /**
     * Set by setPushJumpSuccessStatus. On the news-activity target it suppresses one
     * full-screen-in report and is cleared by reportNewsBarEnter.
     */
    public boolean mIsPushJumpSuccess = false;

    /**
     * Set while a tab is selected by its key (setSwitchingTab), not by the user: that selection
     * sends no select report. The selection clears it, or the key's select message once the tab's
     * page is there (the tab may have been selected already).
     */
    public boolean mIsSwitchingTab = false;

    public int mRefreshType = 0;

    /**
     * mIsNetInit turns true after the first network message, and mIsNetwork holds the last applied
     * connectivity. Together they make onGetNetMessage apply only its first event and real
     * changes.
     */
    public boolean mIsNetInit = false;

    public boolean mIsNetwork = false;

    /**
     * Red-point tab keys seen in the last reportRedPoints pass. onPause, full-screen-out and
     * doRelease clear it, so those tabs are reported again on the next pass.
     */
    public ArrayList<String> mReportedTabKeys = new ArrayList<>(10);

    /**
     * Handed to LanguageHelper.requestCloudTabs by initTabViews; it applies the returned cloud
     * styles to the existing tabs.
     */
    public ReturnDataHandle mCloudTabCallBack = new CloudTabCallBack(this);

    /**
     * Holds a strong reference to the presenter and reads its tab list through getTabs.
     */
    public static class CloudTabCallBack implements ReturnDataHandle {
        public final NewsListPresenter ref;

        public CloudTabCallBack(NewsListPresenter aRef) {
            ref = aRef;
        }

        /**
         * Applies the cloud tab styles to the tabs whose keys match. It waits for a tab list with
         * more than one tab, checking up to ten times with a 200 ms sleep after each failed check.
         * If the list is still that short after the tenth check, the loop ends and the styles are
         * dropped.
         */
        @Override
        public <T> void onDone(List<T> tabStyles) {
            if (CollectionUtil.isEmptyCollection(tabStyles)) {
                LogUtil.w(TAG, "CloudTabCallBack return because list empty.", true);
                return;
            }

            @SuppressWarnings("unchecked")
            List<NewsTabStyle> styleList = (List<NewsTabStyle>) tabStyles;
            // Ten passes. Each pass decrements the count first, so the count >= 0 test holds on
            // every pass, and the last failed pass still sleeps before the loop exits.
            int count = 10;

            // tabs may not be built yet when the cloud result arrives, so wait and retry
            while (count > 0) {
                LogUtil.i(TAG, "CloudTabCallBack retryTime:" + count, true);
                count--;
                if (ref.getTabs() != null && ref.getTabs().size() <= 1 && count >= 0) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        LogUtil.e(TAG, "CloudTabCallBack sleep error", true);
                    }
                    continue;
                }
                // Indexes the styles by tab key. Collectors.toMap throws IllegalStateException if
                // two styles share a key.
                Map<String, NewsTabStyle> cloudStyleMap =
                        styleList.stream().collect(
                                Collectors.toMap(
                                        NewsTabStyle::getTabKey,
                                        tabStyle -> tabStyle));
                // Tabs whose key has no cloud style keep their current style, and cloud styles
                // with unknown keys are ignored.
                for (NewsTabItem tab : ref.getTabs()) {
                    if (cloudStyleMap.containsKey(tab.getTabKey())) {
                        tab.updateStyle(cloudStyleMap.get(tab.getTabKey()));
                    }
                }
                break;
            }
        }

        /**
         * A failed request leaves the tabs as built.
         */
        @Override
        public void onFailure(int errorCode) {
        }
    }

    /**
     * 内部类，用来响应新闻事件
     */
    public class NewsEventReceiver extends BroadcastReceiver {
        /**
         * Dispatches on the action to the view's listener. Intents that arrive before a view and
         * listener exist, or after doRelease, are dropped.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                LogUtil.w(TAG, "ContentCallBackReceiver intent is null", true);
                return;
            }
            if (mView == null || mView.getListener() == null) {
                LogUtil.w(TAG, "ContentCallBackReceiver mView or Listener is null", true);
                return;
            }
            // The three actions are the ones added in registerNewsEventReceiver; any other action
            // does nothing.
            String action = intent.getAction();
            if (TextUtils.equals(action, ACTION_NEWS_EVENT)) {
                String status = IntentUtils.safeGetStringExtra(intent,
                        "detail_activity_life_key");
                LogUtil.i(TAG, "ContentCallBackReceiver event " + status, true);
                mView.getListener().newsDetailActivityEvent(status);
            } else if (TextUtils.equals(action, ACTION_SYSTEM_KEY_HOME)) {
                mView.getListener().clickToHome();
            } else if (TextUtils.equals(action, ACTION_UPDATE_ACCOUNT_INFO)) {
                LogUtil.w(TAG, "ContentCallBackReceiver action" + action, true);
                // Asks the host for fresh user info of type TOKEN_INVALID and stores its open id
                // and token in AccountManager. A null answer leaves the account unchanged.
                UserIdInfo userIdInfo =
                        mView.getListener().getUserIdInfo(GetUserInfoType.TOKEN_INVALID);
                if (userIdInfo == null) {
                    LogUtil.i(TAG, "ContentCallBackReceiver userIdInfo is null");
                    return;
                }
                AccountManager.getInstance().setUserInfo(
                        userIdInfo.getOpenID(), userIdInfo.getTokenInfo());
            }
        }
    }

    /**
     * dispatch message impl for delegate.
     */
    public class PresenterHandler extends Handler {
        public WeakReference<NewsListPresenter> weakReference;

        public PresenterHandler(NewsListPresenter presenter) {
            weakReference = new WeakReference<>(presenter);
        }

        /**
         * Messages that arrive after the presenter is gone are dropped.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (weakReference != null) {
                NewsListPresenter presenter = weakReference.get();
                if (presenter != null) {
                    presenter.parseMsg(msg);
                }
            }
        }
    }

    /**
     * 内部类，用来填充数据
     */
    public class PresenterPagerAdapter extends HwPagerAdapter {
        public View mCurrentView;

        /**
         * The count follows the page map, not mTabs. Tabs appended to mTabs appear as pages only
         * after refreshTabsAdapter has merged their positions.
         */
        @Override
        public int getCount() {
            return mPagePositionToTabs.size();
        }

        /**
         * Each page object is the page view itself, as returned by instantiateItem.
         */
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Detaches the page view. Only cloud-type tabs release their view and drop it from the tab
         * item. Other tabs keep their view, and createTabView reuses it when the page is
         * instantiated again.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            LogUtil.d(TAG, "destroyItem ," + "position:" + position);
            super.destroyItem(container, position, object);
            if (object != null) {
                if (object instanceof View) {
                    container.removeView((View)object);
                }
            }

            // getTabIndex returns 0 for any unknown position, so with an empty mTabs this check is
            // what prevents the get.
            int tabIndex = getTabIndex(position);
            if (tabIndex >= mTabs.size()) {
                return;
            }
            NewsTabItem tabItem = mTabs.get(tabIndex);

            if (!LanguageHelper.isCloudTab(tabItem.getTabType())) {
                return;
            }

            if (tabItem.getPageView() != null) {
                tabItem.getPageView().doRelease();
                tabItem.setView(null);
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Positions outside the map fall back to the first tab.
            int tabIndex = getTabIndex(position);
            if (tabIndex >= mTabs.size()) {
                tabIndex = 0;
            }
            NewsTabItem tab = mTabs.get(tabIndex);
            // Returns the tab's cached page view when it has one, otherwise builds a new one. It
            // gives null for modules it does not know, and the pager then gets null as the page.
            View child = createTabView(tab);
            // Lazy tabs start loading here, before the view is added. loadData matches tabs by
            // their stored position against this pager position.
            if (tab.isLazyLoad()) {
                loadData(position);
            }
            LogUtil.d(TAG, "instantiateItem ," + "position:" + position + ",view:" + child);
            if (child != null) {
                // A cached page view may still sit in the container; it is removed before addView,
                // which rejects a child that already has a parent.
                if (child.getParent() != null) {
                    container.removeView(child);
                }
                container.addView(child);
                // Only the first lazily loaded page takes the H5 branch below. Non-lazy tabs and
                // every later page return here.
                if (mIsFirstLoad || !tab.isLazyLoad()) {
                    return child;
                }
                mIsFirstLoad = true;
                if (TAB_TYPE_H5.equals(tab.getTabType())) {
                    LogUtil.d(TAG, "instantiateItem ," + "TAB_TYPE_H5 mIsNetworkable:"
                            + mIsNetworkable);
                    if (mIsNetworkable) {
                        ClassCastUtils.castClass(child, NewsMainH5ViewContainer.class)
                                .loadData(true, tab.getUrl(), tab.getTabKey());
                    } else {
                        // Without network, the page and its tab are remembered so that
                        // refreshTab(true) can load them later.
                        mSubTabView = child;
                        mCurrentTab = tab;
                    }
                } else if (TAB_TYPE_H5_NEW.equals(tab.getTabType())) {
                    LogUtil.d(TAG, "instantiateItem ," + "TAB_TYPE_H5_NEW mIsNetworkable:"
                        + mIsNetworkable);
                    if (mIsNetworkable) {
                        ClassCastUtils.castClass(child, NewsMainH5NewViewContainer.class)
                                .loadData(true, tab.getUrl(), tab.getTabKey());
                    } else {
                        mSubTabView = child;
                        mCurrentTab = tab;
                    }
                }
            }
            return child;
        }

        /**
         * Records the page shown in front, which getCurrentView returns.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                mCurrentView = (View) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        /**
         * 获取当前显示最前面的View
         *
         * @return View
         */
        public View getCurrentView() {
            return mCurrentView;
        }
    }

    /**
     * The view must be usable here: initPresenter builds the tabs and registers receivers through
     * the view's context.
     */
    public NewsListPresenter(NewsListView view, TargetManager.Target target, String source) {
        mView = view;
        mTarget = target;
        mSource = source;
        mView.setPresenter(this);
        initPresenter();
    }

    /**
     * Sends the full-screen-in report on the report pool when this is a new enter, then a
     * news-show report. On the news-activity target, a pending push-jump flag cancels one enter.
     * For example, with mIsNewsBarEnter false and mIsPushJumpSuccess true, nothing is reported for
     * the enter and the flag is cleared, so the next call reports. The news-show report is sent in
     * every case.
     */
    private void reportNewsBarEnter() {
        String targetPage = TargetManager.getInstance().getTargetPage(mTarget);
        LogUtil.d(TAG,
                "doNewsFullScreenInReport mIsPushJumpSuccess " + mIsPushJumpSuccess
                        + " mIsNewsBarEnter " + mIsNewsBarEnter);
        boolean isEnterNew = !mIsNewsBarEnter;
        if (TargetManager.getInstance().isNewsActivity(mTarget)) {
            isEnterNew = !mIsNewsBarEnter && !mIsPushJumpSuccess;
            mIsPushJumpSuccess = false;
        }
        if (isEnterNew) {
            mIsNewsBarEnter = true;
            ThreadPoolManager.getInstance().submitReportRunnable(
                    () -> NewsReportManager.getInstance().reportNewsFullScreenIn(targetPage));
        }
        reportNewsShowAsync(true, true);
    }

    /**
     * Toggles reading aloud: it stops playback if it is playing, otherwise it reports the click
     * and starts reading. Fast repeated clicks are ignored, and without network it only shows a
     * toast.
     */
    @Override
    public void readNews() {
        if (mView == null) {
            LogUtil.w(TAG, "readNews: mView is null", true);
            return;
        }
        if (Utils.isFastClick()) {
            LogUtil.d(TAG, "fast click return");
            return;
        }
        if (!NetworkUtils.isNetworkConnected(mView.getViewContext())) {
            ToastUtils.toastShortMsg(R.string.short_video_retry_later);
        } else {
            if (NewsFmEventPoster.isFmPlaying(false)) {
                NewsFmEventPoster.post(new NewsFmBaseEvent(EVENT_STOP_CUR_PLAYTYPE));
            } else {
                String pageId = TargetManager.getInstance().getTargetPage(mTarget);
                ReportManager.getInstance().reportReadNewsClick(pageId, "", "");
                NewsFmEventPoster.post(
                        new NewsFmBaseEvent(EVENT_START_NEWS_READ_PLAY_TYPE, "mainview"));
            }
        }
    }

    /**
     * The check keeps a second register call from failing, since EventBus rejects registering the
     * same subscriber twice.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        LogUtil.i(TAG, "unRegisterEventBus");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refreshes the search view and reports the search click with the current tab's key. It does
     * nothing when mCurrentPosition is not a valid tab index.
     */
    public void searchClick() {
        if (mTabs != null && mCurrentPosition < mTabs.size() && mView != null) {
            mView.updateSearchView();
            NewsTabItem tab = mTabs.get(mCurrentPosition);
            String pageId = TargetManager.getInstance().getTargetPage(mTarget);
            ReportManager.getInstance().reportSearchClick(pageId, tab.getTabKey());
        } else {
            LogUtil.i(TAG, "searchClick mSearchView is null");
        }
    }

    /**
     * Handles the slide-to-top button: it reports the action and then asks the view to leave the
     * news feed.
     */
    public final void readNewsClick() {
        ReportManager.getInstance().reportSlideToTop();

        if (mView == null) {
            return;
        }
        mView.onClickExitNewsEvent(true);
    }

    @Override
    public void start() {
        LogUtil.d(TAG, "NewsListPresenter start()");
    }

    /**
     * Registers only once. The permission argument limits senders to holders of the inner
     * broadcast permission, and the null scheduler delivers on the main thread.
     */
    public final void registerNewsEventReceiver() {
        if (mNewsEventReceiver == null && mView != null) {
            mNewsEventReceiver = new NewsEventReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_NEWS_EVENT);
            filter.addAction(ACTION_SYSTEM_KEY_HOME);
            filter.addAction(ACTION_UPDATE_ACCOUNT_INFO);
            // The same context must be used to unregister, as unregisterNewsEventReceiver does
            // through mView.
            mView.getViewContext().registerReceiver(mNewsEventReceiver, filter,
                    PlatformPermissionUtil.getInnerBroadcastPermission(), null);
        }
    }

    /**
     * Needs mView, so it has to run before doRelease drops the view, as doRelease's own order
     * does.
     */
    public final void unregisterNewsEventReceiver()  {
        BaseNewsView view = mView;
        if (view != null && view.getViewContext() != null && mNewsEventReceiver != null) {
            mView.getViewContext().unregisterReceiver(mNewsEventReceiver);
            mNewsEventReceiver = null;
        }
    }

    public final void unregisterReadNewsStateReceiver() {
        if (mReadNewsStatusChangeReceiver != null && mView != null) {
            LogUtil.i(TAG, "unRegistReadNewsStateChangeReceiver", true);
            mView.getViewContext().unregisterReceiver(mReadNewsStatusChangeReceiver);
            mReadNewsStatusChangeReceiver = null;
        }
    }

    /**
     * Registers the headset-state receiver once, with the same permission restriction as the
     * news-event receiver.
     */
    public final void registerReadNewsStateReceiver() {
        if (mReadNewsStatusChangeReceiver == null && mView != null) {
            LogUtil.i(TAG, "registReadNewsStateChangeReceiver", true);
            createReadNewsStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_HEADSET_STATUS_CHANGE);
            mView.getViewContext().registerReceiver(mReadNewsStatusChangeReceiver, intentFilter,
                    PlatformPermissionUtil.getInnerBroadcastPermission(), null);
        }
    }

    /**
     * Builds the headset receiver lazily; a receiver that already exists is kept.
     */
    public final void createReadNewsStateReceiver() {
        if (mReadNewsStatusChangeReceiver == null) {
            mReadNewsStatusChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        LogUtil.w(TAG, "onReceive mReadNewsStatusChangeReceiver intent is null",
                                true);
                        return;
                    }

                    SafeIntent safeIntent = new SafeIntent(intent);
                    String intentAction = safeIntent.getAction();
                    if (ACTION_HEADSET_STATUS_CHANGE.equals(intentAction)) {
                        // Saves the state from the broadcast, or 0 when the extra is missing.
                        int state = safeIntent.getIntExtra(EXTRA_NEWS_FM_HEAD_STATE, 0);
                        LogUtil.i(TAG, "newsFmHeadState: " + state, true);
                        ScreenPaddingUtils.saveHeadState(state);
                    }
                }
            };
        }
    }

    /**
     * Fallback used when tab building produced no tabs. It appends the first default style as a
     * tab. The new tab's index is the current size of mTabs, its page position is the current size
     * of the map, and the map gets an entry pointing at it. From empty lists this gives tab 0 on
     * page 0 and the map [0].
     */
    public final void addOnlyDefaultTab() {
        NewsTabStyle defaultTabStyle = LanguageHelper.getDefaultTabStyles().get(0);
        int cacheItems = mTabs.size();
        NewsTabItem subTab = new NewsTabItem(defaultTabStyle, defaultTabStyle.getTagName(),
                cacheItems, true, mPagePositionToTabs.size());
        subTab.setTabKey(defaultTabStyle.getTabKey());
        subTab.setTarget(mTarget);
        subTab.setSource(mSource);
        subTab.setRedPoint(false);
        mTabs.add(subTab);
        mPagePositionToTabs.add(cacheItems);
        LogUtil.i(TAG, "addOnlyDefaultTab end.", true);
    }

    /**
     * Loads, with refresh on, every tab whose stored position equals the given value and which
     * already has a page view. Tabs without a view are skipped, so this does nothing for pages
     * that are not created yet.
     */
    public void loadData(int position) {
        LogUtil.d(TAG, "loadData ," + "position:" + position);
        for (NewsTabItem item : mTabs) {
            if (item.getPosition() != position) {
                continue;
            }
            if (item.getPageView() != null) {
                item.getPageView().loadData(true, item.getUrl(), item.getTabKey());
            }
        }
    }

    /**
     * Runs after a tab build. If the build produced no tabs or no pages, it adds the single
     * default tab. A first build marks nothing. Otherwise it marks for refresh the builder's
     * chosen index in mTabs, or, when that index is -1, the first local tab.
     */
    public final void refreshTabSelection(boolean isFirst, int needRefreshPosition) {
        if (mTabs.size() > 0 && mPagePositionToTabs.size() > 0) {
            if (isFirst) {
                return;
            }
            if (needRefreshPosition != -1) {
                mTabs.get(needRefreshPosition).setNeedRefresh(true);
            } else {
                for (int i = 0; i < mTabs.size(); i++) {
                    NewsTabItem tab = mTabs.get(i);
                    if (LanguageHelper.isLocalTab(tab.getTabType(), tab.getTabKey(), tab.getUrl())) {
                        mTabs.get(i).setNeedRefresh(true);
                        break;
                    }
                }
            }
        } else {
            addOnlyDefaultTab();
        }
    }

    /**
     * Handles a tap on a hot card. If a HOTNEWS tab exists, it selects that tab and reports the
     * jump. Otherwise it reports the tapped item itself by the model's template. msg.arg1 is the
     * card position and msg.arg2 the item index, where -1 means the card as a whole.
     */
    public final void gotoHotTab(Message msg) {
        if (msg == null) {
            return;
        }
        for (int i = 0; i < mTabs.size(); i++) {
            if (HOT_NEWS.equals(mTabs.get(i).getTabKey())) {
                mView.getSubTabWidget().setSubTabSelected(i);
                reportGoToHotTab(msg);
                return;
            }
        }

        if (msg.obj instanceof NewsModel) {
            NewsModel newsModel = (NewsModel) msg.obj;
            if (newsModel == null) {
                return;
            }
            int template = newsModel.getTemplate();
            int position = msg.arg1;
            // For a hot-news list card, reportHotTabClick first reports the card click when arg2
            // is -1. Then the item at arg2, or item 0 for -1, is decoded from the JSON extInfo and
            // reported as a news card. An index past the end of the list reports nothing.
            if (template == TEMPLATE_HOT_NEWS_LIST) {
                reportHotTabClick(msg);
                int hotNewsPosition = msg.arg2;
                if (hotNewsPosition == -1) {
                    hotNewsPosition = 0;
                }
                String extInfo = newsModel.getExtInfo();
                NewsModel model = new NewsModel();
                Gson gson = new Gson();
                List<NewsHotListItem> list = NBSGsonInstrumentation.fromJson(gson, extInfo,
                        new TypeToken<List<NewsHotListItem>>() {
                        }.getType());
                if (list == null || hotNewsPosition >= list.size()) {
                    return;
                }
                NewsModel.newsHotListItemToNewsCardInfo(list.get(hotNewsPosition),
                        model, newsModel.getStrategyId(),
                        newsModel.getRequestId());
                NewsActionReporter.reportAction(model, position, "");
            } else if (template == TEMPLATE_HOT_SEARCH_LIST) {
                List<ThirdHotSearchInfo> list = HotSearchHelper.parseHotSearchList(newsModel);
                Optional<ThirdHotSearchInfo> topItem = HotSearchHelper.findTopItem(list);
                if (list == null || !topItem.isPresent()) {
                    LogUtil.e(TAG, "gotoHotTab, onBindView mHostList or topItem is null", true);
                    return;
                }
                ThirdHotSearchInfo info = topItem.get();
                String hotParam = NewsActionReporter.reportHotSearchInfo(info, "");
                if (!TextUtils.isEmpty(hotParam)) {
                    ReportManager.getInstance().reportHotSearchClick(info, position, 0, hotParam);
                }
            }
        }
    }

    /**
     * Report for a jump into the HOTNEWS tab. It casts msg.obj directly, so obj must be a
     * NewsModel or null.
     */
    public final void reportGoToHotTab(Message msg) {
        NewsModel newsModel = (NewsModel) msg.obj;
        if (newsModel == null) {
            LogUtil.w(TAG, "reportGoToHotTab model is null", true);
            return;
        }
        int template = newsModel.getTemplate();
        if (template == TEMPLATE_HOT_NEWS_LIST) {
            reportHotTabClick(msg);
        } else if (template == TEMPLATE_HOT_SEARCH_LIST) {
            int position = msg.arg1;
            List<ThirdHotSearchInfo> list = HotSearchHelper.parseHotSearchList(newsModel);
            Optional<ThirdHotSearchInfo> topItem = HotSearchHelper.findTopItem(list);
            if (list == null || !topItem.isPresent()) {
                LogUtil.e(TAG, "reportGoToHotTab, onBindView mHostList or topItem is null", true);
                return;
            }
            ThirdHotSearchInfo info = topItem.get();
            // A hot-search jump reports the top item with index 0 and the parameter "more".
            ReportManager.getInstance().reportHotSearchClick(info, position, 0, "more");
        }
    }

    /**
     * Reports only whole-card taps: arg2 must be -1 and obj a NewsModel. It sends the title of the
     * first decoded hot item; an empty or undecodable list reports nothing.
     */
    public final void reportHotTabClick(Message msg) {
        int hotNewsPosition = msg.arg2;
        if (hotNewsPosition == -1 && msg.obj != null && msg.obj instanceof NewsModel) {
            NewsModel newsModel = (NewsModel) msg.obj;
            String extInfo = newsModel.getExtInfo();
            Gson gson = new Gson();
            List<NewsHotListItem> list = NBSGsonInstrumentation.fromJson(gson, extInfo,
                    new TypeToken<List<NewsHotListItem>>() {
                    }.getType());
            if (CollectionUtil.isEmptyCollection(list)) {
                return;
            }
            ReportManager.getInstance().reportHotNewsClick(msg.arg1, msg.arg2,
                    list.get(0).getTitle(), mTarget);
        }
    }

    /**
     * Passes a ReportArgBean to the view's refresh-button progress. Other objects, or a missing
     * view, are ignored.
     */
    public final void handleReportArgMessage(Message msg) {
        Object msgReportArg = msg.obj;
        if (msgReportArg instanceof ReportArgBean) {
            if (mView != null) {
                mView.changeRefreshBtnShowProgress((ReportArgBean) msgReportArg);
            }
        }
    }

    /**
     * Passes a ReportArgBean to the view's refresh-complete handling. Other objects, or a missing
     * view, are ignored.
     */
    public final void handleReportArg(Message msg) {
        Object msgReportArg = msg.obj;
        if (msgReportArg instanceof ReportArgBean) {
            if (mView != null) {
                mView.doRefreshComplete((ReportArgBean) msgReportArg);
            }
        }
    }

    /**
     * Shows the refresh guide or hides it and marks it shown. The preference
     * IS_SHOW_NEWS_GUIDE_TIPS true means the guide is done. Non-feed targets keep the local
     * default true, so they return at once and never show or hide it.
     */
    @Override
    public void doNewsRefreshGuide(int newsRefreshOrder) {
        if (mView == null) {
            LogUtil.w(TAG, "doNewsRefreshGuide: mView is null", true);
            return;
        }
        boolean isShowNewsGuideTips = true;
        if (NewsFeedUtils.isNewsFeedTarget(mTarget)) {
            Context context = HiBoardAppUtils.getInstance().getAppContext();
            isShowNewsGuideTips = SharedPrefsUtils.getBooleanPreference(context,
                    HiBoardConstants.HIBOARD_PAKAGENAME,
                    IS_SHOW_NEWS_GUIDE_TIPS, false);
        }

        // if not the news feed target or news_refresh already show, just return.
        if (isShowNewsGuideTips) {
            LogUtil.i(TAG, "doNewsRefreshGuide return mIsFirstInit "
                    + NewsFeedUtils.isNewsFeedTarget(mTarget), true);
            return;
        }

        // if news_refresh not show, continue.
        switch (newsRefreshOrder) {
            case SHOW_NEWS_REFRESH_GUIDE:
                LogUtil.i(TAG, "doNewsRefreshGuide SHOW_NEWS_REFRESH_GUIDE", true);
                // The show branch reads the done flag again and also checks NewsGuideHelper. Any
                // guide already shown, or the flag, stops the show.
                boolean isShowTips =
                        SharedPrefsUtils.getBooleanPreference(
                                HiBoardAppUtils.getInstance().getAppContext(),
                                HiBoardConstants.HIBOARD_PAKAGENAME,
                                IS_SHOW_NEWS_GUIDE_TIPS, false);
                if (isShowTips) {
                    return;
                }

                boolean isShowTip = SharedPrefsUtils.getBooleanPreference(
                        HiBoardAppUtils.getInstance().getAppContext(), HiBoardConstants.HIBOARD_PAKAGENAME,
                        IS_SHOW_NEWS_GUIDE_TIPS, false);
                // if news guide has shown, then should not show again.
                if (NewsGuideHelper.isGuideShown(mView.getViewContext()) || isShowTip) {
                    return;
                }
                LogUtil.i(TAG, "showNewsRefreshGuide mViewStubNews set visible", true);
                // Shows the guide and schedules its hide for 5 s later, replacing any pending
                // hide.
                mView.showNewsRefreshGuide();
                mHandler.removeMessages(MSG_HIDE_NEWS_REFRESH_GUIDE);
                Message msg = Message.obtain();
                msg.what = MSG_HIDE_NEWS_REFRESH_GUIDE;
                mHandler.sendMessageDelayed(msg, TIME_FOR_HIDE_NEWS_REFRESH_GUIDE);
                break;
            // Both hide orders write the done flag even if the guide never showed. onPause sends
            // order 3, so on a feed target the guide cannot show after the first pause.
            case HIDE_NEWS_REFRESH_GUIDE:
            case HIDE_NEWS_REFRESH_GUIDE_AND_UPDATE_SP:
                LogUtil.i(TAG, "doNewsRefreshGuide HIDE_NEWS_REFRESH_GUIDE_AND_UPDATE_SP", true);
                mView.hideRefreshGuide();
                mHandler.removeMessages(MSG_HIDE_NEWS_REFRESH_GUIDE);
                // close the guide.
                SharedPrefsUtils.setBooleanPreference(HiBoardAppUtils.getInstance().getAppContext(),
                        HiBoardConstants.HIBOARD_PAKAGENAME, IS_SHOW_NEWS_GUIDE_TIPS, true);
                break;
            default:
                LogUtil.w(TAG, "doNewsRefreshGuide invalid type", true);
                break;
        }
    }

    /**
     * Sends with the given delay after removing any pending message with the same id, so at most
     * one stays pending per id. A newer message replaces an older one regardless of its obj: a
     * MSG_SUBTAB_SELECT for tab 4 cancels a pending one for tab 2.
     */
    @Override
    public void sendDelayedMessage(Message msg, int delayTime) {
        if (mHandler == null) {
            return;
        }

        // if already sent, remove it
        mHandler.removeMessages(msg.what);

        mHandler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * Delayed empty message with the same one-pending-per-id replacement as sendDelayedMessage.
     */
    @Override
    public void sendEmptyMessageDelayedCustom(int msgId, int delayTime) {
        if (mHandler == null) {
            return;
        }

        mHandler.removeMessages(msgId);

        mHandler.sendEmptyMessageDelayed(msgId, delayTime);
    }

    /**
     * Cancels every pending message with this id; nothing happens when none is pending.
     */
    @Override
    public void removeMessage(int msgId) {
        if (mHandler != null) {
            if (mHandler.hasMessages(msgId)) {
                mHandler.removeMessages(msgId);
            }
        }
    }

    /**
     * Drops any pending message with this id and sends a fresh one with no delay.
     */
    @Override
    public void removeAndSendMessage(int msgId) {
        if (mHandler == null) {
            return;
        }

        // if already sent, remove it
        mHandler.removeMessages(msgId);
        mHandler.sendEmptyMessage(msgId);
    }

    /**
     * Debounces tab-bar scroll reports. Each scroll change that passes canReport posts
     * MSG_SCROLL_CHANGE carrying scrollX, 200 ms later, replacing the previous one. parseMsg
     * reports only if the container still sits at that scrollX. For example, scrolls to 120 and
     * then 180 within 200 ms leave only the 180 message, which is reported if the bar is still at
     * 180.
     */
    @Override
    public View.OnScrollChangeListener getScrollChangeListener() {
        return (scrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (!canReport()) {
                    return;
                }
                HwSubTabViewContainer tabViewContainer = ClassCastUtils.castClass(scrollView,
                        HwSubTabViewContainer.class);
                if (tabViewContainer == null) {
                    return;
                }
                // scrollX is boxed into an Integer; parseMsg casts obj back to Integer.
                Message message = new Message();
                message.what = MSG_SCROLL_CHANGE;
                message.obj = scrollX;
                mHandler.removeMessages(MSG_SCROLL_CHANGE);
                mHandler.sendMessageDelayed(message, SCROLL_DELAY);
        };
    }

    @Override
    public HwPagerAdapter getPagerAdapter() {
        return mPagerAdapter;
    }

    /**
     * Maps a pager position to a tab index. Positions outside the map, and stale indices not below
     * mTabs.size(), give 0. With map [0, 2, 1], position 2 gives 1 and position 5 gives 0.
     */
    @Override
    public int getTabIndex(int position) {
        int tabIndex = 0;
        if (position >= 0 && position < mPagePositionToTabs.size()) {
            tabIndex = mPagePositionToTabs.get(position);
        }
        return tabIndex < mTabs.size() ? tabIndex : 0;
    }

    /**
     * Reverse lookup of the page map: it returns the first page position that holds tabIndex, or
     * -1. With map [0, 2, 1], tabIndex 2 gives 1.
     */
    @Override
    public int getPagePosition(int tabIndex) {
        LogUtil.d(TAG, "position " + tabIndex + ", mPagePositionToTabs " + mPagePositionToTabs);
        int pagePosition = 0;
        for (Integer index : mPagePositionToTabs) {
            if (index.intValue() == tabIndex) {
                return pagePosition;
            }
            pagePosition++;
        }
        return -1;
    }

    /**
     * Key of the tab shown at a pager position, or "" when that tab entry is null.
     */
    @Override
    public String getTabKeyAt(int position) {
        int tabIndex = getTabIndex(position);
        if (tabIndex >= mTabs.size() || mTabs.get(tabIndex) == null) {
            return "";
        }
        return mTabs.get(tabIndex).getTabKey();
    }

    @Override
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public int getLastSelectedPosition() {
        return mLastSelectedPosition;
    }

    @Override
    public PresenterHandler getHandler() {
        return mHandler;
    }

    @Override
    public ArrayList<NewsTabItem> getTabs() {
        return mTabs;
    }

    @Override
    public ReturnDataHandle getCloudTabCallBack() {
        return mCloudTabCallBack;
    }

    @Override
    public void setNetworkable(boolean isNetworkable) {
        mIsNetworkable = isNetworkable;
    }

    @Override
    public void setPushJumpSuccessStatus(boolean isSuccess) {
        mIsPushJumpSuccess = isSuccess;
    }

    @Override
    public void setSwitchingTab(boolean isSwitchingTab) {
        mIsSwitchingTab = isSwitchingTab;
    }

    /**
     * The kind of the refresh that the tab view started last (1: its refresh icon, from the button
     * or a feed switch). It is not the report bean's request type, where 1 is a load more.
     */
    @Override
    public void setRefreshType(int refreshType) {
        mRefreshType = refreshType;
    }

    /**
     * The news feeds are shown: the refresh guide shows, once.
     */
    @Override
    public void onShowFeeds() {
        doNewsRefreshGuide(SHOW_NEWS_REFRESH_GUIDE);
    }

    /**
     * The news feeds are left: a refresh guide that still shows (its auto-hide is pending) hides
     * now, as it would at its auto-hide.
     */
    @Override
    public void onNotTop() {
        if (mHandler.hasMessages(MSG_HIDE_NEWS_REFRESH_GUIDE)) {
            doNewsRefreshGuide(HIDE_NEWS_REFRESH_GUIDE);
        }
    }

    /**
     * The news view is shown or hidden as the page is resumed or paused.
     */
    @Override
    public void setVisible(boolean isVisible) {
        if (isVisible) {
            onResume();
        } else {
            onPause();
        }
    }

    /**
     * Removes every cloud-type style from the given list in place; initTabsInfo calls it in easy
     * mode.
     */
    public final void removeOnlyDefaultTabs(List<NewsTabStyle> tabStyles) {
        Iterator<NewsTabStyle> iterator = tabStyles.iterator();
        while (iterator.hasNext()) {
            NewsTabStyle style = iterator.next();
            if (LanguageHelper.isCloudTab(style.getTabType())) {
                iterator.remove();
            }
        }
    }

    /**
     * Outside the news activity, a list that starts with a native, default-selected CONCENTRATION
     * tab is cut down to that tab alone. For example, [CONCENTRATION, HOTNEWS, X] becomes
     * [CONCENTRATION]. Lists with one style or none, and any list on the news-activity target,
     * stay unchanged.
     */
    public final void adjustTabsForTarget(List<NewsTabStyle> tabStyles, TargetManager.Target target) {
        if (TargetManager.getInstance().isNewsActivity(target)) {
            return;
        }
        if (tabStyles == null || tabStyles.size() <= 1) {
            return;
        }
        NewsTabStyle newTab = tabStyles.get(0);
        if (newTab.getTabType().equals(TAB_TYPE_NATIVE) &&
                CONCENTRATION.equals(newTab.getTabKey()) && newTab.isDefaultSelectTab()) {
            tabStyles.clear();
            tabStyles.add(newTab);
        }
    }

    /**
     * Appends the other tabs after a single-tab start. It runs only when mTabs holds at most one
     * tab. With one style or none it falls back to refreshTab(true), which requests cloud tabs,
     * and returns false.
     */
    @Override
    public boolean appendDefaultTab() {
        if (mTabs.size() > 1) {
            return false;
        }

        List<NewsTabStyle> tabStyles = LanguageHelper.getTabStyles();
        if (tabStyles == null || tabStyles.size() <= 1) {
            refreshTab(true);
            return false;
        }
        // All CONCENTRATION tabs are filtered out, and in easy mode cloud tabs too. For example,
        // styles [CONCENTRATION, HOTNEWS, TECH] give [HOTNEWS, TECH] to append.
        List<NewsTabStyle> defaultTabStyleList = tabStyles.stream().filter(NewsListPresenter::isNotConcentrationTab)
                .collect(Collectors.toList());
        List<NewsTabStyle> allTabStyleList;
        if (!Utils.isEasyMode()) {
            allTabStyleList = tabStyles.stream().filter(NewsListPresenter::isNotConcentrationStyle)
                    .collect(Collectors.toList());
        } else {
            allTabStyleList = tabStyles.stream().filter(NewsListPresenter::isNotConcentrationOrCloudTab)
                    .collect(Collectors.toList());
        }
        if (allTabStyleList.size() <= 0) {
            return false;
        }
        // The builder adds the new tabs to mTabs and puts their page positions in a fresh list.
        // The live map is not touched here; refreshTabsAdapter merges the positions later.
        mLastPagePositionToTabs = new ArrayList<>();
        NewsTabBuilder newsTabBuilder = new NewsTabBuilder(1, 1, false);
        newsTabBuilder.build(mSource, mTarget, mLastPagePositionToTabs, mTabs, allTabStyleList);
        LogUtil.d(TAG, StringUtil.appendString(new Serializable[]{"appendTabOnlyHasDefault,tabs info size:",
                Integer.valueOf(tabStyles.size()), ",mLastPagePositionToTabs:", mLastPagePositionToTabs,
                ",pagePositionToTabs", Integer.valueOf(mPagePositionToTabs.size())}));

        // if is showing default tab , should refresh ListView
        if (mPagePositionToTabs.size() > 0) {
            mNeedNotifyTabs = true;
        }
        return true;
    }

    /**
     * Completes appendDefaultTab. If the flag is set, it appends the saved page positions to the
     * live map and notifies the adapter, so the pager's count grows to cover the new tabs. The
     * flag makes the merge happen once per append.
     */
    @Override
    public void refreshTabsAdapter() {
        if (mPagerAdapter == null || mPagePositionToTabs == null || mLastPagePositionToTabs == null) {
            return;
        }
        if (!mNeedNotifyTabs) {
            return;
        }
        mNeedNotifyTabs = false;
        mPagePositionToTabs.addAll(mLastPagePositionToTabs);
        LogUtil.i(TAG, StringUtil.appendString(new Serializable[]{
                "freshTabsNews, begin to fresh tab list adapter,mLastPagePositionToTabs size:",
                Integer.valueOf(mLastPagePositionToTabs.size()), ",mPagePositionToTabs size:",
                mPagePositionToTabs}), true);
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Asks every created page view to refresh; tabs without a view are skipped.
     */
    @Override
    public void refreshPages() {
        for (NewsTabItem tab : mTabs) {
            NewsPageView view = tab.getPageView();
            if (view != null) {
                view.doRefresh();
            }
        }
    }

    /**
     * Tears the presenter down. Receivers are unregistered first, because that needs mView. Page
     * views are released, the lists and the reported keys are cleared, and the view is dropped.
     * Messages still queued after this are ignored by parseMsg.
     */
    @Override
    public void doRelease() {
        unregisterReadNewsStateReceiver();
        unregisterNewsEventReceiver();
        unregisterEventBus();
        for (NewsTabItem tab : mTabs) {
            NewsPageView view = tab.getPageView();
            LogUtil.i(TAG, "doRelease ,view:" + view, true);
            if (view != null) {
                view.doRelease();
            }
            tab.setView(null);
        }
        if (mLastPagePositionToTabs != null) {
            mLastPagePositionToTabs.clear();
        }
        if (mPagePositionToTabs != null) {
            mPagePositionToTabs.clear();
        }
        if (mTabs != null) {
            mTabs.clear();
        }
        mReportedTabKeys.clear();
        mView = null;
        mSubTabView = null;
        mCurrentTab = null;
    }

    /**
     * Builds the tabs before registering the receivers and the EventBus, so handlers that read
     * mTabs find them filled.
     */
    public final void initPresenter() {
        initTabsInfo(mPagePositionToTabs, mTabs);

        registerReadNewsStateReceiver();
        registerNewsEventReceiver();
        registerEventBus();
    }

    /**
     * Requests the cloud tab styles; mCloudTabCallBack applies the result. refreshTab runs this on
     * the thread pool.
     */
    private void initTabViews() {
        LanguageHelper.requestCloudTabs(mCloudTabCallBack);
    }

    /**
     * Builds the initial tabs into the given lists in this order: read the styles, drop cloud tabs
     * in easy mode, trim for the target, build, then choose what to refresh. The builder's
     * first-build flag and refresh index feed refreshTabSelection, which adds the default tab if
     * the build produced nothing.
     */
    public final void initTabsInfo(ArrayList<Integer> pagePositionToTabs,
                              ArrayList<NewsTabItem> subTabList) {
        NewsTabBuilder newsTabBuilder = new NewsTabBuilder(0, 0, false);
        List<NewsTabStyle> tabStyles = LanguageHelper.getTabStyles();
        if (Utils.isEasyMode()) {
            removeOnlyDefaultTabs(tabStyles);
        }
        adjustTabsForTarget(tabStyles, mTarget);
        newsTabBuilder.build(mSource, mTarget, pagePositionToTabs, subTabList, tabStyles);
        refreshTabSelection(newsTabBuilder.isFirst(), newsTabBuilder.getNeedRefreshPosition());
        LogUtil.d(TAG, StringUtil.appendString(new Serializable[]{"initTabsInfo,tabs info size:",
                Integer.valueOf(tabStyles.size()), ",subTabList size:", Integer.valueOf(subTabList.size()),
                ",pagePositionToTabs size:", Integer.valueOf(pagePositionToTabs.size())}));
    }

    /**
     * Runs every handler message on the handler's thread. Nothing happens once doRelease has
     * dropped the view.
     */
    public final void parseMsg(Message msg) {
        LogUtil.d(TAG, "parseMsg , what: " + msg.what);
        if (mView == null) {
            return;
        }

        switch (msg.what) {
            case MSG_HIDE_NEWS_REFRESH_GUIDE:
                doNewsRefreshGuide(HIDE_NEWS_REFRESH_GUIDE);
                break;
            case MSG_SHOW_NETWORK_ERROR:
                mView.doFeedSourceGuide(NEWS_STATUS_ERROR);
                break;
            case MSG_UPDATE_TAB_CARD:
                mView.startRefreshTitleAnim();
                break;
            case MSG_HIDE_NET_ERROR_STATUS:
                mView.setNetStatusVisible(false);
                break;
            case MSG_SHOW_NET_ERROR_STATUS:
                mView.setNetStatusVisible(true);
                break;
            case MSG_NOTIFY_ACTION_BAR:
                mView.onJumpToPage(mTabs.get(mCurrentPosition));
                break;
            case MSG_GOTO_HOT_NEWS_TAB:
                gotoHotTab(msg);
                break;
            // The message carries the package list in obj; it is converted to strings and stored
            // in ContentSessionManager.
            case MSG_SET_SHORTCUTS: {
                List<String> noListAppPackageName =
                        ReflectionUtils.objectToList(msg.obj, String.class);
                ContentSessionManager.getInstance().setNoListPackages(noListAppPackageName);
                break;
            }
            case MSG_UPDATE_NEWS_COUNT:
                mView.doBackgroundScroll(msg.arg1, msg.arg2);
                break;
            case MSG_SHOW_LOADING_STATE:
                mView.resetColorBgColor();
                break;
            case MSG_UPDATE_LOAD_STATE: {
                Integer state = ClassCastUtils.castClass(msg.obj, Integer.class);
                if (state != null) {
                    mView.notifyColorBgColorChanged(msg.arg1, msg.arg2, state.intValue());
                }
                break;
            }
            case MSG_STICKY_CARD_BIND:
                if (mView.getListener() != null) {
                    mView.getListener().onLoadSuccess();
                }
                break;
            case MSG_STICKY_CARD_LOAD_FAILED:
                if (mView.getListener() != null) {
                    mView.getListener().onLoadFailed(GET_STICKY_CARD_FAILED);
                }
                break;
            case MSG_SCROLL_CHANGE: {
                // report only when the tab bar stopped at the posted scroll position
                boolean canReport = true;
                if (mView.getSubContainer() == null || mView.getSubContainer().getScrollX()
                    != ((Integer) msg.obj).intValue()) {
                    canReport = false;
                }
                if (canReport) {
                    doEvenReport(REPORT_TYPE_TAB_SCROLL, mTabs.get(mCurrentPosition));
                }
                break;
            }
            case MSG_SHOW_REFRESH:
                mView.setChangeSubTabClickable(true);
                break;
            // msg.obj is a sub-tab index. If that tab already shows, the retries stop. Otherwise
            // the bar scrolls toward it when it can, and the message re-posts itself every 100 ms
            // until the tab shows or onSlideOut clears the handler.
            case MSG_SUBTAB_SCROLL: {
                Integer tag = ClassCastUtils.castClass(msg.obj, Integer.class);
                if (tag == null || mView == null) {
                    return;
                }
                HwSubTabViewContainer subContainer = mView.getSubContainer();
                if (subContainer == null) {
                    return;
                }
                if (mView.isSubTabShowing(tag.intValue(), 1)) {
                    return;
                }
                if (subContainer.canScroll()) {
                    subContainer.animateToTab(tag);
                }
                Message message = new Message();
                message.obj = msg.obj;
                message.what = msg.what;
                sendDelayedMessage(message,
                    MSG_SUBTAB_SELECT_INTERVAL);
                break;
            }
            // Selects the sub tab at the index in msg.obj. Once that tab has a page view, it loads
            // the page, marks it visible and current, and clears mIsSwitchingTab. Until then the
            // message re-posts every 100 ms.
            case MSG_SUBTAB_SELECT: {
                Integer position = ClassCastUtils.castClass(msg.obj, Integer.class);
                if (position == null || mView == null) {
                    return;
                }
                NewsTabItem tabItem = mTabs.get(position);
                NewsListSubTabWidget subTabWidget = mView.getSubTabWidget();
                if (subTabWidget == null) {
                    return;
                }
                subTabWidget.setSubTabSelected(position);
                if (tabItem.getPageView() != null) {
                    loadData(position.intValue());
                    tabItem.getPageView().onPageVisibilityChanged(true, true);
                    mIsSwitchingTab = false;
                } else {
                    Message message = new Message();
                    message.obj = msg.obj;
                    message.what = msg.what;
                    sendDelayedMessage(message,
                        MSG_SUBTAB_SELECT_INTERVAL);
                }
                break;
            }
            case MSG_REPORT_NEWS_ARG_LIST:
                handleReportArgMessage(msg);
                break;
            case MSG_REPORT_NEWS_ARG:
                handleReportArg(msg);
                break;
            // The refresh outcome comes in the message's data bundle under the keys refreshStr and
            // isSuccess.
            case MSG_UPDATE_NEWS_REFRESH_RESULT:
                updateRefreshResult(msg);
                break;
            case MSG_SHOW_REFRESH_VIEW:
                // obj must be a Boolean here, as the cast requires.
                mView.hideH5RefreshButton(((Boolean) msg.obj).booleanValue());
                break;
            case MSG_HIDE_AI_READ:
                GlideUtils.stopAllNewsGifAnimation();
                break;
            case MSG_SHOW_AI_READ:
                if (mTabs != null && mTabs.get(mCurrentPosition) != null) {
                    GlideUtils.startNewsGifAnimation(mTabs.get(mCurrentPosition).getTabKey());
                }
                break;
            // Shows the slide-down hint and stores the time it was shown. onPause removes the hint
            // if it is still pending.
            case MSG_SHOW_SLIDE_DOWN_TOAST:
                ToastUtils.toastLongMsg(R.string.browse_down_for_more);
                SharedPrefsUtils.setLongPreference(mView.getViewContext(), HiBoardConstants.HIBOARD_PAKAGENAME,
                    TOAST_SLIDE_DOWN_MORE_TIME, System.currentTimeMillis());
                break;
            default:
                break;
        }
    }

    /**
     * Reports the current tab shown or left. Its tab id is built from the tab's key, type and flow
     * id. Positions outside mTabs report nothing.
     */
    public final void reportNewsShow(boolean isEnter) {
        if (mCurrentPosition < 0 || mTabs.size() <= mCurrentPosition) {
            return;
        }
        // NewsTabItem is used here through its NewsTabStyle type for the key, type and flow id.
        NewsTabStyle tabStyle = mTabs.get(mCurrentPosition);
        String targetPage = TargetManager.getInstance().getTargetPage(mTarget);
        String tabId = LanguageHelper.buildTabId(tabStyle.getTabKey(), tabStyle.getTabType(),
                tabStyle.getFlowId());
        NewsReportManager.getInstance().reportNewsShow(isEnter, tabId, targetPage);
    }

    @Override
    public void setTarget(TargetManager.Target target) {
        LogUtil.d(TAG, "setTarget ," + "target： " + target);
        mTarget = target;
    }

    /**
     * Returns the tab's page view, reusing a cached one. Module or native tabs get a news list
     * that uses the tab's own target. A HOTNEWS module gets a hot list, and an H5 module gets the
     * h5new or the older web container. Any other module gets null and the tab keeps no view.
     * Every created page gets mHandler, so it can post the message ids above.
     */
    public final View createTabView(NewsTabItem tabItem) {
        String key = tabItem.getModule();
        String tabKey = tabItem.getTabKey();
        String tabType = tabItem.getTabType();
        String channelId = tabItem.getSourceNum();
        TargetManager.Target target = tabItem.getTarget();
        View child = null;
        if (tabItem.getPageView() != null) {
            return (View) tabItem.getPageView();
        }
        if (LanguageHelper.isModuleTab(key)
                || LanguageHelper.isNativeTab(tabItem.getTabKey(), tabItem.getTabType(),
                tabItem.getFlowId())) {
            NewsListRecyclerView newsListView =
                    new NewsListRecyclerView(mView.getViewContext());
            newsListView.setSubTab(tabKey);
            newsListView.setTarget(target);
            newsListView.setSourceNum(channelId);
            newsListView.setFlowId(tabItem.getFlowId());
            newsListView.initViewLater();
            newsListView.registerListener();
            newsListView.requestLocalData();
            newsListView.setParentHandle(mHandler);
            // When the list binds its sticky cards, the tab stores the sticky range and the view
            // recomputes the tab position and the coloured background height.
            newsListView.getAdapter().setStickyBindListener(new StickyNewsBindListener() {
                @Override
                public void onStickyBind(int start, int end) {
                    if (mView == null) {
                        LogUtil.w(TAG, "onBindStickyNews: mView is null", true);
                        return;
                    }
                    tabItem.setStickyStart(start);
                    tabItem.setStickyEnd(end);
                    mView.onTabPositionChanged(mCurrentPosition);
                    mView.changeColorBackgroundHeight(end, start);
                }
            });
            child = newsListView;
            tabItem.setView(newsListView);
        } else if (HOT_NEWS.equals(key)) {
            HotNewsListRecyclerView hotNewsListView =
                    new HotNewsListRecyclerView(mView.getViewContext());
            hotNewsListView.setSubTab(tabKey);
            hotNewsListView.setTarget(mTarget);
            hotNewsListView.setSourceNum(channelId);
            hotNewsListView.setFlowId(tabItem.getFlowId());
            hotNewsListView.initViewLater();
            hotNewsListView.registerListener();
            hotNewsListView.loadViewData();
            hotNewsListView.setParentHandle(mHandler);
            child = hotNewsListView;
            tabItem.setView(hotNewsListView);
        } else if (MODULE_H5.equals(key)) {
            if (tabType.equals(TAB_TYPE_H5_NEW)) {
                NewsMainH5NewViewContainer newsMainH5ViewContainer =
                        new NewsMainH5NewViewContainer(mView.getViewContext());
                newsMainH5ViewContainer.setParentHandle(mHandler);
                newsMainH5ViewContainer.setScrollSubTab(tabKey);
                newsMainH5ViewContainer.setScrollTarget(mTarget);
                newsMainH5ViewContainer.inflateContainer();
                child = newsMainH5ViewContainer;
                tabItem.setView(newsMainH5ViewContainer);
            } else {
                NewsMainH5ViewContainer newsMainH5ViewContainer =
                    new NewsMainH5ViewContainer(mView.getViewContext());
                newsMainH5ViewContainer.setParentHandle(mHandler);
                newsMainH5ViewContainer.setSubTab(tabKey);
                newsMainH5ViewContainer.setTarget(mTarget);
                newsMainH5ViewContainer.inflateLayout();
                child = newsMainH5ViewContainer;
                tabItem.setView(newsMainH5ViewContainer);
            }
        }
        return child;
    }

    /**
     * Message.getData creates an empty bundle when none was set; missing keys then give null and
     * false.
     */
    public final void updateRefreshResult(Message msg) {
        BaseBundle data = msg.getData();
        String refreshStr = data.getString("refreshStr");
        boolean isSuccess = data.getBoolean("isSuccess");
        mView.onRefreshFinish(isSuccess, refreshStr);
    }

    /**
     * Lifecycle hooks that do nothing here; teardown happens in doRelease.
     */
    @Override
    public void onDestroy() {
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDetach() {

    }

    /**
     * Reports the tabs whose red point is visible on screen and that were not in the last pass. A
     * tab is matched with the sub-tab child at the same index.
     */
    public final void reportRedPoints() {
        if (mView == null) {
            LogUtil.w(TAG, "redPointReport: mView is null", true);
            return;
        }
        ArrayList<String> currentKeys = new ArrayList<>(10);
        NewsListSubTabWidget widget = mView.getSubTabWidget();
        ViewGroup viewGroup = widget.getSubTabContentView();
        for (int i = 0; i < mTabs.size(); i++) {
            NewsTabItem tab = mTabs.get(i);
            NewsListSubTabWidget.SubTabViewWithRedPoint tabView =
                    ClassCastUtils.castClass(viewGroup.getChildAt(i),
                            NewsListSubTabWidget.SubTabViewWithRedPoint.class);
            if (tab.hasRedPoint() && checkRedPointVisible(tabView)) {
                currentKeys.add(tab.getTabKey());
            }
        }

        // 无法get到tabView尺寸时，重新measure一次再report
        if (currentKeys.size() == 0 && !mIsTabMeasureDone) {
            // If no tab view had a size yet, it retries once after layout through a posted call,
            // setting mIsTabMeasureDone back to true first.
            mIsTabMeasureDone = true;
            LogUtil.d(TAG, "redPointReport: " + "isTabMeasureDone: " + mIsTabMeasureDone);
            if (viewGroup.getChildAt(0) != null && !mIsTabPosted) {
                mIsTabPosted = true;
                mHandler.post(this::reportRedPoints);
                return;
            }
        }

        // report only the red point tabs that were not reported before
        ArrayList<String> temp = new ArrayList<>(10);
        // Only new keys are reported, and the stored set becomes the full current set. From stored
        // [A] and current [A, B], only [B] is reported and [A, B] is stored. A key that disappears
        // and later comes back is reported again.
        temp.addAll(currentKeys);
        currentKeys.removeAll(mReportedTabKeys);
        mReportedTabKeys = temp;
        if (currentKeys.size() > 0) {
            // The lambda captures currentKeys after it has been reduced to the new keys; it is not
            // changed afterwards.
            ThreadPoolManager.getInstance().submitReportRunnable(() -> reportRedPointTabs(currentKeys));
        }

    }

    /**
     * 判断tab是否可见
     *
     * @param destView 目标tab
     * @return 是否可见
     */
    public boolean checkRedPointVisible(NewsListSubTabWidget.SubTabViewWithRedPoint destView) {
        if (destView == null || mView == null) {
            LogUtil.w(TAG, "isRedPointVisible: view or mView is null", true);
            return false;
        }
        LogUtil.d(TAG, "isRedPointVisible: " + destView.getText() + " start measure");
        Rect rect = new Rect();
        boolean partVisible = destView.getGlobalVisibleRect(rect);
        // view 未计算size时，返回默认值
        if (rect.right == 0 && rect.left == 0) {
            mIsTabMeasureDone = false;
            LogUtil.d(TAG, "isRedPointVisible: mIsTabMeasureDone false");
            return false;
        }

        if (!partVisible) {
            LogUtil.d(TAG, "isRedPointVisible: partVisible false");
            return false;
        }
        // Tests whether the red point, which sits at the end padding of the tab view, lies inside
        // the tab bar. The tab's half of the screen decides which edge is checked, and half the
        // point radius is used as the margin.
        int screenWidth = ScreenUiUtils.getRealScreenWidth();
        boolean show = false;
        View subContainer = mView.getSubContainer();
        int redPointCount = destView.getPaddingEnd();
        int containWidth = subContainer.getMeasuredWidth();
        float pointRadius = destView.getPointRadius() / 2.0F;
        // In RTL the left edge is used. A tab on the left half must clear the container's left
        // edge, and one on the right half must stay left of the screen width minus the widget's
        // right padding.
        if (LanguageUtil.isRtl()) {
            int paddingEnd = mView.getSubTabWidget().getPaddingRight();
            Rect containerRect = new Rect();
            subContainer.getGlobalVisibleRect(containerRect);
            if ((rect.left < screenWidth / 2 && rect.left + redPointCount > containerRect.left + pointRadius)
                    || (rect.left >= screenWidth / 2 && rect.left + redPointCount < screenWidth - paddingEnd
                    - pointRadius)) {
                show = true;
            }
        } else {
            int paddingStart = mView.getSubTabWidget().getPaddingLeft();
            // In LTR the right edge is used. For example, with screen 1080, right edge 1000, end
            // padding 20, container width 1000, left padding 24 and point radius 8 (half 4), 980
            // <= 1020 holds, so the point shows.
            if ((rect.right < screenWidth / 2 && (rect.right - redPointCount >= pointRadius))
                    || (rect.right >= screenWidth / 2 &&
                    (rect.right - redPointCount <= containWidth + paddingStart - pointRadius))) {
                show = true;
            }
            LogUtil.d(TAG,
                    String.format("isRedPointVisible: %s, %s, %s", rect.right, paddingStart,
                            containWidth));
        }

        return show;
    }

    @Override
    public void onSubTabReselected(HwSubTab tab, FragmentTransaction ft) {
    }

    @Override
    public void onSubTabUnselected(HwSubTab tab, FragmentTransaction ft) {
    }

    /**
     * Handles a sub-tab selection. Non-local tabs open their target and keep the previous position
     * bookkeeping. Local tabs become current: they load, their red point is cleared, pages update
     * their visibility, and a select report is sent unless the selection came from
     * setSwitchingTab.
     */
    @Override
    public void onSubTabSelected(HwSubTab tab, FragmentTransaction ft) {
        if (mView == null) {
            LogUtil.i(TAG, "onSubTabSelected: mView is null", true);
            return;
        }
        LogUtil.i(TAG, "onSubTabSelected getPosition = " + tab.getPosition(), true);
        NewsTabItem tabItem = mTabs.get(tab.getPosition());
        GlideUtils.stopNewsGifAnimationExcludeTab(tabItem.getTabKey());
        // Every page is unselected first; only the newly chosen page gets onPageSelected later.
        for (NewsTabItem subTab : mTabs) {
            NewsPageView pageView = subTab.getPageView();
            if (pageView != null) {
                pageView.onPageUnselected();
            }
        }
        mCurrentPosition = tab.getPosition();

        // NewsChannel records the chosen tab and target before either branch runs.
        NewsChannel.getInstance().setChannel(tabItem);
        NewsChannel.getInstance().setChannelTarget(mTarget);
        // tabs that are not shown in the list open their target page
        if (!LanguageHelper.isLocalTab(tabItem.getTabType(), tabItem.getTabKey(),
                tabItem.getUrl())) {
            mView.onJumpToPage(tabItem);

            linkToTarget(tabItem, tab.getPosition());
            // Jump-tab reports need the feeds showing and the tab bar still.
            if (mView.isInNewsFeeds() && !mView.isTabAnimating()) {
                doEvenReport(REPORT_TYPE_TAB_SELECT, tabItem);
            }
            return;
        }

        mView.onSubTabSelected(mCurrentPosition);
        mView.onTabPositionChanged(mCurrentPosition);

        GlideUtils.startNewsGifAnimation(tabItem.getTabKey());
        loadData(mCurrentPosition);
        // The red point is cleared in the tab, in the builder's shown record and in the view. The
        // clear is reported only when the feeds are showing.
        if (tabItem.hasRedPoint() && mView.isInNewsFeeds()) {
            ReportManager.getInstance().reportSubTabEvent(tabItem.getTabKey(), RED_POINT_STATUS_SHOW);
        }
        tabItem.setRedPoint(false);
        NewsTabBuilder.setRedPointShown(tabItem.getTabKey(), false);
        mView.setShowRedPoint(tab.getPosition(), false);
        mView.setSourceIconVisible(CONCENTRATION.equals(tabItem.getModule()));

        if (tabItem.getPageView() != null) {
            tabItem.getPageView().onPageSelected();
        }

        // Each page learns whether it is the current one by comparing its stored position with
        // mCurrentPosition.
        for (NewsTabItem subTab : mTabs) {
            NewsPageView pageView = subTab.getPageView();
            if (pageView != null) {
                pageView.onPageVisibilityChanged(true, subTab.getPosition() == mCurrentPosition);
            }
        }

        // A select report needs the feeds showing, a different tab than the last local selection,
        // a still tab bar, and a selection made by the user.
        if (mView.isInNewsFeeds() && mLastSelectedPosition != tab.getPosition() && !mView
                .isTabAnimating() && !mIsSwitchingTab) {
            doEvenReport(REPORT_TYPE_TAB_SELECT, tabItem);
        }
        mIsSwitchingTab = false;
        mLastSelectedPosition = tab.getPosition();
    }

    /**
     * Opens a non-local tab. A URL-type tab opens the news page and clears its red point. Any
     * other tab's URL is offered to WebViewUtil.handleUrlOverride first, and opens in the web view
     * activity only if not handled there.
     */
    public final void linkToTarget(NewsTabItem item, int position) {
        if (mView == null) {
            LogUtil.i(TAG, "linkToTarget: mView is null", true);
            return;
        }

        if (LanguageHelper.isUrlTab(item.getTabType(), item.getTabKey())) {
            NewsModel newsModel = new NewsModel();
            newsModel.setType(19);
            ActivityHelper.openNewsPage(mView.getViewContext(),
                    String.valueOf(3), newsModel, -1,
                    "112", item.getTabKey());
            item.setRedPoint(false);
            NewsTabBuilder.setRedPointShown(item.getTabKey(), false);
            mView.setShowRedPoint(position, false);
        } else {
            if (WebViewUtil.handleUrlOverride(item.getUrl(),
                    HiBoardAppUtils.getInstance().getAppContext(), TAG)) {
                return;
            }
            WebViewUtil.openWebViewActivity(item.getUrl());
        }
    }

    /**
     * Runs on the report pool, started by reportModulesFullScreenIn. It enters full screen once
     * per enter, then reports news show directly, since this already runs off the caller.
     */
    private void enterNewsBar() {
        if (!mIsNewsBarEnter) {
            mIsNewsBarEnter = true;
            NewsReportManager.getInstance().enterNewsFullScreen();
        }
        reportNewsShowAsync(true, false);
    }

    @Override
    public void onConfigurationChange() {

    }

    @Override
    public TargetManager.Target getTarget() {
        return mTarget;
    }

    /**
     * Outside old mode the full-screen state is reset first. Inside the feeds it sends the
     * full-screen-in report for modules or normal targets and records the slide-in time; otherwise
     * it only sends the news-show enter report.
     */
    @Override
    public void onSlideIn(boolean isComefromOldMode) {
        if (mView == null) {
            LogUtil.w(TAG, "onSlideIn: mView is null", true);
            return;
        }
        mIsSlideIn = true;
        if (!isComefromOldMode) {
            NewsFullScreenManager.getInstance().resetFullScreen();
        }
        if (mView.isInNewsFeeds()) {
            if (TargetManager.getInstance().isModuleActivity(mTarget)) {
                reportModulesFullScreenIn();
            } else {
                reportFullScreenIn();
            }
            mLastSlideInTime = Utils.currentTime();
        } else {
            reportNewsShowAsync(true, true);
        }
    }

    /**
     * Sends the paired out report, then cancels every pending handler message, including the guide
     * hide, the sub-tab retries and the scroll debounce.
     */
    @Override
    public void onSlideOut() {
        if (TargetManager.getInstance().isModuleActivity(mTarget)) {
            reportModulesFullScreenOut();
        } else {
            reportFullScreenOut();
        }
        LogUtil.i(TAG, "onSlideOut", true);
        mHandler.removeCallbacksAndMessages(null);
        mIsSlideIn = false;
    }

    /**
     * The target page is read on the calling thread and captured by the pool tasks. Tab-list and
     * scroll reports also rerun the red-point pass. Full-screen-out clears the reported red-point
     * keys, so they are reported again on the next enter.
     */
    @Override
    public void doEvenReport(int type, NewsTabItem item) {
        String target = TargetManager.getInstance().getTargetPage(mTarget);
        LogUtil.d(TAG, "doEvenReport: " + "type " + type);
        switch (type) {
            case REPORT_TYPE_TAB_LIST:
                ArrayList<String> technologyNews = new ArrayList<>(10);
                for (NewsTabItem itemTag : mTabs) {
                    technologyNews.add(itemTag.getTabKey());
                }
                ThreadPoolManager.getInstance().submitReportRunnable(() -> reportTabList(technologyNews,
                        item, target));
                reportRedPoints();
                break;
            case REPORT_TYPE_TAB_SCROLL:
                ThreadPoolManager.getInstance().submitReportRunnable(() -> reportSubTabAction(item, target));
                reportRedPoints();
                break;
            case REPORT_TYPE_TAB_SELECT:
                ThreadPoolManager.getInstance().submitReportRunnable(() -> reportSubTabShow(item, target));
                break;

            case REPORT_TYPE_USER_ENTER:
                reportNewsShowAsync(true, true);
                break;
            case REPORT_TYPE_USER_EXIT:
                reportNewsShowAsync(false, true);
                break;

            case REPORT_TYPE_FULLSCREEN_IN:
                reportFullScreenIn();
                break;
            case REPORT_TYPE_FULLSCREEN_OUT:
                reportFullScreenOut();
                if (mReportedTabKeys.size() > 0) {
                    mReportedTabKeys.clear();
                }
                break;
            default:
                LogUtil.e(TAG, "doSubTabEvenReport wrong type , ignore !", true);
                break;
        }
    }

    /**
     * Static report helpers that run on the report pool and only read the tab key and target page
     * given to them.
     */
    public static void reportTabList(ArrayList<String> tabKeys, NewsTabItem item, String targetPage) {
        ReportManager.getInstance().reportTabList(tabKeys, item.getTabKey(), targetPage);
        ActivityHelper.reportTabShow(item.getTabKey(), targetPage);
        ReportManager.getInstance().reportChannelShow(targetPage, item.getTabKey());
    }

    public static void reportSubTabAction(NewsTabItem item, String targetPage) {
        ReportManager.getInstance().reportSubTabAction(item.getTabKey(), targetPage, "1");
    }

    public static void reportSubTabShow(NewsTabItem item, String targetPage) {
        ReportManager.getInstance().reportSubTabShow(item.getTabKey(), targetPage);
    }

    public static void reportRedPointTabs(ArrayList<String> tabKeys) {
        ReportManager.getInstance().reportRedPointTabs(tabKeys);
    }

    /**
     * Filters used by appendDefaultTab to drop CONCENTRATION tabs, and cloud tabs as well in easy
     * mode.
     */
    public static boolean isNotConcentrationTab(NewsTabStyle style) {
        return !CONCENTRATION.equals(style.getTabKey());
    }

    public static boolean isNotConcentrationOrCloudTab(NewsTabStyle style) {
        return !CONCENTRATION.equals(style.getTabKey()) && !LanguageHelper.isCloudTab(style.getTabType());
    }

    public static boolean isNotConcentrationStyle(NewsTabStyle style) {
        return !CONCENTRATION.equals(style.getTabKey());
    }

    /**
     * The whole enterNewsBar runs on the report pool, so mIsNewsBarEnter changes there, not on the
     * caller's thread.
     */
    public final void reportModulesFullScreenIn() {
        LogUtil.i(TAG, "doModulesNewsFullScreenInReport", true);
        ThreadPoolManager.getInstance().submitReportRunnable(this::enterNewsBar);
    }

    /**
     * Ends a modules full-screen session only if one was entered.
     */
    public final void reportModulesFullScreenOut() {
        LogUtil.i(TAG, "doModulesNewsFullScreenOutReport", true);
        if (!mIsNewsBarEnter) {
            return;
        }
        mIsNewsBarEnter = false;
        NewsReportManager.getInstance().exitModulesNewsFullScreen();
    }

    /**
     * On the main-page target, the full-screen-in report needs a prior slide-in; other targets
     * report at once.
     */
    public final void reportFullScreenIn() {
        if (!mIsSlideIn &&
                TargetManager.getInstance().isMainPage(mTarget)) {
            LogUtil.e(TAG, "doNewsFullScreenInReport mainView not slide in, return.", true);
            return;
        }

        reportNewsBarEnter();
    }

    /**
     * Ends a full-screen session only if one was entered, keeping the in and out reports paired.
     */
    public final void reportFullScreenOut() {
        String targetPage = TargetManager.getInstance().getTargetPage(mTarget);
        if (!mIsNewsBarEnter) {
            return;
        }
        mIsNewsBarEnter = false;
        NewsReportManager.getInstance().reportNewsFullScreenOut(targetPage);
    }

    /**
     * needDelay true sends the report through the report pool; false reports on the calling
     * thread.
     */
    public final void reportNewsShowAsync(boolean isEnter, boolean needDelay) {
        LogUtil.d(TAG, "doNewsShowReport,isEntered: " + isEnter);
        if (needDelay) {
            ThreadPoolManager.getInstance().submitReportRunnable(() -> reportNewsShow(isEnter));
        } else {
            reportNewsShow(isEnter);
        }
    }

    /**
     * All three checks must pass: the view and its sub container exist, the target is the news
     * activity or news is resumed, and the feeds are showing.
     */
    public final boolean canReport() {
        if (mView == null || mView.getSubContainer() == null) {
            LogUtil.d(TAG, "canReport: getSubContainer is null");
            return false;
        }
        if (!TargetManager.getInstance().isNewsActivity(mTarget) && !NewsStatusManager.getInstance().isOnResume()) {
            LogUtil.d(TAG, "canReport: isNewsActivity " + TargetManager.getInstance().isNewsActivity(mTarget)
                    + ", isOnResume " + NewsStatusManager.getInstance().isOnResume());
            return false;
        }
        if (!mView.isInNewsFeeds()) {
            LogUtil.d(TAG, "canReport: isInNewsFeeds " + mView.isInNewsFeeds());
            return false;
        }
        return true;
    }

    /**
     * The target page read here is not passed on; the news report is paused without it.
     */
    public final void pauseNewsReport() {
        String target = TargetManager.getInstance().getTargetPage(mTarget);
        NewsReportManager.getInstance().pauseNewsReport();
    }

    public final void resumeNewsReport() {
        String target = TargetManager.getInstance().getTargetPage(mTarget);
        NewsReportManager.getInstance().resumeNewsReport(target);
    }

    /**
     * Without network it only records the flag. With network, it requests cloud tab styles on the
     * thread pool and loads the H5 page that instantiateItem set aside. That page is not cleared
     * afterwards, so another online call loads it again.
     */
    @Override
    public void refreshTab(boolean isNetworkable) {
        LogUtil.i(TAG, "refreshTab isNetworkable: " + isNetworkable, true);
        mIsNetworkable = isNetworkable;
        if (isNetworkable) {
            ThreadPoolManager.getInstance().submitRunnable(this::initTabViews);
            // the first H5 tab was created without network, load it now
            if (mSubTabView != null && mCurrentTab != null) {
                LogUtil.d(TAG, "refreshTab ,delay load H5 ");
                ClassCastUtils.castClass(mSubTabView, NewsPageView.class)
                        .loadData(true, mCurrentTab.getUrl(), mCurrentTab.getTabKey());
            }
        }
    }

    /**
     * Only while the feeds are showing does it resume the news report and rerun the red-point
     * pass.
     */
    @Override
    public void onResume() {
        if (mView == null) {
            return;
        } else {
            if (!mView.isInNewsFeeds()) {
                return;
            }
        }
        resumeNewsReport();
        reportRedPoints();
    }

    /**
     * Pauses the news report unless the feeds slid in less than 300 ms ago. It also clears the
     * reported red-point keys, hides the refresh guide and marks it shown, and cancels a pending
     * slide-down hint.
     */
    @Override
    public void onPause() {
        if (mView != null && mView.isInNewsFeeds()
                && Utils.currentTime() - mLastSlideInTime > 300L) {
            pauseNewsReport();
        }
        if (mReportedTabKeys.size() > 0) {
            mReportedTabKeys.clear();
        }
        doNewsRefreshGuide(HIDE_NEWS_REFRESH_GUIDE_AND_UPDATE_SP);
        removeMessage(MSG_SHOW_SLIDE_DOWN_TOAST);
    }

    /**
     * Runs on the main thread through EventBus. The first message after creation is applied
     * whatever the state; after that, only a change in connectivity is applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetNetMessage(NetChangeMessage message) {
        LogUtil.i(TAG, "onGetNetMessage : onStateChanged");
        BaseNewsView view = mView;
        if (view == null) {
            return;
        }

        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(view.getViewContext());
        // mIsNetwork == !isNetworkConnected is true exactly when the state flipped. For example,
        // with mIsNetwork true and no connection now, true == true holds, and the error bar shows.
        if (!mIsNetInit || mIsNetwork == !isNetworkConnected) {
            mIsNetwork = isNetworkConnected;
            LogUtil.d(TAG, "setNetStatusVisible isNet: " + isNetworkConnected);
            mView.setNetStatusVisible(!isNetworkConnected);
            // On reconnect, the current page reloads and the tab list is refreshed on the thread
            // pool.
            if (isNetworkConnected) {
                loadData(mCurrentPosition);
                ThreadPoolManager.getInstance().submitRunnable(LanguageHelper::refreshNewsTabs);
            }
        }
        mIsNetInit = true;
    }

    /**
     * Handles the slide-to-top, favorites-and-history and search views; other ids do nothing. The
     * instrumentation enter and exit calls bracket the handling.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int vid = v.getId();
        if (vid == R.id.im_new_slide_top) {
            readNewsClick();
        } else if (vid == R.id.im_new_favorites_and_history) {
            ReportManager.getInstance().reportFavoritesClick();
            if (mView != null) {
                mView.showNewsListPopupWindow(v);
            }
        } else if (vid == R.id.layout_search_edit) {
            searchClick();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
