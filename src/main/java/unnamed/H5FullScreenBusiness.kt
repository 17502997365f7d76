/*
 * Shows a web page's full-screen custom view over a news detail screen and takes it down again.
 * showFullVideo puts the view into this class's own layout, adds that layout to the detail
 * screen's full-screen container and hides the news content; hideFullVideo undoes these steps.
 * mFullVideoView and mCustomViewCallback are set only between those two calls.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import androidx.databinding.DataBindingUtil
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px
import kotlin.Lazy

class H5FullScreenBusiness(context: Context) {
    /**
     * Inflated on first access of binding, with no parent and not attached, so showFullVideo can
     * add its root to another container.
     */
    private val bindingLazy: Lazy<FeedNewsFullScreenBinding> = lazy {
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.feed_news_full_screen_layout,
            null,
            false
        )
    }
    val binding by bindingLazy
    private var mFullVideoView: View? = null
    private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null

    fun onBackPressed(): Boolean {
        Logger.i("H5FullScreenBusiness", "back mFullVideoView:$mFullVideoView")
        // Only notifies the web callback and reports the back press as handled; the views are
        // removed by hideFullVideo, not here.
        if (mFullVideoView != null) {
            mCustomViewCallback?.onCustomViewHidden()
            return true
        }
        return false
    }

    fun hideFullVideo(newsDetailBinding: NewsDetailBinding) {
        Logger.i("H5FullScreenBusiness", "hide remove full video")
        binding.videoContainer.removeView(mFullVideoView)
        newsDetailBinding.fullScreenContainer.removeView(binding.root)

        mCustomViewCallback?.onCustomViewHidden()
        newsDetailBinding.newsContent.visibility = View.VISIBLE
        mCustomViewCallback = null
        mFullVideoView = null
    }

    fun Activity.refreshColumn() {
        Logger.i("H5FullScreenBusiness", "refreshColumn")
        // Horizontal padding is 16dp under gesture navigation and 8dp otherwise; top padding
        // clears the status bar and bottom padding is kept.
        val horizontalSpace = this.dp2px(if (SystemUiHelper.instance.isGestureNavigation) 16f else 8f)
        val newsFullScreen = binding.newsFullScreen
        val statusBarHeight = statusBarHeight()
        newsFullScreen.setPadding(
            horizontalSpace,
            statusBarHeight,
            horizontalSpace,
            newsFullScreen.paddingBottom
        )
    }

    fun showFullVideo(
        binding: NewsDetailBinding,
        view: View?,
        customViewCallback: WebChromeClient.CustomViewCallback?
    ) {
        Logger.i("H5FullScreenBusiness", "show")
        // A view already showing wins: the incoming callback is told its view is hidden and the
        // current state stays unchanged.
        if (mFullVideoView != null) {
            Logger.i("H5FullScreenBusiness", "show mFullVideoView != null")
            customViewCallback?.onCustomViewHidden()
            return
        }
        if (view == null) {
            Logger.e("H5FullScreenBusiness", "view is null")
            return
        }
        Logger.i("H5FullScreenBusiness", "show run add full video")


        binding.newsContent.visibility = View.INVISIBLE
        mFullVideoView = view
        this.binding.videoContainer.addView(mFullVideoView)
        mCustomViewCallback = customViewCallback
        binding.fullScreenContainer.addView(this.binding.root)
    }

    companion object
}
