/*
 * Shows a beginner guide card whose guide area and button notify the host board and record a
 * tracking event, and whose year label is filled in once at construction. It also watches raw
 * touches itself. A down posts a delayed long-press check, and moving past the touch slop, lifting
 * or cancelling removes that check. If the check fires, it finds the enclosing RecyclerView and
 * the adapter item whose module code is "memory_module". It then asks the adapter's
 * XItemTouchHelper callback to show its pop-up window for that item. The pending check and the
 * start coordinates are the state shared between dispatchTouchEvent and the runnable.
 */
package com.hihonor.intelligent.feature.memory.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.XItemTouchHelper
import com.hihonor.hiboard.feature_memory.R
import com.hihonor.intelligent.contract.minepage.IMineCard
import com.hihonor.intelligent.feature.memory.data.dataBase.MemoryDataEntity
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import java.util.Calendar
import kotlin.math.abs
import unnamed.AppContext2
import com.hihonor.contentcard.cardbase.ContentCardClient
import unnamed.FloorAdapter
import unnamed.MemoryTrackHelper

class BeginnerGuideCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), MemoryCard {

    init {
        // Inflating with attachToRoot true makes the layout's views children of this frame, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.my_memory_beginner_guide_card_view, this, true)

        // The whole guide layout and its button both route to the same handler, so a tap on either
        // has the same effect.
        findViewById<View>(R.id.usage_guide_layout).apply {
            setOnClickListener {
                onUsageGuideClick()
            }
        }

        findViewById<View>(R.id.usage_guide_btn).apply {
            setOnClickListener {
                onUsageGuideClick()
            }
        }

        findViewById<TextView>(R.id.year).apply {
            text = Calendar.getInstance().get(Calendar.YEAR).toString()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true claims every gesture that reaches this view, so the later MOVE, UP and
        // CANCEL events keep arriving, which the long-press tracking depends on.
        return true
    }

    override fun setData(data: Any?) {
        //直接操作，无需set data
    }

    private fun onUsageGuideClick() {
        // A second tap inside the DoubleClickUtils window is dropped, so the host is not notified
        // twice.
        if (DoubleClickUtils.isDoubleClick()) return
        Logger.d(TAG, "usage guide btn click")
        // If getCardUtil returns null, nothing is sent to the host, but the tracking event below
        // is still recorded.
        ContentCardClient.instance.getCardUtil()?.notifyHihBoardMine(mutableMapOf(

                "notifyType" to "beginnerGuideCardClick"
        ))
        MemoryTrackHelper.getInstance()
                .trackCardEvent("GUIDE_CARD_VIEW", "1")
    }

    /**
     * Runs 450 ms after a down that has not since moved beyond the slop, lifted or been cancelled.
     * Each lookup step returns silently when its piece is missing.
     */
    inner class CheckForLongPress : Runnable {
        override fun run() {
            Logger.d(TAG, "CheckForLongPress")
            val recyclerView = findRecyclerViewOf(this@BeginnerGuideCardView)
            val targetPosition = findMemoryModulePositionOf(recyclerView)
            if (targetPosition == RecyclerView.NO_POSITION) {
                return
            }
            // This yields null when the memory item is not currently bound, and then no pop-up is
            // shown.
            val targetCard = recyclerView?.findViewHolderForAdapterPosition(targetPosition) ?: return
            (recyclerView.adapter as? FloorAdapter<*, *>)?.getItemTouchHelper()
                    ?.let { itemTouchHelper ->
                        if (itemTouchHelper is XItemTouchHelper) {
                            // The pop-up targets the memory module item, not this guide card.
                            itemTouchHelper.mCustomCallback?.showPopWindow(targetCard, targetPosition, true)
                        }
                    }
        }
    }

    override fun getCardType(): String = "GUIDE_CARD_VIEW"

    override fun getShowInfo(): Pair<String, MemoryDataEntity?> {
        return super.getShowInfo()
    }

    private var pendingCheck: CheckForLongPress? = null
    private var startX = 0f
    private var startY = 0f
    /**
     * The scaled touch slop is in pixels and is read lazily on the first MOVE.
     */
    private val touchSlop by lazy {
        ViewConfiguration.get(AppContext2.globalContext).scaledTouchSlop
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Events are only observed here and always passed to super, so child click handling keeps
        // working alongside the long-press timer.
        when  (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.rawX
                startY = ev.rawY
                Logger.d(TAG, "postCheckForLongPress startX $startX startY $startY")
                postCheckForLongPress()
            }

            MotionEvent.ACTION_MOVE -> {
                // Raw screen coordinates measure finger travel. For example, with a slop of 24 px,
                // a 30 px vertical drag cancels the check.
                if (abs(ev.rawX - startX) > touchSlop
                        || abs(ev.rawY - startY) > touchSlop) {
                    clearPendingCheck()
                }

            }
            MotionEvent.ACTION_CANCEL -> {
                Logger.d(TAG, "postCheckForLongPress up ")
                clearPendingCheck()
            }
            MotionEvent.ACTION_UP -> {
                Logger.d(TAG, "postCheckForLongPress up ")
                clearPendingCheck()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun postCheckForLongPress() {
        // An existing pending runnable is reused instead of allocating a new one.
        val pending = if (pendingCheck == null) CheckForLongPress().also {
            pendingCheck = it
        } else {
            pendingCheck!!
        }
        postDelayed(pending, 450)
    }


    private fun clearPendingCheck() {
        pendingCheck?.let {
            removeCallbacks(it)
        }
        // Clearing the field makes the next down create a fresh runnable.
        pendingCheck = null
    }

    private fun findRecyclerViewOf(view: View): RecyclerView? {
        // Returns the nearest RecyclerView ancestor, or null if the card is not inside one.
        var parent = view.parent
        while (parent != null) {
            if (parent is RecyclerView) return parent
            parent = parent.parent
        }
        return null
    }

    private fun findMemoryModulePositionOf(recyclerView: RecyclerView?): Int {
        // Without a RecyclerView or an adapter the count is 0, so the loop is skipped and
        // NO_POSITION is returned.
        val itemCount = if (recyclerView != null && recyclerView.adapter != null) {
            recyclerView.adapter?.itemCount
        } else {
            0
        }
        var targetPosition = RecyclerView.NO_POSITION
        for (i in 0 until itemCount!!) {
            // Items that are not IMineCard yield null and are skipped, and the first match wins.
            // For example, module codes ["guide", "memory_module", "x"] give position 1.
            val item = ((recyclerView?.adapter as? FloorAdapter<*, *>)?.getItem(i) as? IMineCard)?.moduleCode()
            if (item == "memory_module") {
                targetPosition = i
                break
            }
        }
        return targetPosition
    }

    companion object {
        private const val TAG = "BeginnerGuideCardView"
    }
}
