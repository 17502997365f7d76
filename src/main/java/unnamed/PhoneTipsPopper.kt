/*
 * Shows phone-related tip UI from one object: a modal dialog whose texts carry styled spans, a
 * bubble anchored to a view, and a share/move popup placed beside an anchor. It also provides
 * helpers for notch insets and side compound drawables. The bubble lives in bubblePop, which
 * showPopTips, dismissPopTips, autoSizePopTips, updateAnchor and the button handlers all share, so
 * only one bubble is tracked at a time. The dialog reports through PopCallback codes, the bubble
 * through PopListener, and the share popup through ShareListener.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.widget.TextView
import com.hihonor.express.R
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hnbubble.widget.HnBubbleStyle
import com.hihonor.uikit.hwtextview.widget.HwTextView
import com.hihonor.uikit.phone.hnbubble.widget.HnBubblePop
import com.hihonor.uikit.hwresources.R as UikitR

object PhoneTipsPopper {

    /**
     * Set in showPopTips; cleared by dismissPopTips or by the bubble's dismiss listener, and read
     * by every other bubble method.
     */
    private var bubblePop: HnBubblePop? = null

    /**
     * Returns true once the dialog is shown, or false if any step throws. The callback gets -1
     * after showing, 0 then 1 when the positive button is pressed, and 2 when the action text is
     * tapped; each call receives the inflated content view, except the tap, which receives the
     * tapped widget.
     */
    fun  showPhoneTipsDialog(parentActivity: Activity, callback: PopCallback<View, Int>?): Boolean {

        try {
            val contentView = LayoutInflater.from(parentActivity).inflate(R.layout.dialog_f_express_phone_tips, null, false)
            val builder = DialogUtils.alertDialogBuilder(parentActivity)
            builder.setTitle(R.string.str_f_express_dialog_title)
            builder.setPositiveButton(R.string.str_f_express_understood
            ) { _, _ ->
                callback?.onCallbackResult(contentView, 0)
                callback?.onCallbackResult(contentView, 1) }
            builder.setView(contentView)
            val phoneTipsDialog = builder.create()
            phoneTipsDialog.setCanceledOnTouchOutside(false)
            phoneTipsDialog.setOnDismissListener {
            }
            // Returning true for a Back event with repeatCount 0 consumes a normal Back press, and
            // outside touches are already disabled, so neither closes the dialog.
            phoneTipsDialog.setOnKeyListener { _, keyCode, keyEvent ->
                keyCode == KeyEvent.KEYCODE_BACK && keyEvent.repeatCount == 0
            }

             //highlight text
            val typeface = Typeface.create(
                parentActivity.getString(UikitR.string.magic_text_font_family_medium),
                Typeface.NORMAL
            )

            val stressText = parentActivity.getString(R.string.str_f_express_dialog_stress)
            // stressText is formatted into tipsText and then passed again to applySpanToText
            // together with PrimaryTextStyle.
            val tipsText =  parentActivity.getString(R.string.str_f_express_dialog_tips_, stressText)
            val tipsTextBuilder = HighlightSpanBuilder(tipsText).applySpanToText(
                PrimaryTextStyle(parentActivity, typeface), stressText
            ).getSpannable()
            contentView.findViewById<HwTextView>(R.id.tv_express_dialog_tips).text = tipsTextBuilder

            //highlight text
            val actionText = parentActivity.getString(R.string.str_f_express_dialog_action)
            val descText = parentActivity.getString(R.string.str_f_express_dialog_desc_, actionText)
            val descTextBuilder = HighlightSpanBuilder(descText).applySpanToText(
                ActionClickableSpan(callback, parentActivity, typeface), actionText
            ).getSpannable()

            val descView = contentView.findViewById<HwTextView>(R.id.tv_express_dialog_desc)
            // Taps on the action span rely on this movement method. The text is set as SPANNABLE
            // so the spans stay attached.
            descView.movementMethod = HighlightSpan.HighlightMovementMethod()
            descView.setText(descTextBuilder, TextView.BufferType.SPANNABLE)

            DialogUtils.showDialog(phoneTipsDialog)
            // Sent only after showDialog returns. If anything above throws, the error is logged,
            // no code is sent and false is returned.
            callback?.onCallbackResult(contentView, -1)
        } catch (e: Exception) {
            AppLogger.error("popPhoneTipsWindow->e:%s", e.message)
            return false
        }
        return true
    }


    /**
     * Any visible bubble is dismissed first, so successive calls replace the tracked bubble rather
     * than stacking them. Exceptions are logged and swallowed.
     */
    fun showPopTips(v: View, listener: PopListener) {
        try {
            dismissPopTips()
            bubblePop = HnBubblePop(v.context, 258)
            // The dismiss listener clears bubblePop only while it still points at this bubble.
            // This way a late dismissal of an older bubble cannot wipe out the reference to a
            // newer one.
            val currentPop = bubblePop
            bubblePop?.setShowShadow(true)
            bubblePop?.setBubbleFocusable(false)
            bubblePop?.setOutsideTouchable(true)
            // autoSizePopTips repeats this multi-window check for a bubble that is already
            // showing.
            if(HnFrameworkUtils.isInMultiWindowMode()){
                bubblePop?.setActivityIsEmbedded(true)
            }
            // The arrow points up and the bubble is pulled up by 10dp converted to pixels. Both
            // buttons go through the double-click-guarded handlers below.
            bubblePop?.setAnchorView(v)
                ?.setMessage(v.context.getString(R.string.express_list_pop_tips))
                ?.setArrowDirection(HnBubbleStyle.ArrowDirection.TOP)
                ?.setBubbleOffsetY(-v.context.dp2px(10f))
                ?.setFirstButton(v.context.getString(R.string.express_list_pop_introduce)) {
                    onIntroduceClick(listener, it)
                }
                ?.setCancelButton {
                    onCloseClick(listener, it)
                }
            bubblePop?.setOnBubbleDismissListener {
                AppLogger.info("popPhoneTipsWindow->dismiss")
                if (bubblePop === currentPop) {
                    bubblePop = null
                }
                // Runs on every dismissal, whether from a button, an outside touch or
                // dismissPopTips, so the listener always sees false after the true sent below.
                listener.onPopExposure(false)
            }
            listener.onPopExposure(true)
            bubblePop?.updateBubble()
            bubblePop?.show()
        } catch (e: Exception) {
            AppLogger.error("popPhoneTipsWindow->e:%s", e.message)
        }
    }
    /**
     * The top inset is always the status bar height. On notch devices, ROTATION_90 also sets the
     * left inset and ROTATION_270 the right one. With an 80px status bar, rotation 90 gives (80,
     * 80, 0, 0); any other case gives (0, 80, 0, 0).
     */
    fun getNotchInsets(rotation: Int): Rect {
        val rect = Rect()
        if (DeviceUtils.isNotch()) {
            when (rotation) {
                Surface.ROTATION_90 -> {
                    //左横 刘海在左边 走左边
                    rect.set(
                        StatusBarUtils.getStatusBarHeight(),
                        StatusBarUtils.getStatusBarHeight(),
                        0,
                        0
                    )
                }
                Surface.ROTATION_270 -> {
                    //右横 刘海在右边 走右边
                    rect.set(
                        0,
                        StatusBarUtils.getStatusBarHeight(),
                        StatusBarUtils.getStatusBarHeight(),
                        0
                    )
                }
                else -> {
                    rect.set(
                        0,
                        StatusBarUtils.getStatusBarHeight(),
                        0,
                        0
                    )
                }
            }
        } else {
            rect.set(0, StatusBarUtils.getStatusBarHeight(), 0, 0)
        }
        return rect
    }

    fun dismissPopTips() {
        // Here the reference is cleared only while the bubble is showing; a bubble dismissed
        // elsewhere clears it in its dismiss listener.
        if (bubblePop?.isShowing == true) {
            bubblePop?.setIsShowAnim(false)
            bubblePop?.dismiss()
            bubblePop = null
        }

    }
    /**
     * Only re-applies the embedded flag, and only when a bubble is showing in multi-window mode. A
     * warning is logged only when no bubble exists, because run yields Unit rather than null
     * otherwise.
     */
    fun autoSizePopTips() {
        AppLogger.info("autoSizePopPhoneTips")
        bubblePop?.run {
            if(HnFrameworkUtils.isInMultiWindowMode() && isShowing) {
                bubblePop?.setActivityIsEmbedded(true)
            }
        } ?: let {
            AppLogger.warn("autoPopPhoneTips->hnBubblePop null")
        }
    }

    /**
     * Re-anchors the tracked bubble and recomputes its layout; does nothing when no bubble exists.
     */
    fun updateAnchor(view : View) {
        bubblePop?.setAnchorView(view)
        bubblePop?.updateBubble()
    }

    /**
     * Repeated taps are dropped by the double-click guard. The dismiss call then triggers the
     * listener set in showPopTips, which clears bubblePop and reports exposure false.
     */
    private fun onIntroduceClick(listener: PopListener, view: View) {
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        listener.onPopIntroduceClick()
        bubblePop?.dismiss()
    }

    private fun onCloseClick(listener: PopListener, view: View) {
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        listener.onPopCloseClick()
        bubblePop?.dismiss()
    }


    /**
     * compoundDrawables come in the order left, top, right, bottom. The slot at index is replaced,
     * or cleared when resId is 0, and the other three are kept. The intrinsic-bounds setter sizes
     * each drawable to its natural dimensions.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Suppress("SameParameterValue")
    fun setDrawableRes(view: HwTextView, index: Int, resId: Int) {
        val drawables = view.compoundDrawables
        drawables[index] = if (resId == 0) null else {
            view.resources.getDrawable(resId, view.context.theme)
        }
        view.setCompoundDrawablesWithIntrinsicBounds(
            drawables[0],
            drawables[1],
            drawables[2],
            drawables[3]
        )
    }

    @Suppress("SameParameterValue")
    fun setDrawable(view: HwTextView, index: Int, drawable: Drawable?) {
        val drawables = view.compoundDrawables
        drawables[index] = drawable
        view.setCompoundDrawablesWithIntrinsicBounds(
            drawables[0],
            drawables[1],
            drawables[2],
            drawables[3]
        )
    }
    /**
     * Uses the left slot (0) in RTL layouts and the right slot (2) otherwise.
     */
    fun setStartDrawableRes(view: HwTextView, resId: Int) {
        if (isRTL()) {
            setDrawableRes(view, 0, resId)
        } else {
            setDrawableRes(view, 2, resId)
        }
    }

    fun setStartDrawable(view: HwTextView, drawable: Drawable?) {
        if (isRTL()) {
            setDrawable(view, 0, drawable)
        } else {
            setDrawable(view, 2, drawable)
        }
    }

    /**
     * The content is measured with zero, that is UNSPECIFIED, specs to get its natural size before
     * placement. In LTR, the popup is right-aligned and shifted left by its width plus ui_4_dip;
     * in RTL, it is left-aligned and shifted by ui_8_dip. Vertically, it sits ui_17_dip up when
     * hasRoomBelow allows; otherwise it is lifted above the anchor. For example, height 300,
     * anchor 100 and ui_8_dip of 24px give dy = -376.
     */
    fun showShareMorePopup(context: Context, anchor: View, listener: ShareListener?) {

        val popView = LayoutInflater.from(context).inflate(R.layout.pop_f_express_recycler, null, false)
        val popupWindow = PopWindow.Builder(context)
                .setContentView(popView)
                .build()

        var width = 0
        var height = 0
        popupWindow.getPopupWindow()?.apply {
            contentView?.measure(0, 0)
            width = contentView?.measuredWidth ?: 0
            height = contentView?.measuredHeight ?: 0
        }
        val gravity: Int
        val dx: Int
        if (anchor.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            dx = context.resources.getDimensionPixelSize(R.dimen.ui_8_dip)
            gravity = Gravity.LEFT
        } else {
            dx = -(width + context.resources.getDimensionPixelSize(R.dimen.ui_4_dip))
            gravity = Gravity.RIGHT
        }
        val dy = -(if (hasRoomBelow(anchor, height)) {
            context.resources.getDimensionPixelSize(R.dimen.ui_17_dip)
        } else {
            height + anchor.height - context.resources.getDimensionPixelSize(R.dimen.ui_8_dip)
        })
        // Registered before showing, so ShareListener hears about every dismissal, including the
        // one that comes from picking an item.
        popupWindow.getPopupWindow()?.setOnDismissListener { listener?.onItemDismiss() }
        popupWindow.showAsDropDown(anchor, dx, dy, gravity or Gravity.BOTTOM)

        // Both items share one listener; onShareMoveClick dismisses the popup first and then
        // dispatches by view id.
        val clickListener = View.OnClickListener {
            onShareMoveClick(popupWindow, listener,  it)
        }
        popView.findViewById<View>(R.id.id_f_express_share).setOnClickListener(clickListener)
        popView.findViewById<View>(R.id.id_f_express_move).setOnClickListener(clickListener)
    }

    private fun onShareMoveClick(popupWindow: PopWindow, listener: ShareListener?, view: View) {
        popupWindow.dismiss()
        when (view.id) {
            R.id.id_f_express_share -> listener?.onShareItem()
            R.id.id_f_express_move -> listener?.onMoveItem()
        }
    }

    /**
     * Compares the space under the anchor, minus a ui_24_dip margin, with the popup height. For
     * example, screen 2400, anchor top 1800, anchor height 100 and a 72px margin leave 428, which
     * fits a 300px popup.
     */
    fun hasRoomBelow(view: View, popWindowHeight: Int): Boolean {
        val screenHeight = view.context.getScreenHeight()
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return screenHeight - (location[1] + view.height + view.context.resources.getDimensionPixelSize(R.dimen.ui_24_dip)) > popWindowHeight
    }

    /**
     * Non-clickable styling: primary text color, button1 text size and the shared typeface.
     */
    private class PrimaryTextStyle(
        private val activity: Activity,
        private val typeface: Typeface
    ) : CharacterStyle() {

        override fun updateDrawState(ds: TextPaint) {
            ds.color = activity.getColor(UikitR.color.magic_color_text_primary)
            ds.textSize = activity.resources.getDimension(UikitR.dimen.magic_text_size_button1)
            ds.typeface = typeface
        }
    }


    /**
     * A click reports code 2 with the tapped widget. The draw state overrides color, size and
     * typeface after the superclass call and removes the underline.
     */
    private class ActionClickableSpan(
        private val callback: PopCallback<View, Int>?,
        private val activity: Activity,
        private val typeface: Typeface
    ) : HighlightSpan() {
        override fun onClick(widget: View) {
            callback?.onCallbackResult(widget, 2)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = activity.getColor(UikitR.color.magic_functional_blue)
            ds.textSize = activity.resources.getDimension(UikitR.dimen.magic_text_size_button1)
            ds.typeface = typeface
            ds.isUnderlineText = false
        }
    }
}
