/*
 * Holds the agreement view for a host that inflates, shows, hides, slides and destroys it through
 * IProtocolPage. inflate loads the layout asynchronously under a theme looked up by name, and
 * inflateForActivity does it synchronously. Both store the result in agreementView, which the
 * other members act on and which stays null until inflation finishes. hasInflate and isShowing let
 * calls made before the async result arrives still take effect: an early hide or destroy is
 * honoured when the view lands. destroy detaches the view and resets both flags, so inflate can
 * run again.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import com.hihonor.hiboard.feature_privacy_protocol.R
import com.hihonor.intelligent.contract.protocol.IProtocolPage
import com.hihonor.servicecore.utils.Logger
import unnamed.AppContext
import unnamed.SlideState

class ProtocolPage : IProtocolPage, Handler.Callback {

    companion object {
        // 卡片使用魔法风格的Theme
        const val INTELLIGENT_CARD_THEME_STYLE = "androidhwext:style/Theme.Magic"
        private const val TAG = "ProtocolPage"
    }

    private var agreementView: AgreementView? = null
    /**
     * The pending translation post, kept so that a newer value can cancel it.
     */
    private var meRunnable: Runnable? = null
    /**
     * inflate sets this at its start and destroy clears it. The async callback drops its view when
     * it finds the flag cleared.
     */
    private var hasInflate = false
    /**
     * Records hide and show requests, so a view inflated after a hide starts out GONE.
     */
    private var isShowing = true

    override var translationX: Float = 0F
        set(value) {
            field = value
            agreementView?.apply {
                removeCallbacks(meRunnable)
                // A width of 0 means the view has not been laid out yet, so the value is posted to
                // run later. removeCallbacks above drops any earlier pending post, so only the
                // newest value lands: setting 40 and then 80 before layout leaves 80.
                if (width == 0) {
                    val tx = value
                    meRunnable = Runnable {
                        setTranslationX(tx)
                    }
                    post(meRunnable)
                } else {
                    translationX = field
                }
                Logger.d(TAG, "translationX:$value,width=$width, mLeft=$left, x=$x")
            }
        }

    override fun destroy() {
        Logger.i(TAG, "destroy")
        agreementView?.apply {
            (parent as ViewGroup?)?.removeView(this)
        }
        agreementView = null
        hasInflate = false
        isShowing = true
    }

    override fun hide(): View? {
        Logger.i(TAG, "hide")
        isShowing = false
        agreementView?.visibility = View.GONE
        return agreementView
    }

    @MainThread
    override fun inflate(
        rootView: ViewGroup?,
        attachToRoot: Boolean,
        startTransparent: Boolean,
        callBack: (View) -> Unit
    ) {
        // A repeat call hands on the current view without inflating again; while the first
        // inflation is still pending there is none, and the callback is not called.
        if (hasInflate) {
            Logger.w(TAG, "Already inflate ProtocolPage, please check your code!!")
            agreementView?.let(callBack)
            return
        }
        // getIdentifier gets the full package:type/name string, so no default type or package is
        // passed. A missing resource or null resources gives 0.
        val agreementThemeResId = AppContext.globalContext.resources?.getIdentifier(
            INTELLIGENT_CARD_THEME_STYLE, null, null
        ) ?: 0

        hasInflate = true
        val themeWrapper: Context =
            ContextThemeWrapper(AppContext.globalContext, agreementThemeResId)
        AsyncLayoutInflater(themeWrapper).inflate(
            R.layout.activity_agreement_layout, rootView
        ) { view, _, _ ->
            if (!hasInflate) {
                Logger.i(TAG, "inflate abort")
                agreementView?.let(callBack)
                return@inflate
            }
            Logger.i(TAG, "inflate")
            (view as AgreementView).apply {
                agreementView = this
                // Alpha is zeroed before the callback so the view stays invisible while the host
                // attaches it. The final alpha and visibility are set afterwards from isShowing
                // and startTransparent.
                alpha = 0f
                callBack.invoke(this)
                if (!isShowing) {
                    visibility = View.GONE
                } else {
                    if (startTransparent) {
                        alpha = 0f
                    } else {
                        alpha = 1f
                    }
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Inflates synchronously using the given attachToRoot and does not set hasInflate. A root that
     * is not an AgreementView leaves agreementView null.
     */
    fun inflateForActivity(
        rootView: ViewGroup?,
        attachToRoot: Boolean
    ): View? {
        Logger.i(TAG, "inflate")
        val agreementThemeResId = AppContext.globalContext.resources?.getIdentifier(
            INTELLIGENT_CARD_THEME_STYLE, null, null
        ) ?: 0
        val themeWrapper: Context =
            ContextThemeWrapper(AppContext.globalContext, agreementThemeResId)

        return LayoutInflater.from(
            themeWrapper
        ).inflate(R.layout.activity_agreement_layout, rootView, attachToRoot).apply {
            agreementView = (this as? AgreementView)
        }
    }

    override fun show(animated: Boolean): View? {
        Logger.i(TAG, "show")
        isShowing = true
        // An animated show leaves the view fully transparent, so it stays unseen until its alpha
        // is raised elsewhere.
        if (animated) {
            agreementView?.alpha = 0f
        } else {
            agreementView?.alpha = 1f
        }
        agreementView?.visibility = View.VISIBLE
        return agreementView
    }

    override val rootView: View?
        get() = agreementView

    /**
     * Handles no messages. Returning false leaves each message to the Handler's own handleMessage.
     */
    override fun handleMessage(msg: Message): Boolean {
        return false
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        agreementView?.setPadding(left, top, right, bottom)
    }

    override fun slideStateChange(slideState: SlideState) {
        agreementView?.onSlideStateChange(slideState)
    }

}
