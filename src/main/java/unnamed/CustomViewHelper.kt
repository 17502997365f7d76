package unnamed

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import com.hihonor.feed.databinding.HfeedActivityNewsDetailBinding

/**
 * The full-screen view (a video) that the news detail page's web view asks to show: laid over the
 * page's content until the page hides it or the user goes back.
 */
class CustomViewHelper(private val activity: Activity) {

    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var binding: HfeedActivityNewsDetailBinding? = null

    /** Shows [view] over the page; a second view while one shows is declined. */
    fun showCustomView(
        binding: HfeedActivityNewsDetailBinding,
        view: View?,
        callback: WebChromeClient.CustomViewCallback?
    ) {
        if (customView != null || view == null) {
            callback?.onCustomViewHidden()
            return
        }
        this.binding = binding
        customView = view
        customViewCallback = callback
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        content.addView(
            view,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        binding.nestedContainer.visibility = View.INVISIBLE
    }

    /** Takes the full-screen view away (the web view has left it). */
    fun hideCustomView(binding: HfeedActivityNewsDetailBinding) {
        val view = customView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        binding.nestedContainer.visibility = View.VISIBLE
        customView = null
        this.binding = null
        customViewCallback = null
    }

    /**
     * Back closes a shown full-screen view (true when one shows): the web view is told to leave
     * it, and answers with onHideCustomView, which takes it away.
     */
    fun handleBackPressed(): Boolean {
        val shown = binding ?: return false
        val callback = customViewCallback
        if (callback != null) {
            callback.onCustomViewHidden()
        } else {
            hideCustomView(shown)
        }
        return true
    }

    /** Lets the page's content, and a full-screen view, reach into the display cutout. */
    fun adaptNotch(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val params = activity.window.attributes
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            activity.window.attributes = params
        }
    }
}
