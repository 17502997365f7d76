/*
 * Wraps a single WelcomeView behind IWelcomePage. inflateWelcomeView creates it under a theme
 * looked up by name and keeps the reference. After that, show, hide, setPaddingWelcome and
 * translationX act on that reference and do nothing while it is null. destroy detaches the view
 * and drops the reference, so inflation has to come first and has to happen again after destroy.
 * The stored translationX is forwarded to the view, and a posted runnable defers it while the view
 * has no width yet.
 */
package com.hihonor.intelligent.feature.welcome.presentation.ui

import android.os.Handler
import android.os.Message
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hihonor.hiboard.feature_welcome.R
import com.hihonor.intelligent.contract.welcome.IWelcomePage
import com.hihonor.intelligent.feature.welcome.presentation.ui.view.WelcomeView
import com.hihonor.servicecore.utils.Logger
import unnamed.AppContext

/**
 * 欢迎页管理类，作用类似{@link IWelcomePage}
 */
class WelcomePage : IWelcomePage, Handler.Callback {

    /**
     * Set only by inflateWelcomeView and cleared by destroy. It is also null when the inflated
     * root is not a WelcomeView: the returned view still exists, but this class can no longer
     * reach it.
     */
    private var welcomeView: WelcomeView? = null
    /**
     * Holds the last requested offset even when there is no view, so reading translationX returns it
     * without touching the view.
     */
    override var translationX = 0f
        set(translationX) {
            field = translationX
            applyTranslationX(translationX)
        }
    /**
     * Holds the pending deferred offset apply so the next apply can cancel it, which lets only the
     * newest offset land.
     */
    private var meRunnable: Runnable? = null

    /**
     * 隐藏欢迎页
     */
    override fun hide(): View? {
        Logger.i(TAG, "hide")
        welcomeView?.visibility = View.GONE
        return welcomeView
    }

    override fun destroy() {
        Logger.i(TAG, "destroy")
        welcomeView?.let { welcomeView ->
            (welcomeView.parent as ViewGroup?)?.removeView(welcomeView)
        }
        welcomeView = null
    }

    /**
     * 显示欢迎页
     */
    override fun show(isAlpha: Boolean): View? {
        Logger.i(TAG, "show")
        // With isAlpha true the view stays visible but fully transparent; with false it is made
        // opaque.
        if (isAlpha) {
            welcomeView?.alpha = 0f
        } else {
            welcomeView?.alpha = 1f
        }
        welcomeView?.visibility = View.VISIBLE
        return welcomeView
    }

    override fun inflateWelcomeView(
        container: ViewGroup?,
        attachToRoot: Boolean,
        isAlpha: Boolean
    ): View? {
        runCatching {
            Logger.d(TAG, "inflate WelcomeView")
            val context = AppContext.getGlobalContext()
            val themeResId =
                context.resources?.getIdentifier(INTELLIGENT_CARD_THEME_STYLE, null, null)
                    ?: 0
            val themeContext = ContextThemeWrapper(context, themeResId)
            val inflateWelcomeView = LayoutInflater.from(themeContext)
                .inflate(R.layout.view_welcome, container, attachToRoot)
            welcomeView = inflateWelcomeView as? WelcomeView
            if (isAlpha) {
                inflateWelcomeView.alpha = 0f
            } else {
                inflateWelcomeView.alpha = 1f
            }
            // This return leaves inflateWelcomeView straight from the inline runCatching lambda,
            // so reaching the final return null means inflation threw.
            return inflateWelcomeView
        }.onFailure {
            Logger.i(TAG, "inflateWelcomeView error")
            Logger.e(TAG, it)
        }
        return null
    }

    private fun applyTranslationX(translationX: Float) {
        welcomeView?.let { welcomeView ->
            welcomeView.removeCallbacks(meRunnable)
            // A width of 0 means the view is not laid out yet, and WelcomeView maps offsets
            // against its width. The apply is therefore posted to run later, using the value
            // captured now.
            if (welcomeView.width == 0) {
                meRunnable = Runnable { welcomeView.translationX = translationX }
                welcomeView.post(meRunnable)
            } else {
                welcomeView.translationX = translationX
            }
            Logger.d(
                TAG,
                "translationX:" + this.translationX +
                        ", width=" + welcomeView.width +
                        ", mLeft=" + welcomeView.left +
                        ", x=" + welcomeView.x
            )
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        // Returning false reports every message as unhandled.
        return false
    }

    override fun setPaddingWelcome(left: Int, top: Int, right: Int, bottom: Int) {
        // WelcomeView overrides setPadding, so top is replaced by the status bar height and the
        // padding is applied to its scroll view.
        welcomeView?.setPadding(left, top, right, bottom)
    }

    override val rootView: View?
        get() = welcomeView

    companion object {
        const val INTELLIGENT_CARD_THEME_STYLE = "androidhwext:style/Theme.Magic"
        private const val TAG = "WelcomePage"
    }
}
