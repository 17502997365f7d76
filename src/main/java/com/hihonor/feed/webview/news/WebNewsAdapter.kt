package com.hihonor.feed.webview.news

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.webview.weather.WeatherFeedWebView
import com.hihonor.servicecore.utils.Logger
import unnamed.FeedWebViewClient
import unnamed.FeedWebViewManager
import unnamed.FromResource
import unnamed.LauncherCallback
import unnamed.NestedWebNewsDetailAdapter
import unnamed.VitalNewsAdapter
import unnamed.WeatherJsCallback
import unnamed.WebViewJsInvoker

/**
 * The weather page's list ([WebNewsRecyclerView]): its "10000" row is the page's own web view
 * ([detailView]), the news rows follow as in the nested web news list.
 */
class WebNewsAdapter(
    private val webViewListener: WebViewListener,
    vitalNewsClick: VitalNewsAdapter.OnItemClickListener,
    private val interactionListener: LauncherCallback,
    private val jsCallback: WeatherJsCallback,
) : NestedWebNewsDetailAdapter(vitalNewsClick, { FromResource() }) {

    /** The page's web view, made when the list takes this adapter, so a page can load at once. */
    var detailView: WebNewsDetailView? = null
        private set

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (detailView == null) {
            detailView = WebNewsDetailView(recyclerView.context, webViewListener, interactionListener, jsCallback)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (currentList.getOrNull(position)?.infoClass == "10000") ITEM_TYPE_PAGE else super.getItemViewType(position)
    }

    override fun onCreateContentViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder {
        if (viewType != ITEM_TYPE_PAGE) {
            return super.onCreateContentViewHolder(viewType, parent, inflater)
        }
        val page = detailView
            ?: WebNewsDetailView(parent.context, webViewListener, interactionListener, jsCallback).also { detailView = it }
        (page.parent as? ViewGroup)?.removeView(page)
        page.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return PageViewHolder(page)
    }

    class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /** The "10000" info class of the page row. */
        private const val ITEM_TYPE_PAGE = 10000
    }
}

/**
 * The web page row of the weather list: the page's web view, its clients reporting to the list
 * ([WebViewListener]) and its script to [WeatherJsCallback].
 */
class WebNewsDetailView(
    context: Context,
    private val webViewListener: WebViewListener,
    private val interactionListener: LauncherCallback,
    jsCallback: WeatherJsCallback,
) : FrameLayout(context) {
    private var webView: WeatherFeedWebView? = WeatherFeedWebView(context)
    private var columnWidth: Int? = null

    init {
        webView?.let {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            it.webViewClient = FeedWebViewClient(webViewListener)
            it.webChromeClient = PageChromeClient(webViewListener)
            it.setJsCallback(jsCallback)
        }
    }

    /** Pages outside the white list (and about:blank) are not loaded; the holder refreshes instead. */
    fun loadUrl(url: String) {
        if (url != "about:blank" && FeedWebViewManager.isInWhiteList(url)) {
            Logger.d(TAG, "loadUrl url:$url")
            webView?.loadUrl(url)
        } else {
            interactionListener.refresh()
        }
    }

    /** Hands the page its column width (the content width between the column paddings). */
    fun setColumn(columnPadding: Int, contentWidth: Int) {
        Logger.i(TAG, "setColumn columnPadding:$columnPadding contentWidth:$contentWidth")
        columnWidth = contentWidth
        webView?.let { WebViewJsInvoker.callJs(it, "setWebColumnWidth", contentWidth) }
    }

    /** The page has loaded far enough to take calls: it gets the column width set before. */
    fun onPageReady() {
        val width = columnWidth ?: return
        webView?.let { WebViewJsInvoker.callJs(it, "setWebColumnWidth", width) }
    }

    fun release() {
        webView?.clearWebView()
        webView?.let { removeView(it) }
        webView?.destroy()
        webView = null
    }

    private class PageChromeClient(private val listener: WebViewListener) : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            listener.onProgressChanged(view, newProgress)
        }

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            listener.onShowCustomView(view, callback)
        }

        override fun onHideCustomView() {
            listener.onHideCustomView()
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            listener.onReceivedTitle(view, title)
        }
    }

    companion object {
        private const val TAG = "WebNewsDetailView"
    }
}
