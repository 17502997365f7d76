/*
 * Hosts one FeedBridgeWebView inside a FrameLayout; every constructor creates it through
 * initWebView and adds it at full width with wrap-content height. Callers load pages through
 * loadUrl, which adds a skin-mode header taken from the current dark-mode state. Clients and a JS
 * callback are passed straight through to the inner view. clearWebView returns the view to a blank
 * state that can be reused and resets the cached height and layout flags. destroyWebView calls
 * clearWebView, then detaches and destroys the view, after which every method that uses the view
 * does nothing because the field is null.
 */
package com.hihonor.feed.webview.news

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.Logger
import unnamed.DarkModeUtils
import unnamed.FeedJsCallback
import unnamed.FeedWebViewManager

/**
 * Desc:新闻详情页 FeedNewsWrapper 独⽴实现
 * 功能：加载 URL fun loadUrl
 * 功能：设置 WebViewClient、WebChromeClient fun setWebViewClient
 * 功能：设置 FeedJsCallback fun setFeedJsCallback
 * 功能：清理 clearWebView
 */
class NewsWebViewWrapper :FrameLayout{
  companion  object{
    private const val TAG = "FeedNewsWrapper"
  }

  private var webView: FeedBridgeWebView? = null
  var wrapperContext: Context?=null
    private set
  private var overlayView: View?=null
  /**
   * getActualWebViewHeight caches this once it is positive, and clearWebView resets it to 0 so
   * that the next read picks up the new page's height.
   */
  private var webViewHeight = 0

  private var loaded = false

  /**
   * Cleared in onSizeChanged the first time the height grows, and set back to true by
   * clearWebView.
   */
  @Suppress("PropertyName")
  private var initialLayout = true


  constructor(context: Context) : super(context) {
    initWebView(context)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initWebView(context)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
    context, attrs, defStyle
  ) {
    initWebView(context)
  }

  /**
   * 获取向下箭头图标
   *
   * @return 向下箭头图标
   */
  private val arrowDownDrawable: Drawable?
    get() {
      // The drawable is built fresh on every read and sized to a 16dip square, since a drawable
      // with empty bounds draws nothing.
      val drawable =
        ContextCompat.getDrawable(context, R.drawable.feed_icsvg_public_arrowdown_filled)
      val size = context.resources.getDimensionPixelSize(R.dimen.ui_16_dip)

      drawable?.setBounds(0, 0, size, size)
      return drawable
    }

  /**
   * The map is rebuilt on each read, so every loadUrl sends the skin mode that is current at that
   * moment, either night or day.
   */
  private val header: HashMap<String, String>
    get() {
      val headers = HashMap<String, String>()
      val skinMode = if (DarkModeUtils.isDarkMode()) "night" else "day"
      Logger.d(TAG, "LoadUrl AddHeader skinMode:$skinMode")
      headers["X-Volc-Honor-Skin-Mode"] = skinMode
      return headers
    }

  fun getWebView(): WebView? {
    return webView
  }

  fun clearWebView() {
    Logger.i(TAG, "FeedWebViewWrapper clearWebView")
    initialLayout = true
    loaded = false
    webViewHeight = 0

    FeedWebViewManager.changeNightMode(webView)
    webView?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    webView?.settings?.textZoom=100
    webView?.clearFeedJsCallback()
    webView?.webChromeClient= null
    // A new default WebViewClient replaces the caller's client, so callbacks for the blank page
    // loaded below do not reach it.
    webView?.webViewClient = WebViewClient()
    // 重置 articleHeaderHeight
    webView?.apply {
      resetArticleHeaderHeight()
    }
    webView?.stopLoading()
    webView?.stopNestedScroll()
    webView?.loadUrl("about:blank")
    webView?.apply {
      clearHistory()
      removeAllViews()
      clearAnimation()
      clearFormData()
    }
    removeOverlayView()
  }

  /**
   * Clearing first still needs the view, and the field is set to null only after destroy, so later
   * calls do nothing.
   */
  fun destroyWebView() {
    clearWebView()
    webView?.let { removeView(it) }
    webView?.destroy()
    webView= null
    wrapperContext= null
  }

  /**
   * Each constructor calls this, and the context it keeps stays readable through wrapperContext
   * until destroyWebView clears it.
   */
  fun initWebView(context: Context) {
    wrapperContext = context
    webView = FeedBridgeWebView(context)
    Logger.i(TAG, "new WebView:$webView  context:$context")
    webView?.layoutParams=LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    webView?.let { addView(it) }
    // 阻止子 View 获取焦点
    descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
  }

  /**
   * Re-measures at the current measured size with EXACTLY specs so the children are laid out again
   * without the overlay; this happens even when no overlay was set.
   */
  fun removeOverlayView() {
    if (null != overlayView) {
      removeView(overlayView)
    }
    measure(
      MeasureSpec.makeMeasureSpec(
        measuredWidth, MeasureSpec.EXACTLY
      ), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
    )
    overlayView = null
  }

  /**
   * While the cached value is 0, for example before layout, every call reads the view again; the
   * first positive height is kept until clearWebView.
   */
  fun getActualWebViewHeight(): Int {
    if (webViewHeight <= 0) {
      webView?.let {
        webViewHeight = it.height
      }
    }

    return webViewHeight
  }

  fun getArticleHeaderHeight(): Int {
    // The header height is scaled by the WebView's zoom factor and truncated, so scale 2.5 with a
    // header of 100 gives 250; without a view the result is 0.
    return (webView?.let { it.scale * webView!!.articleHeaderHeight } ?: 0).toInt()
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    Logger.d(TAG, "Text-Detail---onSizeChanged h:$h old-h:$oldh")
    // Only a growing height clears the flag, so a shrink or a change to the same size keeps it
    // set.
    if (initialLayout && h > oldh) {
      initialLayout = false
    }
  }

  // 加载 URL
  fun loadUrl(url: String) {
    webView?.loadUrl(url, header)
  }

  // 设置 FeedJsCallback
  fun setFeedJsCallback(mIFeedJsCallback: FeedJsCallback) {
    webView?.setFeedJsCallback(mIFeedJsCallback)
  }

  // 设置 WebViewClient
  fun setWebViewClient(webViewClient: WebViewClient) {
    webView?.webViewClient = webViewClient
  }

  // 设置 WebChromeClient
  fun setWebChromeClient(chromeClient: WebChromeClient) {
    webView?.webChromeClient = chromeClient
  }

}
