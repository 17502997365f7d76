/*
 * Hosts one FeedBridgeWebView inside a FrameLayout, creating it at construction and resetting it
 * between pages with clearWebView or tearing it down with destroyWebView. Pages load with an extra
 * header that carries the day or night skin mode. After a page has sized itself, showExpandFull
 * can cap a page taller than three screens and add a "more" view; tapping it restores full height.
 * webViewHeight keeps the uncut height for getActualWebViewHeight, and hasShowedExpandFull makes
 * the cap apply once per page until clearWebView resets both. Once destroyWebView runs, every call
 * that goes through the web view does nothing.
 */
package com.hihonor.feed.webview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.hihonor.feed.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwtextview.widget.HwTextView

import hiboard.ExpandCallback
import hiboard.IFeedJsCallback
import unnamed.WebViewHelper
import unnamed.ScreenUtils

import java.util.HashMap

class NewsWebViewWrapper @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attr, defStyle) {

    private var webView: FeedBridgeWebView? = null
    /**
     * Keeps the context given to initWebView; destroyWebView sets it back to null.
     */
    private var wrapperContext: Context? = null
    private var expandView: View? = null
    private var webViewHeight: Int = 0
    private var hasShowedExpandFull:Boolean = false
    /**
     * Set to true at construction and by clearWebView, and set to false by onSizeChanged the first
     * time the height grows.
     */
    private var initialSizePending: Boolean = true

    init {
        initWebView(context)
    }

    private fun getArrowDownDrawable(): Drawable? = ContextCompat.getDrawable(
        context,
        R.drawable.feed_icsvg_public_arrowdown_filled
    )?.apply {
        val size = context.resources.getDimensionPixelSize(R.dimen.ui_16_dip)
        setBounds(0, 0, size, size)
    }

    /**
     * A fresh map is built on every load, so a change to night mode shows up on the next loadUrl
     * call.
     */
    private fun getHeader(): HashMap<String, String> = HashMap<String, String>().apply {
        val skinMode = if (ScreenUtils.isNightMode()) "night" else "day"
        Logger.d("FeedNewsWrapper", "LoadUrl AddHeader skinMode:$skinMode")
        put("X-Volc-Honor-Skin-Mode", skinMode)
    }

    /**
     * Resets the web view so it can be reused for another page. The flags are reset first so that
     * showExpandFull can cap the next page again.
     */
    fun clearWebView() {
        Logger.i("FeedNewsWrapper", "FeedWebViewWrapper clearWebView")
        initialSizePending = true
        hasShowedExpandFull = false
        webViewHeight = 0
        WebViewHelper.resetWebView(webView)
        webView?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Sets text scaling back to 100 percent so a zoom from the last page does not carry over.
        webView?.settings?.textZoom = 100
        webView?.clearFeedJsCallback()
        webView?.webChromeClient = null
        webView?.webViewClient = WebViewClient()
        webView?.resetArticleHeaderHeight()
        webView?.stopLoading()
        webView?.stopNestedScroll()
        webView?.loadUrl("about:blank")
        webView?.clearHistory()
        webView?.removeAllViews()
        webView?.clearAnimation()
        webView?.clearFormData()
        removeExpandView()
    }

    /**
     * Runs the full reset before detaching the view and destroying it, then drops both references.
     */
    fun destroyWebView() {
        clearWebView()
        webView?.let {
            removeView(it)
        }
        webView?.destroy()
        webView = null
        wrapperContext = null
    }

    fun initWebView(context: Context) {
        wrapperContext = context
        webView = FeedBridgeWebView(context).apply {
            layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
        Logger.i("FeedNewsWrapper", "new WebView:$webView  context:$context")
        webView?.let {
            addView(it)
        }
        // Keeps focus out of the web view and its children.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }

    /**
     * After the "more" view is removed, forces a measure pass at the wrapper's last measured width
     * and height, both EXACTLY, so the children are re-measured at that size.
     */
    fun removeExpandView() {
        expandView?.let {
            removeView(it)
        }
        measure(
            View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY)
        )

        expandView = null
    }

    /**
     * Call this after the web view has its final height, because it reads height as it is now. For
     * example, with a screen 2000 px high and a page 7000 px high, 7000 > 6000, so the page is cut
     * to 6000 and the "more" view is added. At 5000 nothing changes and the flag stays false, so a
     * later call checks again.
     */
    fun showExpandFull(expandCallback: ExpandCallback) {
        if (hasShowedExpandFull) {
            Logger.i("FeedNewsWrapper", "showExpandFull hasShowedExpandFull")
            return
        }
        webView?.apply {
            // Stores the uncut height before the layout params cap it.
            webViewHeight = height
            val screenHeight = ScreenUtils.getScreenHeight()
            Logger.d(
                "FeedNewsWrapper",
                "Text-Detail---webView height : $height screenHeight * 3 :  ${screenHeight * 3}"
            )
            // Pages taller than three screens are cut off and get a "more" button
            if (webViewHeight > screenHeight * 3) {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    height = screenHeight * 3
                }
                expandView = LayoutInflater.from(this@NewsWebViewWrapper.context).inflate(R.layout.feed_web_more_lay, this@NewsWebViewWrapper, false).also {
                    it.findViewById<HwTextView>(R.id.web_more_text).setCompoundDrawables(null, null, null, getArrowDownDrawable())
                    this@NewsWebViewWrapper.addView(it)
                    it.findViewById<TextView>(R.id.web_more_text)?.setOnClickListener{ view ->
                        expandCallback.onExpand(true)
                        // Puts WRAP_CONTENT back so the page grows to its full content height.
                        webView?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                        removeExpandView()
                    }
                }
                hasShowedExpandFull = true
            }
        }
    }

    /**
     * Returns the height saved by showExpandFull, which is the uncut one even after the cap. If
     * nothing was saved, it falls back to the current height, or 0 when there is no web view.
     */
    fun getActualWebViewHeight(): Int {
        if (webViewHeight <= 0) {
            webViewHeight = webView?.height ?: 0
        }
        return webViewHeight
    }

    /**
     * Converts the header height to pixels by multiplying it by the web view scale and dropping
     * the fraction; for example, 120 × 2.5 gives 300. Returns 0 when there is no web view.
     */
    fun getArticleHeaderHeight(): Int {
        val articleHeaderHeight = webView?.let {
            val height = (it.articleHeaderHeight * it.scale)
            Logger.d("FeedNewsWrapper", "ArticleHeaderHeight webView scale:${it.scale}  height:$height")
            height
        } ?: 0f
        return articleHeaderHeight.toInt()
    }

    fun releaseWebView(){
        webView?.fetchArticleHeaderHeight()
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Logger.d("FeedNewsWrapper", "Text-Detail---onSizeChanged h:$h old-h:$oldh")
        if (initialSizePending && h > oldh) {
            initialSizePending = false
        }
    }

    fun getWebView(): WebView? {
        return webView
    }

    fun getWrapperContext(): Context? {
        return wrapperContext
    }

    fun loadUrl(url: String) {
        webView?.loadUrl(url, getHeader())
    }

    fun setFeedJsCallback(mIFeedJsCallback: IFeedJsCallback) {
        webView?.setFeedJsCallback(mIFeedJsCallback)
    }

    fun setWebChromeClient(chromeClient: WebChromeClient) {
        webView?.webChromeClient = chromeClient
    }

    fun setWebViewClient(webViewClient: WebViewClient) {
        webView?.webViewClient = webViewClient
    }
}
