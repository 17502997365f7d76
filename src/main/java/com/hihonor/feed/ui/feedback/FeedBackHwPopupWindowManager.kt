package com.hihonor.feed.ui.feedback

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.hihonor.feed.R
import com.hihonor.feed.net.model.DislikeReasonsJson
import com.hihonor.feed.net.model.DislikeRequest
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.DislikeAndReport
import unnamed.NetworkUtil2

/**
 * The feed's dislike popup: a list of reasons shown beside an item's close button. Picking one
 * reports it, tells the item (which removes itself) and closes the popup. It also keeps the close
 * view of an ad whose own dislike popup is open, so that closing the feed closes both.
 */
class FeedBackHwPopupWindowManager private constructor() {

    companion object {
        private const val TAG = "FeedBackHwPopupWindowManager"

        /** The popup's gap to its anchor, in pixels of the current density. */
        val popupOffsetDp: () -> Int = Dp10Provider

        @get:JvmName("instanceValue")
        val instance: FeedBackHwPopupWindowManager by lazy { FeedBackHwPopupWindowManager() }

        fun getInstance(): FeedBackHwPopupWindowManager = instance

        fun instance(): FeedBackHwPopupWindowManager = instance
    }

    object PopupOffsets {
        fun horizontalOffset(offset: () -> Int): Int = offset()

        fun verticalOffset(offset: () -> Int): Int = offset()
    }

    private val reportRepository by lazy(PopupStateFactory)

    private var popupWindow: PopupWindow? = null

    /** The close view of the ad whose dislike popup is open, null when none is. */
    @JvmField
    var anchorView: View? = null

    private val statusBarObserver = Observer<String> { dismissPopup() }

    fun setAnchorView(view: View?) {
        anchorView = view
    }

    fun setAdIconView(view: View?) = setAnchorView(view)

    fun setPopupAnchorView(view: View?) = setAnchorView(view)

    fun setDislikeView(view: View?) = setAnchorView(view)

    fun setCurrentDislikeView(view: View?) = setAnchorView(view)

    fun dismissPopupWindow(view: View?) = setAnchorView(view)

    fun getStatusBarObserver(): Observer<String> = statusBarObserver

    fun setDismissListener(listener: PopupWindow.OnDismissListener?) {
        popupWindow?.setOnDismissListener(listener)
    }

    fun isShowing(): Boolean = popupWindow?.isShowing == true || anchorView != null

    fun dismissPopup() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    fun dismissAll() {
        dismissPopup()
        anchorView = null
    }

    /** The reasons offered when an item brings none of its own (they have no id to report). */
    fun getDislikeReasons(context: Context): List<DislikeReasonsJson> = listOf(
        DislikeReasonsJson(context.getString(R.string.feedback_not_interested), null),
        DislikeReasonsJson(context.getString(R.string.feedback_poor_quality), null),
        DislikeReasonsJson(context.getString(R.string.feedback_not_look), null)
    )

    /** Posts the reason for the item to the client's dislike report; failures are only logged. */
    fun reportDislike(data: DislikeAndReport, reason: DislikeReasonsJson, clientName: String, sceneCode: String?) {
        val infoId = data.infoId ?: return
        val request = DislikeRequest(
            infoId = infoId,
            cpId = data.cpId.orEmpty(),
            categoryId = data.categoryId,
            dislikeReasons = listOf(reason),
            eventTime = System.currentTimeMillis(),
            offPersonalRec = NetworkUtil2.checkOffPersonalRec(clientName, sceneCode),
            machineType = if (DeviceUtils.isPad()) 0 else 1,
            sessionId = data.sessionId,
            rootCategoryId = data.rootCategoryId,
            sceneCode = sceneCode,
            bizStrategies = data.bizStrategies,
            bizStrategiesDigest = data.bizStrategiesDigest
        )
        CoroutineScope(Dispatchers.IO).launch {
            reportRepository.postDislikeReasons(request, clientName).onFailure {
                Logger.e(TAG, "reportDislike failed: ${it.message}")
            }
        }
    }

    /**
     * Shows the reasons below the anchor (above it when it sits in the lower half of the screen).
     * The popup follows the anchor when its size changes, closes when the screen turns, on a tap
     * of the status bar and when the activity is destroyed.
     */
    fun show(context: Context, view: View, data: DislikeAndReport, infoClass: Int, clientName: String, sessionId: String?) {
        dismissPopup()
        Logger.d(TAG, "show infoClass:$infoClass sessionId:$sessionId")
        val layout = CustomConstraintLayout(context)
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layout.setBackgroundColor(context.getColor(R.color.feed_selector_reason_item))
        val popup = PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ColorDrawable(context.getColor(R.color.feed_selector_reason_item)))
        popup.isOutsideTouchable = true
        val reasons = data.dislikeReasons?.takeIf { it.isNotEmpty() } ?: getDislikeReasons(context)
        val padding = Dp10Provider()
        var chosen = false
        reasons.forEach { reason ->
            val item = TextView(context)
            item.text = reason.name
            item.setPadding(padding * 2, padding, padding * 2, padding)
            item.setOnClickListener {
                if (reason.id != null) {
                    reportDislike(data, reason, clientName, null)
                }
                chosen = true
                data.actionCallback(true)
                ToastUtils.showMessage(context, context.getString(R.string.feedback_toast))
                dismissPopup()
            }
            list.addView(item)
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val direction = if (location[1] > context.resources.displayMetrics.heightPixels / 2) 0 else 1
        layout.setLayoutListener(PopupAlignmentListener(view, popup, context, layout, location, direction))
        layout.setChangeListener(PopupDismissListener(popup, this, layout))
        (context as? LifecycleOwner)?.lifecycle?.addObserver(PopupLifecycleObserver(context, popup, layout, this))
        LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java).observeForever(statusBarObserver)
        popupWindow = popup
        setDismissListener {
            LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java).removeObserver(statusBarObserver)
            if (!chosen) {
                data.actionCallback(false)
            }
        }
        try {
            if (direction == 0) {
                layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                val offset = PopupOffsets.verticalOffset(popupOffsetDp)
                popup.showAsDropDown(view, 0, -view.height - layout.measuredHeight - offset, Gravity.END)
            } else {
                popup.showAsDropDown(view, 0, PopupOffsets.verticalOffset(popupOffsetDp), Gravity.END)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "show failed: ${e.message}")
            LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java).removeObserver(statusBarObserver)
            data.actionCallback(false)
        }
    }
}
