/*
 * Keeps at most one popup bubble in a process-wide singleton. showBubble dismisses any earlier
 * bubble, then builds and styles a new one and stores its dismiss callback. showAnchored attaches
 * that bubble to a view and displays it. Callers must call showBubble first, because showAnchored
 * does nothing while no bubble exists. Each time the bubble appears, a saved bubble flag is set to
 * false through AppSettings.
 */
package unnamed

import android.content.Context
import android.view.View
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.uikit.hnbubble.widget.HnBubbleStyle
import com.hihonor.uikit.phone.hnbubble.widget.HnBubbleView

object BubbleViewComponent2 {
    private var bubbleView: HnBubbleView? = null

    private const val VIEW_LEFT_SPACE = 0f
    private var dismissCallback: (() -> Unit)? = null
    private var offset: Float = 0f

    /**
     * 隐藏气泡
     */
    fun dismissBubble() {
        bubbleView?.dismiss()
        bubbleView = null
        dismissCallback?.apply {
            dismissCallback = null
        }
    }

    /**
     * 显示气泡
     */
    fun showBubble(
        context: Context,
        message: String,
        offset: Float = 0f,
        callback: (() -> Unit)? = null
    ) {
        // Tears down any earlier bubble first, so only one exists and the old callback is cleared
        // before the new one is stored.
        dismissBubble()
        dismissCallback = callback
        this.offset = offset
        bubbleView = HnBubbleView(context, 258)
        bubbleView?.apply {
            bubbleColor = context.getColor(R.color.bubble_bg_color)
            messageColor = context.getColor(R.color.bubble_text_color)
            setMessage(message)
            setOnClickListener {
                onBubbleClick(it)
            }
            arrowDirection = HnBubbleStyle.ArrowDirection.TOP
            // Caps the bubble width at 240 dp, converted to pixels with the global context.
            maxWidth = getServiceCoreGlobalContext().dp2px(240f)
            setOnBubbleDismissListener {
                onBubbleDismiss()
            }
            setOnBubbleShowListener {
                onBubbleShow()
            }
        }

    }

    /**
     * 锚定view时候，需要注意不要频繁操作view，要不然气泡就会抖动
     */
    fun showAnchored(anchorView: View) {
        Logger.d(
            "BubbleViewComponent",
            "showBubbleView" +
                    "   x:${anchorView.x}" +
                    " y:${anchorView.y} " +
                    ""
        )
        // Clears any old anchor before setting the new one, so re-anchoring an existing bubble
        // starts from no anchor.
        bubbleView?.anchorView = null

        bubbleView?.apply {
            this.anchorView = anchorView
            Logger.d("BubbleViewComponent", "x:${this.anchorView.x} y:${this.anchorView.y} ")
            // Shows without animation and without safe-inset adjustment, with zero arrow spacing
            // (VIEW_LEFT_SPACE is 0f, so dp2px gives 0).
            setApplySafeInsets(false)
            arrowPointSpace = getServiceCoreGlobalContext().dp2px(VIEW_LEFT_SPACE)
            setIsShowAnim(false)
            show()
        }
    }

    private fun onBubbleClick(it: View?) {
        Logger.d("BubbleViewComponent  mBubbleView setOnClickListener")
    }

    private fun onBubbleDismiss() {
        dismissCallback?.invoke()
    }

    private fun onBubbleShow() {
        // Runs on every show, so the stored bubble state becomes false once any bubble has
        // appeared.
        AppSettings.saveBubbleState(false)
    }

    /**
     * 气泡弹窗是否显示
     */
    fun isBubbleShowing(): Boolean = bubbleView?.isShowing == true

    /**
     * Forwards the touch point to the current bubble; no effect when no bubble exists.
     */
    fun setTouchOutsideDismiss(locationX: Float, locationY: Float) {
        bubbleView?.setTouchOutsideDismiss(locationX, locationY)
    }
}
