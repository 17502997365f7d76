/*
 * Hosts a web view inside a nested scroll container and clips long articles to a folded height,
 * showing a pull-down view that lets the reader expand the rest. After a page load,
 * onWebViewPageLoadFinished compares the content height with a percentage of the longer screen
 * side and then collapses or expands. A handler message with code 1 re-checks the content height
 * every 100 ms and repeats that decision when the height changes. Every web view scroll is
 * forwarded to a listener, clamped so it cannot pass the folded or content bottom, and then used
 * to update the pull-down view. Expanding manually sets a sticky flag that stops the polling and
 * any later collapse.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.detail.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.NestScrollableContainer;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.NestScrollableWebView;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

import java.lang.ref.WeakReference;

public class NestscrollCollapseWeb extends FrameLayout {
    private static final String TAG = "NestscrollCollapseWeb";

    public CollapseExpandListener collapseExpandListener;

    public Handler handler;

    /**
     * Longer side of the real screen in pixels, so the folded height does not depend on
     * orientation; it is re-read whenever the window gains focus.
     */
    public int screenMaxHeight;

    /**
     * Gates only the restart of the height poll in onWebViewPageLoadFinished; it starts true and
     * changes only through setExecute.
     */
    public boolean execute = true;

    /**
     * Folding ratio as a percentage of screenMaxHeight; zero or below disables both folding and
     * height polling.
     */
    public int foldingScaling;

    /**
     * Height the view is clipped to when folded. It starts at twice the real screen height and is
     * replaced by getCollapseHeight() when a page folds or when updateCollapseBtDisplay runs.
     */
    public int foldingMaxHeight;

    /**
     * Baseline height set through setContainerHeight; content at most 80 px taller than this is
     * laid out with WRAP_CONTENT and is never folded.
     */
    public int initSizeHeight;

    /**
     * Content height recorded at the last folding decision; detectHeightChange reruns the decision
     * whenever the web content height differs from it.
     */
    public int originalHeight;

    public NewsV2WebView webView;

    public PullDownExpandView pullDownExpandView;

    public boolean isCollapsed = false;

    /**
     * Set once the reader expands through the pull-down view and never cleared here, so later
     * loads and height polls keep the view expanded.
     */
    public boolean isExpandManual = false;

    public WebViewScrollListener webViewScrollListener;

    public WebViewHeightListener webViewChangeHeightListener;

    /**
     * 接收ScrollView的高度变化对象
     */
    public interface WebViewHeightListener {
        /**
         * 变化时回调
         *
         * @param scrollHeight 变化高度
         * @param isCollapse   是否折叠状态
         */
        void onHeightChanged(int scrollHeight, boolean isCollapse);
    }

    /**
     * 接收WebViewScrollListener的滚动事件
     */
    public interface WebViewScrollListener {
        /**
         * 滚动变化的回调事件
         *
         * @param view       滚动的view
         * @param scrollX    当前ScrollX值
         * @param scrollY    当前ScrollY值
         * @param oldScrollX 变化前ScrollX值
         * @param oldScrollY 变化前ScrollY值
         */
        void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    /**
     * 折叠按钮点击回调
     */
    public interface CollapseExpandListener {
        /**
         * 展开时回调
         */
        void onExpanded();

        /**
         * 下拉展开view显示时回调
         */
        void onPullDownShown();
    }

    public NestscrollCollapseWeb(Context context) {
        this(context, null);
    }

    public NestscrollCollapseWeb(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NestscrollCollapseWeb(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Initial folded height of two screen heights, used until onWebViewPageLoadFinished or
        // updateCollapseBtDisplay replaces it.
        foldingMaxHeight = 2 * ScreenUiUtils.getRealScreenHeight();
        screenMaxHeight = Math.max(ScreenUiUtils.getRealScreenWidth(), ScreenUiUtils.getRealScreenHeight());
    }

    /**
     * Drives the height poll: each message with code 1 runs detectHeightChange and schedules the
     * next one 100 ms later, so polling continues until message 1 is removed. The view is held
     * through a WeakReference, and a cleared reference ends the loop because nothing is
     * rescheduled.
     */
    public static class WebHandler extends Handler {
        public WeakReference<NestscrollCollapseWeb> webViewRef;

        public WebHandler(NestscrollCollapseWeb webView) {
            webViewRef = new WeakReference<>(webView);
        }

        @Override
        public void handleMessage(Message msg) {
            NestscrollCollapseWeb webViewInHandle = webViewRef.get();
            if (webViewInHandle == null) {
                return;
            }
            if (msg.what == 1) {
                webViewInHandle.detectHeightChange();
                webViewInHandle.sendMessageDelayed(1, (long) 100);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The handler must exist before any page-load or height message is sent;
        // sendMessageDelayed and the removal methods do nothing while it is null.
        handler = new WebHandler(this);
        webView = (NewsV2WebView) findViewById(R.id.webview_policy);
        // Each web view scroll goes through onScrollChanged, which forwards it, clamps the scroll
        // position and refreshes the pull-down view.
        webView.setOnScrollChangeListener((OnScrollChangeListener) (View v, int scrollX, int scrollY,
                                                                    int oldScrollX, int oldScrollY) ->
                onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
        if (webViewChangeHeightListener != null) {
            webViewChangeHeightListener.onHeightChanged(getMeasuredHeight(), isCollapsed);
        }

        pullDownExpandView = findViewById(R.id.pulldown_expandview);
        // The pull-down view starts hidden; its action callback is the only path to a manual
        // expand.
        ViewUtils.setInvisible(pullDownExpandView);
        pullDownExpandView.setActionCallback(() -> expandManually());
    }

    /**
     * A one-shot layout listener on the container's footer waits for the next layout, removes
     * itself so it runs once, then calls adjustScrollOnDrag(-1). Running scrolls on both the web
     * view and the container are stopped before expanding, so a fling does not continue against
     * the old height.
     */
    private void expandManually() {
        NestScrollableContainer scrollableContainer = getNestScrollableContainer();
        if (scrollableContainer != null && scrollableContainer.getFootView() != null) {
            RelativeLayout footerView = scrollableContainer.getFootView();
            footerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            footerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            scrollableContainer.adjustScrollOnDrag(-1);
                        }
                    });
        }
        if (webView != null) {
            webView.stopScroll();
        }
        if (scrollableContainer != null) {
            scrollableContainer.stopScroll();
        }
        // Set before expanding so a poll or page load that arrives later cannot fold the content
        // again.
        isExpandManual = true;
        applyCollapseStatus(false, true);
        if (collapseExpandListener != null) {
            collapseExpandListener.onExpanded();
        }
        if (handler == null) {
            return;
        }
        // Stops the height poll; detectHeightChange would return early anyway now that
        // isExpandManual is set.
        handler.removeMessages(1);
    }

    /**
     * 滚动到底部
     */
    private void scrollToBottom() {
        // When folded, the bottom is the collapse height less the visible height, e.g. 1200 - 1000
        // = 200 px of web view scroll; when expanded it is the full content height.
        if (isCollapsed) {
            int newsdetailCollapseHeight = getCollapseHeight();
            int collapseWebMeasuredHeight = getMeasuredHeight();
            int collapseWebViewScrollY = newsdetailCollapseHeight - collapseWebMeasuredHeight;
            LogUtil.i(TAG, "scrollToBottom newsdetailCollapseHeight=" +
                    newsdetailCollapseHeight + "-collapseWebMeasuredHeight=" + collapseWebMeasuredHeight + "-py="
                    + collapseWebViewScrollY);
            scrollWebViewTo(0, collapseWebViewScrollY);
        } else {
            if (webView == null) {
                return;
            }
            scrollWebViewTo(0, webView.getWebViewContentHeight());
        }
    }

    /**
     * 滚动到指定位置
     *
     * @param Xpx      X位置
     * @param newsHeight 滚动到(X,Y)位置
     */
    public void scrollWebViewTo(int Xpx, int newsHeight) {
        LogUtil.i(TAG, "setWebViewScrollTo py : " + newsHeight);
        if (webView != null) {
            webView.scrollToRaw(Xpx, newsHeight);
        }
    }

    /**
     * 判断内容高度是否超过屏幕展示高度。
     *
     * @return true：内容可滚动；false：超不过一屏，没有可滚动的内容
     */
    public boolean canScrollDown() {
        if (webView == null) {
            return false;
        }
        // Folded: scrolling is possible while the visible bottom is above the folded height. With
        // foldingMaxHeight 1200 and a measured height of 1000, scrollY 150 gives 1150 < 1200
        // (true) and scrollY 200 gives false, which makes updatePullDownViewDisplay show the
        // pull-down view. A view taller than the folded height cannot scroll at all.
        if (isCollapsed) {
            int collapseWebMeasuredHeight = getMeasuredHeight();
            if (foldingMaxHeight < collapseWebMeasuredHeight) {
                return false;
            }
            return (collapseWebMeasuredHeight + webView.getScrollY()) < foldingMaxHeight;
        }
        return webView.hasScrollRange();
    }

    /**
     * 刷新webview高度
     *
     * @param latestHeights 最新高度
     */
    public final void updateHeight(int latestHeights) {
        int paramsHeight;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Content no more than 80 px taller than the baseline wraps; otherwise the view fills its
        // parent. For example, a baseline of 1000 and content of 1060 give WRAP_CONTENT, while
        // content of 1200 gives MATCH_PARENT.
        if (latestHeights - this.initSizeHeight <= 80) {
            paramsHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            paramsHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        LogUtil.i(TAG, "updateHeight paramsHeight : " + paramsHeight + " , layoutParams.height : "
                + layoutParams.height);
        // A height equal to the collapse height is left alone, as is one already matching the
        // target, so no layout is requested without a change.
        if (layoutParams.height != getCollapseHeight() && layoutParams.height != paramsHeight) {
            layoutParams.height = paramsHeight;
            setLayoutParams(layoutParams);
        }
    }

    /**
     * Called at the start of onWebViewPageLoadFinished and updateCollapseBtDisplay, so the later
     * scroll arithmetic starts from a non-negative offset.
     */
    public void detectScrollY() {
        LogUtil.i(TAG, "NestscrollCollapseWeb detetectScrollY");
        // nestScrollableWebView的ScrollY是负值就重置到0
        NestScrollableWebView nestScrollableWebView = getNestScrollableWebView();
        if (nestScrollableWebView != null) {
            int nestScrollableWebViewScrollY = nestScrollableWebView.getScrollY();
            if (nestScrollableWebViewScrollY < 0) {
                LogUtil.i(TAG, "NestscrollCollapseWeb detetectScrollY nestScrollableWebViewScrollY="
                        + nestScrollableWebViewScrollY);
                nestScrollableWebView.scrollToRaw(0, 0);
            }
        }
    }

    /**
     * 清除消息
     */
    public void clearMessages() {
        if (handler != null) {
            // Removes every pending message and posted runnable, including the height poll and the
            // delayed scroll queued by restoreScrollPosition.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * webview高度
     *
     * @return 获取webview的当前高度
     */
    public int getWebViewHeight() {
        // 当折叠的时候，返回折叠高度
        if (isCollapsed) {
            return foldingMaxHeight;
        } else {
            // 当没折叠的时候，返回真实高度
            return this.getMeasuredHeight();
        }
    }

    /**
     * 显示下拉展开view
     */
    public final void showPullDownView() {
        // Only a hidden-to-visible change notifies onPullDownShown, so repeated calls fire the
        // callback once per showing.
        if (!ViewUtils.isVisibility(pullDownExpandView)) {
            ViewUtils.setVisibility(pullDownExpandView);
            if (collapseExpandListener != null) {
                collapseExpandListener.onPullDownShown();
            }
        }
    }

    /**
     * 隐藏下拉展开view
     */
    public void hidePullDownView() {
        if (ViewUtils.isVisibility(pullDownExpandView)) {
            ViewUtils.setInvisible(pullDownExpandView);
        }
    }


    /**
     * Stops the 100 ms poll started by sendHeightChangeMessage or onWebViewPageLoadFinished.
     */
    public void removeHeightChangeMessage() {
        if (handler != null) {
            LogUtil.i(TAG, "removeWebViewHeightChangeMsg");
            handler.removeMessages(1);
        }
    }


    /**
     * 暂停WebView
     */
    public void pauseWebView() {
        if (webView == null) {
            return;
        }
        webView.restoreScrollY();
    }

    /**
     * 延时滚到到底部
     */
    public void postScrollToBottom() {
        if (webView == null) {
            return;
        }
        // Queued on the web view's message queue, so the scroll position is computed after the
        // current call returns rather than from the sizes in effect now.
        webView.post(() -> scrollToBottom());
    }

    /**
     * 发送值变更消息
     */
    public void sendHeightChangeMessage() {
        LogUtil.i(TAG, "sendWebViewHeightChangeMsg");
        // Replaces any pending poll message, so repeated calls keep a single 100 ms timer.
        sendMessageDelayed(1, (long) 100);
    }

    /**
     * 根据折叠和滚动状态显示或隐藏下拉展开view
     */
    public final void updatePullDownViewDisplay() {
        // Folded: the pull-down view appears only once the web view can no longer scroll within
        // the folded height. Expanded: it is always hidden.
        if (isCollapsed) {
            if (canScrollDown()) {
                LogUtil.i(TAG, "updatePullDownViewDisplayAndVisible pulldownExpandViewInVisible");
                hidePullDownView();
            } else {
                showPullDownView();
                LogUtil.i(TAG, "updatePullDownViewDisplayAndVisible pulldownExpandViewDisplay");
            }
        } else {
            LogUtil.i(TAG, "updatePullDownViewDisplayAndVisible pulldownExpandViewInVisible isCollapse = false");
            hidePullDownView();
        }
    }

    public boolean isCollapse() {
        return isCollapsed;
    }

    /**
     * 折叠时的高度，高度根据折叠比例计算得到
     *
     * @return 折叠时高度
     */
    public int getCollapseHeight() {
        // Percentage of the longer screen side, truncated to int; e.g. foldingScaling 50 and
        // screenMaxHeight 2400 give 1200 px.
        return (int) ((foldingScaling / 100.0f) * screenMaxHeight);
    }

    public NestScrollableContainer getNestScrollableContainer() {
        // Assumes the direct parent is a NestScrollableContainer; the cast is unchecked.
        return Utils.uncheckedCast(this.getParent());
    }

    public NestScrollableWebView getNestScrollableWebView() {
        return webView;
    }

    public void setFoldingRatio(int foldingScaling) {
        this.foldingScaling = foldingScaling;
    }

    /**
     * 设置折叠展开监听器
     *
     * @param collapseExpandListener 折叠展开监听器
     */
    public void setCollapseExpandListener(CollapseExpandListener collapseExpandListener) {
        this.collapseExpandListener = collapseExpandListener;
    }

    /**
     * 设置折叠状态
     *
     * @param isCollapse true：折叠；false：展开
     */
    public void setCollapseStatus(boolean isCollapse) {
        applyCollapseStatus(isCollapse, false);
    }

    /**
     * 设置折叠状态
     *
     * @param isCollapse       true：折叠；false：展开
     * @param isExpandManually 是否手动展开
     */
    public final void applyCollapseStatus(boolean isCollapse, boolean isExpandManually) {
        LogUtil.i(TAG, "setCollapseStatus collapse = " + isCollapse);
        // The flag is set before collapse or expand so that they, and the listener below, see the
        // new state.
        this.isCollapsed = isCollapse;
        if (isCollapse) {
            collapse();
        } else {
            expand(isExpandManually);
        }
        // setLayoutParams in collapse or expand only requests a layout, so the reported height is
        // the one from the last measure pass.
        if (webViewChangeHeightListener != null) {
            webViewChangeHeightListener.onHeightChanged(getMeasuredHeight(), isCollapsed);
        }
    }

    /**
     * 折叠处理
     */
    public final void collapse() {
        if (webView == null) {
            return;
        }
        // These three scroll offsets are read only for the log line.
        NestScrollableContainer nestScrollableContainer = getNestScrollableContainer();
        int containDefaultScrollY = nestScrollableContainer.getScrollY();
        int collapseWebViewScrollY = getScrollY();
        int nestScrollableWebViewScrollY = getNestScrollableWebView().getScrollY();
        LogUtil.i(TAG, "collapse containerScrollY=" + containDefaultScrollY + "-collapseWebViewScrollY1="
                + collapseWebViewScrollY + "-nestScrollableWebViewScrollY=" + nestScrollableWebViewScrollY);

        int measureHeight = getMeasuredHeight();
        ViewGroup.LayoutParams params = getLayoutParams();
        LogUtil.i(TAG, "collapse params.height =" + params.height + " collapseHeight="
                + foldingMaxHeight + " measureHeight=" + measureHeight);
        // A view at least as tall as the folded height is clipped to foldingMaxHeight. A shorter
        // view with a fixed pixel height goes back to WRAP_CONTENT, while MATCH_PARENT and
        // WRAP_CONTENT are negative constants and are kept as they are.
        if (foldingMaxHeight <= measureHeight) {
            params.height = Math.min(foldingMaxHeight, measureHeight);
            setLayoutParams(params);
        } else if (params.height > 0) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }

        NestScrollableContainer scrollableContainer = getNestScrollableContainer();
        // The pull-down view is shown on collapse only while the container reports being centred;
        // otherwise updatePullDownViewDisplay decides on a later scroll.
        if (scrollableContainer != null && scrollableContainer.isContainerCenter() && isCollapse()) {
            LogUtil.i(TAG, "NestscrollCollapseWeb collapse pulldownExpandViewDisplay");
            showPullDownView();
        } else {
            LogUtil.i(TAG, "NestscrollCollapseWeb collapse pulldownExpandViewInVisible");
            hidePullDownView();
        }
        isCollapsed = true;
    }

    /**
     * Removing first keeps at most one pending message per code, so calls from both the handler
     * loop and onWebViewPageLoadFinished do not stack up timers.
     */
    public final void sendMessageDelayed(int what, long delayMillis) {
        if (handler != null) {
            handler.removeMessages(what);
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    public void setOnWebviewHeightChange(WebViewHeightListener changeHeightListener) {
        this.webViewChangeHeightListener = changeHeightListener;
        // Reports the current measured height and fold state immediately on registration.
        changeHeightListener.onHeightChanged(getMeasuredHeight(), isCollapsed);
    }

    public void setWebViewScrollListener(WebViewScrollListener webViewScrollListener) {
        this.webViewScrollListener = webViewScrollListener;
    }

    public void setContainerHeight(int heights) {
        this.initSizeHeight = heights;
    }

    public void setExecute(boolean executes) {
        this.execute = executes;
    }

    /**
     * Order matters here. The listener sees the raw scroll first, then the offset is clamped to
     * the folded or content bottom, and only then is pull-down visibility decided from the
     * corrected position.
     */
    private void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (webViewScrollListener != null) {
            webViewScrollListener.onScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY);
        }
        NestScrollableWebView nestScrollableWebView = getNestScrollableWebView();
        if (nestScrollableWebView != null) {
            tryToDetectAndRepair(foldingMaxHeight, nestScrollableWebView);
        }
        updatePullDownViewDisplay();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // The longer side is re-read so that a later getCollapseHeight uses the current screen
            // size.
            screenMaxHeight = Math.max(ScreenUiUtils.getRealScreenWidth(), ScreenUiUtils.getRealScreenHeight());
        }
    }

    /**
     * 检测webview高度
     */
    public final void detectHeightChange() {
        // Polling has no effect without a web view, after a manual expand, or when folding is
        // disabled.
        if (webView == null || isExpandManual || foldingScaling <= 0) {
            return;
        }
        int latestHeights = webView.getWebViewContentHeight();
        // Only a change from the height at the last decision reruns the layout and folding
        // decision.
        if (originalHeight != latestHeights) {
            LogUtil.i(TAG, "The height of the current news is changed,redetect Update Collapse Button. "
                    + "originalHeight = " + originalHeight + "-latestHeights = " + latestHeights);
            updateHeight(latestHeights);
            onWebViewPageLoadFinished();
        }
    }

    /**
     * Decides the fold state from the content height. Example: foldingScaling 50 and
     * screenMaxHeight 2400 give a collapse height of 1200. Content of 3000 against a baseline of
     * 1000 is more than 80 px over the baseline, so foldingMaxHeight becomes 1200 and the view
     * folds. Content of 1100 is not taller than 1200, so it stays expanded.
     */
    public void onWebViewPageLoadFinished() {
        detectScrollY();
        if (webView == null) {
            setCollapseStatus(false);
            return;
        }
        int newsDetailHeight = webView.getWebViewContentHeight();
        int collapseHeight = getCollapseHeight();
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        // The same 80 px rule as updateHeight, applied here to the web view's own layout params.
        if (newsDetailHeight - this.initSizeHeight <= 80) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        webView.setLayoutParams(layoutParams);

        LogUtil.i(TAG, "webViewPageLoadFinished foldingRatio = " + foldingScaling + " isExpandManually"
                + " = " + isExpandManual + " newsDetailHeight = " + newsDetailHeight + " foldingMaxHeight = "
                + collapseHeight + " containerHeight = " + this.initSizeHeight
                + " latestHeights = " + originalHeight);
        // Restarts the 100 ms height poll; detectHeightChange calls back into this method on a
        // height change, which re-arms the poll again.
        if (execute) {
            sendMessageDelayed(1, (long) 100);
        }
        // 当高度比例为0或者手动展开为true时，不折叠
        if (foldingScaling <= 0 || isExpandManual) {
            if (originalHeight != newsDetailHeight) {
                updateHeight(newsDetailHeight);
            }
            setCollapseStatus(false);
            return;
        }
        // Recorded only on the folding path, which is the only path detectHeightChange lets
        // through.
        originalHeight = newsDetailHeight;
        if (collapseHeight >= newsDetailHeight) {
            setCollapseStatus(false);
        } else if (newsDetailHeight - this.initSizeHeight <= 80) {
            setCollapseStatus(false);
        } else {
            // foldingMaxHeight must be set before setCollapseStatus(true), because collapse()
            // clips the view to it.
            foldingMaxHeight = collapseHeight;
            setCollapseStatus(true);
        }
    }

    public void flingWebView(int velocityY) {
        if (webView == null) {
            return;
        }
        webView.flingScroll(0, velocityY);
    }

    /**
     * 展开webview，恢复位置
     *
     * @param isExpandManually 手动展开是否
     */
    public final void expand(boolean isExpandManually) {
        LogUtil.i(TAG, "NestscrollCollapseWeb expand pulldownExpandView invisible, isExpandManual = "
                + isExpandManually);
        hidePullDownView();
        isCollapsed = false;
        // Only a manual expand releases the fixed height and moves the container's scroll into the
        // web view; a programmatic expand leaves the layout params and scroll as they are.
        if (isExpandManually) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(layoutParams);
            restoreScrollPosition();
        }
    }

    /**
     * 恢复滚动位置
     */
    public final void restoreScrollPosition() {
        NestScrollableContainer nestScrollableContainer = Utils.uncheckedCast(this.getParent());
        // The container's scroll offset is handed to the web view: a container scrolled by 300
        // returns to 0, and the web view scrolls 300 further.
        if (nestScrollableContainer != null && webView != null) {
            // get containerView scrollY
            int containDefaultScrollY = nestScrollableContainer.getScrollY();
            // reset scrollY
            nestScrollableContainer.scrollTo(0, 0);
            // set webView scrollY
            webView.scrollBy(0, containDefaultScrollY);
            // Skipped when no handler exists; clearMessages cancels the run if it is called within
            // the 200 ms.
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 当webview是居中固定位置的时候，需要滚动到底部
                        scrollToBottomAfterExpand(nestScrollableContainer);
                    }
                }, 200);
            }
        }
    }

    /**
     * 展开后滚动到底部
     *
     * @param nestScrollableContainer 容器
     */
    private void scrollToBottomAfterExpand(NestScrollableContainer nestScrollableContainer) {
        if (nestScrollableContainer != null && nestScrollableContainer.isContainerCenter()) {
            LogUtil.i(TAG, "After the expansion, the layout is at the link,"
                    + " and the news is moved to the lowest end");
            postScrollToBottom();
        }
    }

    /**
     * True when the container is missing or disallows intercepting, or when the web view is
     * missing; updateCollapseBtDisplay then hides the pull-down view.
     */
    public final boolean isCollapseSkipped(NestScrollableContainer nestScrollableContainer,
                                      NestScrollableWebView scrollSecondTapLinkableWebView) {
        return nestScrollableContainer == null || nestScrollableContainer.shouldDisallowIntercept()
                || scrollSecondTapLinkableWebView == null;
    }

    /**
     * The argument is only logged. For a folded view whose content exceeds the collapse height,
     * this refreshes foldingMaxHeight and repairs the scroll. It then shows the pull-down view
     * outright if the view already reaches the folded height, and otherwise decides through
     * canScrollDown.
     */
    public void updateCollapseBtDisplay(int pulldownExpandViewHeight) {
        LogUtil.d(TAG, "NestscrollCollapseWeb updateCollapseBtDisPlay py =" + pulldownExpandViewHeight);
        if (webView == null) {
            return;
        }
        NestScrollableContainer nestScrollableContainer = getNestScrollableContainer();
        NestScrollableWebView nestScrollableWebView = getNestScrollableWebView();
        if (!isCollapsed || foldingScaling == 0) {
            hidePullDownView();
            return;
        }
        if (isCollapseSkipped(nestScrollableContainer, nestScrollableWebView)) {
            hidePullDownView();
            return;
        }
        int newsDetailHeight = webView.getWebViewContentHeight();
        int collapseHeight = getCollapseHeight();
        if (collapseHeight >= newsDetailHeight) {
            hidePullDownView();
            return;
        }
        foldingMaxHeight = collapseHeight;
        int collapseWebMeasuredHeight = getMeasuredHeight();
        LogUtil.d(TAG, "NestscrollCollapseWeb updateCollapseBtDisPlay newsDetailHeight =" + newsDetailHeight
                + "-foldingMaxHeight=" + collapseHeight + "-measureHeight=" + collapseWebMeasuredHeight);
        // These offsets and canScrollDown are read only for the debug log.
        int webViewContainerScrollY = nestScrollableContainer.getScrollY();
        int collapseWebViewScrollY = getScrollY();
        int nestScrollableWebViewScrollY = nestScrollableWebView.getScrollY();
        boolean isCanScrollDown = canScrollDown();
        LogUtil.d(TAG, "NestscrollCollapseWeb updateCollapseBtDisPlay containerScrollY="
                + webViewContainerScrollY + "-collapseWebViewScrollY=" + collapseWebViewScrollY
                + "-nestScrollableWebViewScrollY=" + nestScrollableWebViewScrollY
                + "-canScrollDown=" + isCanScrollDown);
        detectScrollY();
        tryToDetectAndRepair(foldingMaxHeight, nestScrollableWebView);
        if (foldingMaxHeight <= collapseWebMeasuredHeight) {
            LogUtil.i(TAG, "NestscrollCollapseWeb updateCollapseBtDisPlay pulldownExpandViewDislay 01");
            showPullDownView();
        } else {
            updatePullDownViewDisplay();
        }
    }

    /**
     * webview异常数据检测并修复
     *
     * @param collapseMaxHeight   折叠最大高度
     * @param scrollableWebView 可滚动webview
     * @return true表示修复，fasle 表示未修复
     */
    public final boolean tryToDetectAndRepair(int collapseMaxHeight, NestScrollableWebView scrollableWebView) {
        int collapseWebMeasuredHeight = getMeasuredHeight();
        int newsDetailHeight = scrollableWebView.getWebViewContentHeight();
        int scrollY = scrollableWebView.getScrollY();
        boolean isExceptionData;
        int maxValidScrollY;
        // Folded: with collapseMaxHeight 1200 and a measured height of 1000, scrollY may reach
        // 200. A scrollY of 260 gives 1260 > 1200, so the web view is moved back to 200 and the
        // pull-down view is shown. Expanded uses the content height as the bound instead.
        if (isCollapsed) {
            isExceptionData = (scrollY + collapseWebMeasuredHeight > collapseMaxHeight);
            maxValidScrollY = collapseMaxHeight - collapseWebMeasuredHeight;
            if (collapseMaxHeight < collapseWebMeasuredHeight) {
                // Re-applies the folded state, which runs collapse() and clips the layout height
                // to foldingMaxHeight.
                setCollapseStatus(isCollapsed);
            }
        } else {
            isExceptionData = (scrollY + collapseWebMeasuredHeight > newsDetailHeight);
            maxValidScrollY = newsDetailHeight - collapseWebMeasuredHeight;
        }
        // Content shorter than the view gives a negative bound, which is clamped to 0 so the
        // repair scrolls to the top.
        if (maxValidScrollY < 0) {
            maxValidScrollY = 0;
        }
        LogUtil.d(TAG, "NestscrollCollapseWeb tryToDetectAndRepair isExceptionData =" + isExceptionData
                + "-maxScrollY=" + maxValidScrollY);
        if (scrollY > maxValidScrollY && isExceptionData) {
            LogUtil.i(TAG, "NestscrollCollapseWeb tryToDetectAndRepair exception repair");
            scrollableWebView.scrollToRaw(0, maxValidScrollY);
            if (isCollapsed) {
                showPullDownView();
            }
            return true;
        }
        return false;
    }
}
