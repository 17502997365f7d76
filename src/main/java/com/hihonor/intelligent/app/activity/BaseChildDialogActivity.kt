package com.hihonor.intelligent.app.activity

import android.view.View
import android.widget.FrameLayout
import com.hihonor.intelligent.R
import unnamed.AccountDialogDispatchHelper
import unnamed.PopupCallback

/**
 * Base of the pages that the child-mode and account dialogs may cover: on resume it asks for the
 * account check, and while the child dialog shows over the page a cover hides the page's content.
 */
open class BaseChildDialogActivity : BaseActivity() {
    private var actResumed = false

    private var coverView: View? = null

    /** True between onResume and onPause. */
    fun isActResumed(): Boolean = actResumed

    /** Whether the page takes part in the child-mode check. */
    open fun isNeedCheckChild(): Boolean = true

    /** The account check is off when the intent says so. */
    open fun isCheckDisabled(): Boolean = !intent.getBooleanExtra("allow_check_account", true)

    /** Whether the cover of the child dialog lies over the page. */
    fun isDialogShown(): Boolean = coverView?.parent != null

    /** Lays the cover over the page, or takes it away. */
    fun isShowDialogAndCoverView(isShowChild: Boolean) {
        val decorView = window.decorView as? FrameLayout ?: return
        if (isShowChild) {
            val cover = coverView ?: FrameLayout(this).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                setBackgroundColor(getColor(R.color.magic_color_bg_cardview))
            }.also { coverView = it }
            if (cover.parent == null) {
                decorView.addView(cover)
            }
        } else {
            coverView?.let { decorView.removeView(it) }
        }
    }

    /** The page is finishing: its cover goes with it. */
    fun onActivityFinish() {
        isShowDialogAndCoverView(false)
    }

    override fun initLayout() {
    }

    override fun onResume() {
        super.onResume()
        actResumed = true
        if (!isCheckDisabled() && isNeedCheckChild()) {
            AccountDialogDispatchHelper.dispatchAccountCheck()
        }
    }

    override fun onPause() {
        super.onPause()
        actResumed = false
    }

    companion object {
        /** The popup queue's callback of the dialog page on screen; answered once, then cleared. */
        var popupCallback: PopupCallback? = null

        var callback: PopupCallback?
            get() = popupCallback
            set(value) {
                popupCallback = value
            }

        fun getPopup(): PopupCallback? = popupCallback

        fun setPopup(popup: PopupCallback?) {
            popupCallback = popup
        }
    }
}
