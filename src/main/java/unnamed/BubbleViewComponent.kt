/*
 * Shows an HnBubblePop speech bubble pointing at an anchor view, and hides it when the anchor
 * layout changes, on a timer or on request. initView must run first to build the pop, and
 * setAnchorView must run before showBubbleView. Showing goes through PopupManager3, whose callback
 * decides whether the bubble may appear. Once the bubble appears, a timer dismisses it, and a
 * layout listener on the main recycler view keeps it in place. Dismissal cancels the timer,
 * removes the listener and runs dismissCallback.
 */
package unnamed

import android.content.Context
import android.view.View
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.uikit.hnbubble.widget.HnBubbleStyle
import com.hihonor.uikit.phone.hnbubble.widget.HnBubblePop

class BubbleViewComponent {
    private var bubblePop: HnBubblePop? = null
    private var dismissCallback: (() -> Unit)? = null

    private var anchorView: View? = null
    /**
     * Lazy, so the timer is only built the first time a bubble shows. Its callback sends
     * dismissBubble through MainThreadUtils3.launchOnMain rather than calling it directly.
     */
    private val bubbleTimer by lazy {
        AsyncCountDownTimer(5000L) {
            MainThreadUtils3.instance.launchOnMain {
                dismissBubble()
            }
        }
    }

    /**
     * Until this runs, bubblePop stays null, and every call on the pop below quietly does nothing
     * through safe calls.
     */
    fun initView(context: Context = AppContext.getGlobalContext()) {
        Logger.d(TAG, "initView")
        bubblePop = HnBubblePop(context, 258).apply {
            setOnClickListener {
                onBubbleClick(it)
            }
            setArrowDirection(HnBubbleStyle.ArrowDirection.BOTTOM)
            setOnBubbleDismissListener {
                onDismiss()
            }

            setOnBubbleShowListener {
                onShow()
            }
        }

    }

    private fun onShow() {
        Logger.d(TAG, "BubbleView Show")
        // onDismiss cancels this same timer, so it only fires if the bubble is still open when it
        // runs out.
        bubbleTimer.start()
    }

    private fun onDismiss() {
        Logger.d(TAG, "BubbleView Dismiss")

        bubbleTimer.cancel()

        // Undoes the listener added in showBubbleView, so later layouts of the recycler view stop
        // calling updateAnchorPosition.
        FastAppDiModule.sceneMainPage3.mainRv?.removeOnLayoutChangeListener(layoutChangeListener)
        // After showBubbleView this callback dismisses its popRequest. Otherwise it is whatever
        // setDismissCallback last stored.
        dismissCallback?.invoke()
    }

    private fun onBubbleClick(view: View?) {
        Logger.d(TAG, "mBubbleView setOnClickListener")
    }

    /** Replaces the callback run when the bubble goes; with no argument the old one is dropped. */
    fun setDismissCallback(callback: (() -> Unit)? = null) {
        dismissCallback = callback
    }

    fun setMessage(text: String) {
        Logger.d(TAG, "setMessage message: $text ")
        bubblePop?.setMessage(text)
    }

    fun setAnchorView(anchorView: View) {
        this.anchorView = anchorView
    }

    fun showBubbleView() {
        val x = anchorView?.x
        val y = anchorView?.y

        Logger.d(TAG, "showBubbleView   x:$x y:$y ")
        // With no anchor, the method returns before contacting PopupManager3, so nothing is
        // queued.
        if (anchorView == null) {
            return
        }

        PopupManager3.instance.dismissPopup(
            PopupConfigInfo(
                SchedulePolicy.NORMAL,
                false
            ) { callbackShow, popRequest ->
                Logger.i(TAG, "showBubbleView pop check callbackShow = $callbackShow")
                // When the manager refuses the show, the bubble is not shown. A failure is
                // recorded through FastAppTrackHelper and the guide state is cleared.
                if (!callbackShow) {
                    FastAppTrackHelper.instance
                        .recordTrackProcessFinishFail("7")
                    PushFastAppExposureUtil.clearGuideAfterJump()
                    return@PopupConfigInfo
                }

                popRequest?.onShow()

                FastAppDiModule.sceneMainPage3.mainRv?.addOnLayoutChangeListener(
                    layoutChangeListener
                )

                bubblePop?.setAnchorView(null)

                // Overwrites any callback given to setDismissCallback, tying the bubble's
                // dismissal to this pop request.
                dismissCallback = {
                    Logger.d(TAG, "dismissListener invoke")
                    popRequest?.dismiss()
                }

                bubblePop?.apply {
                    setAnchorView(this@BubbleViewComponent.anchorView)

                    val x = bubblePop?.anchorView?.x
                    val y = bubblePop?.anchorView?.y
                    Logger.d(TAG, "x:$x y:$y ")

                    setApplySafeInsets(false)
                    // Puts 8 dp, converted to pixels, between the arrow and the anchor.
                    arrowPointSpace = getServiceCoreGlobalContext().dp2px(8f)
                    setIsShowAnim(false)
                    show()
                }
            }
        )
    }

    fun isBubbleShowing(): Boolean {
        // False when initView never ran.
        return bubblePop?.isShowing() == true
    }

    private val layoutChangeListener =
        View.OnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            Logger.d(
                TAG,
                "updateAnchorPosition" +
                    " onLayoutChange top: $top, bottom: $bottom, oldTop: $oldTop, oldBottom: $oldBottom"
            )
            updateAnchorPosition()
        }

    fun updateAnchorPosition() {
        val isShow = isBubbleShowing()
        var x = bubblePop?.x
        var y = bubblePop?.y
        Logger.d(
            TAG,
            "updateAnchorPosition isShow:${isShow}, x: $x, y: $y"
        )
        // Returns early when the bubble is hidden, so a layout change after dismissal has no
        // effect. Otherwise updateBubble recomputes the position.
        if (!isShow) {
            return
        }
        bubblePop?.updateBubble()

        x = bubblePop?.x
        y = bubblePop?.y
        Logger.d(
            TAG,
            "updateAnchorPosition after x: $x, y: $y"
        )


    }


    fun dismissBubble() {
        // The callback is cleared after dismiss is requested. showBubbleView installs a fresh one
        // on the next show.
        bubblePop?.dismiss()
        if (dismissCallback != null) {
            dismissCallback = null
        }
    }

    companion object {
        private const val TAG = "FastApp_PushBubbleViewComponent"
    }
}
