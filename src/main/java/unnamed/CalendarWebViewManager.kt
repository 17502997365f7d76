/*
 * Hosts the calendar web page. Construction creates a CalendarFeedWebView, mounts it in
 * binding.webContainer, wires its clients and JS callback, then loads the URL from
 * interactionListener.getLabel(). Three picker managers are built lazily on first use. Each gets a
 * callback holding this manager, which writes the user's choice back to the page through
 * WebJsBridge and then notifies calenderDialogSelectListener. After releaseWebView, webView is
 * null and every page call here is skipped.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.hihonor.feed.webview.calendar.CalendarFeedWebView
import com.hihonor.servicecore.utils.Logger

/**
 * 日历WebView管理类 负责webview的初始化和资源回收，并且监听对应的事件回调
 */
class CalendarWebViewManager(
    private val context: Context,
    private val webListener: WebViewCallback = context as WebViewCallback,
    private val interactionListener: LauncherCallback = context as LauncherCallback,
    private val calenderJSCallback: TabCallback = context as TabCallback,
    internal val calenderDialogSelectListener: ComposedDataService = context as ComposedDataService,
    private val binding: CalendarBinding,
) {
    /**
     * Null after releaseWebView; the callbacks read it through the manager, so they stop reaching
     * the page once it is released.
     */
    internal var webView: CalendarFeedWebView? = null


    private val foldManager by lazy {
        FoldManager.create(context, TimeSelectCallback(this))
    }

    private val dialogManager by lazy {
        ConstellationPickerManager.create(context, DialogSelectCallback(this))
    }
    /**
     * Holds the webView value from the first showSolarTermsDialog call and does not see later
     * changes.
     */
    private val nestedManager by lazy {
        SolarTermPickerManager.createInstance(context, webView, NestedSelectCallback(this))
    }

    companion object {
        private const val TAG = "CalenderWebViewManager"
    }

    init {
        // Must run before loadUrl, which loads through webView and would do nothing while it is
        // still null.
        initWebView()
        loadUrl(interactionListener.getLabel())
    }

    /**
     * 释放资源，销毁 WebView 并从视图树中移除
     */
    fun releaseWebView() {
        webView?.clearWebView()
        val parent = webView?.parent
        if (parent is ViewGroup) {
            parent.removeView(webView)
        }
        webView?.destroy()
        webView = null
    }

    /**
     * 初始化 WebView
     */
    private fun initWebView() {
        webView = CalendarFeedWebView(context)
        webView?.let {
            val parent = it.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(webView)
            }
            binding.webContainer.run {
                // Leaves the container holding only this view.
                removeAllViews()
                addView(webView)
            }
        }
        webView?.webViewClient = FeedWebViewClient(webListener)
        webView?.webChromeClient = WebChromeClientImpl(webListener)
        webView?.setJsCallback(calenderJSCallback)
    }

    /**
     * 更新网页列宽，处理列宽改变事件
     */
    fun updateLayout(width: Int, columnPadding: Int) {
        Logger.i(TAG, "refreshColumn columnPadding:${columnPadding}")
        //整体宽度由外部传入
        val webColumnWidth = width - columnPadding * 2
        webView?.let { WebJsBridge.callJs(it, "setWebColumnWidth", webColumnWidth) }
        // The first call here creates the constellation picker manager.
        dialogManager?.refreshLayout()
    }

    /**
     * 折叠态展开状态
     *
     * @param value 折叠页开关状态值
     */
    fun updateFoldState(value: String?) {
        // Sends both arguments as one string: value "true" gives 'foldPage',true, and null gives
        // 'foldPage',null.
        webView?.let { WebJsBridge.callJs(it, "setSwitchState", arrayOf("'foldPage'", value).joinToString(",")) }
    }

    /**
     * 加载指定URL的网页内容，确保URL在白名单中
     *
     * @param url 要加载的网页地址
     */
    fun loadUrl(url: String) {
        // Blank or non-whitelisted URLs are never loaded; the host is asked to refresh instead,
        // which can also happen during construction.
        if (url == "about:blank" || !FeedWebViewManager.isInWhiteList(url)) {
            interactionListener.refresh()
            return
        }
        Logger.d(TAG, "loadUrl url:$url")
        webView?.loadUrl(url)
    }

    /**
     * 更新日期对话框显示
     *
     * @param json 对话框数据
     */
    fun showConstellationDialog(json: String?) {
        dialogManager?.show3(json)
    }

    /**
     * 更新折叠态时间选择器显示
     *
     * @param json 折叠态时间选择器数据
     */
    fun showDatePickerDialog(json: String?) {
        foldManager?.show(json)
    }

    /**
     * 更新嵌套对话框显示
     *
     * @param json 嵌套对话框数据
     */
    fun showSolarTermsDialog(json: String?) {
        nestedManager?.showDialog(json)
    }

}
