/*
 * Shows a red-dot marker on the recycler view child tagged "item_more", driven by operations
 * fetched for the "hiboard_more" location. queryOperationList starts a background request whose
 * callback runs getUsableOperation. getUsableOperation keeps the first returned operation,
 * compares it with the one already shown, and posts refreshDotState to the main thread.
 * refreshDotState removes the marker, adds one, or updates the bubble text. Adding is posted on
 * the recycler view, where placeRedDot picks a plain badge (type "0") or a text bubble (type "1");
 * a bubble is only made visible once refreshBubbleLocation has measured and constrained it. All
 * steps share itemMoreLayout, bubbleView, shownOperation and latestOperation.
 */
package unnamed

import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import com.hihonor.hiboard.R
import com.hihonor.intelligent.widget.exposure.view.ExposureConstraintLayout
import com.hihonor.servicecore.reddot.bean.RedDotOperation
import com.hihonor.servicecore.reddot.bean.RedDotRequest
import com.hihonor.servicecore.reddot.model.database.model.OperationInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hweventbadge.widget.HwEventBadge
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class RedDotManager {
    /**
     * The marker view added last, badge or bubble; removeDotView, updateBubbleText and
     * refreshBubbleLocation all act on this reference rather than looking the view up again.
     */
    private var bubbleView: View? = null

    /** The recall state of the service center that the red dot leads to: 0 when none is under way. */
    private var recalling: Int = 0

    fun resetRecalling() {
        recalling = 0
    }

    fun isRecalling(): Int = recalling
    /**
     * These colours and dimensions are read from the global context on first use and cached for
     * the manager's lifetime; the dimensions are truncated to whole pixels with toInt().
     */
    private val badgeRedColor: Int by lazy {
        AppContext2.globalContext.getColor(R.color.magic_badge_red)
    }

    private val textColor: Int by lazy {
        AppContext2.globalContext.getColor(R.color.magic_white)
    }

    private val textSize: Float by lazy {
        AppContext2.globalContext.getResources().getDimension(R.dimen.magic_text_size_caption)
    }

    private val paddingDip: Int by lazy {
        AppContext2.globalContext.getResources().getDimension(R.dimen.ui_6_dip).toInt()
    }

    private val bubbleHeight: Int by lazy {
        AppContext2.globalContext.getResources().getDimension(R.dimen.ui_16_dip).toInt()
    }

    /**
     * priorityMargin and safeMargin read the same dimension: priorityMargin lifts the bubble
     * vertically, while safeMargin is taken off both recycler edges and off the horizontal safe
     * distance.
     */
    private val priorityMargin: Int by lazy {
        AppContext2.globalContext.getResources().getDimension(R.dimen.ui_2_dip).toInt()
    }

    private val safeMargin: Int by lazy {
        AppContext2.globalContext.getResources().getDimension(R.dimen.ui_2_dip).toInt()
    }
    /**
     * Host layout for the marker; when null, placeRedDot finds it by tag among the recycler's
     * children, and setItemMoreLayout can set it directly.
     */
    private var itemMoreLayout: ExposureConstraintLayout? = null
    private var recyclerView: HwRecyclerView? = null
    /**
     * The operation the current marker reflects; getUsableOperation compares it with
     * latestOperation to choose a transition, then copies latestOperation into it.
     */
    private var shownOperation: OperationInfo? = null
    private var latestOperation: OperationInfo? = null
    /**
     * Ensures that only the first setRecyclerView call clears itemMoreLayout.
     */
    private var isFirstLoad = true

    /**
     * Ignores its isEmpty flag and opens a new Default-dispatcher coroutine on each call, because
     * getUsableOperation is a suspend function.
     */
    private val refreshCallback: (isEmpty: Boolean) -> Unit = {
        CoroutineScope(Dispatchers.Default).launch {
            Logger.d("RedDotManager RED_DOT more", "callBack")
            getUsableOperation()
        }
    }

    /**
     * Runs from a post on the recycler view. If the host already holds a child tagged
     * "red_dot_only" or "red_dot_bubble", it returns, so repeated calls never add a second marker.
     */
    private fun placeRedDot(type: String, content: String?) {
        // The lookup runs only when the host is unknown and the recycler has children; if the
        // "item_more" child is not an ExposureConstraintLayout, as? yields null and the addView
        // calls later do nothing.
        if (itemMoreLayout == null && (recyclerView?.childCount ?: 0) > 0) {
            val lastFastItemExp = recyclerView?.children?.find {
                it.tag == "item_more"
            } as? ExposureConstraintLayout
            itemMoreLayout = lastFastItemExp
            Logger.d(
                "RedDotManager RED_DOT more",
                "addRedView recyclerView has child, last fastItemExp is: %s，" + "childCount: %s",
                itemMoreLayout,
                recyclerView?.childCount
            )
        }
        val eventBadgeFast =
            itemMoreLayout?.children?.find { it.tag == "red_dot_only" }
        if (eventBadgeFast != null) {
            Logger.d(
                "RedDotManager RED_DOT more",
                "addRedView return"
            )
            return
        }
        val textViewBubble =
            itemMoreLayout?.children?.find { it.tag == "red_dot_bubble" }
        if (textViewBubble != null) {
            Logger.d(
                "RedDotManager RED_DOT more",
                "addRedView return"
            )
            return
        }

        // Any other type string, including "" for a missing noticeType, adds nothing.
        when (type) {
            "0" -> {
                addBadgeView()
            }

            "1" -> {
                addBubbleView(content)
            }
        }
    }

    /**
     * The branches are tested in order and the first match wins, so the last four only run when
     * both states are true. Example: old type "1" with text "3" and new type "1" with text "5"
     * skip the first four branches, fail "!= 1", and reach updateBubbleText; old "0" and new "1"
     * hit the type-change branch.
     */
    private fun refreshDotState(
        newState: Boolean,
        oldState: Boolean,
        oldInfo: RedDotOperation?,
        newInfo: RedDotOperation?,
    ) {
        when {
            // 从有小红点变成小红点不显示
            // 有小红点，新的小红点不显示，老的小红点显示
            newState.not() && oldState -> {
                Logger.d(
                    "RedDotManager RED_DOT more",
                    "refreshDotView ND:false Od:true"
                )
                // bubbleView may be a badge or a bubble; whichever was added last is removed.
                removeDotView(bubbleView)
            }

            // 没有小红点，新的小红点不显示，旧的小红点也不显示
            newState.not() && oldState.not() -> {
                Logger.d(
                    "RedDotManager RED_DOT more",
                    "refreshDotView ND:false OD:false"
                )
            }

            // 從无小红点到展示小红点
            // 老的小红点不显示，新的小红点显示，展示新的小红点
            newState && oldState.not() -> {
                Logger.d(
                    "RedDotManager RED_DOT more",
                    "refreshDotView ND:true OD:false"
                )
                // A missing noticeType becomes "", which placeRedDot ignores.
                showRedView(newInfo?.noticeType ?: "", newInfo?.text)
            }

            // 新旧小红点状态都为显示
            // 新旧小红点类型不一样
            (newInfo?.noticeType ?: "") != (oldInfo?.noticeType ?: "") -> {
                Logger.d(
                    "RedDotManager RED_DOT more",
                    "refreshDotView ND:true OD:true nT!=oT"
                )
                // The removal is immediate while showRedView only posts placeRedDot, so the old
                // tagged view is already gone when the duplicate check runs.
                removeDotView(bubbleView)
                showRedView(newInfo?.noticeType ?: "", newInfo?.text)
            }

            // 新旧小红点类型一样
            // 新旧小红点都不是bubble类型
            (newInfo?.noticeType ?: "") != "1" -> {
                Logger.d(
                    "RedDotManager RED_DOT more",
                    "refreshDotView ND:true OD:true nT:dot"
                )
            }

            // 新旧小红点类型一样
            // 新旧小红点都是bubble类型，更新消息文字
            (newInfo?.text ?: "") != (oldInfo?.text ?: "") -> {
                Logger.d(
                    "RedDotManager RED_DOT more",
                    "refreshDotView ND:true OD:true nT:Bubble oT:Bubble ntt!=ott"
                )
                // If bubbleView is not an HwTextView the cast yields null and no text is set, but
                // relocation is still posted.
                updateBubbleText(
                    bubbleView as? HwTextView,
                    newInfo?.text ?: ""
                )
            }

            else -> {
                Logger.d(
                    "RedDotManager RED_DOT more",
                    "refreshDotView NS:true OS:true nT:Bubble ntt=ott"
                )
            }
        }
    }

    /**
     * Does nothing when itemMoreLayout is null; the attach and detach hooks below only log.
     */
    private fun removeDotView(view: View?) {
        Logger.d(
            "RedDotManager RED_DOT more",
            "removeView itemMoreLayout is null? %s," +
                    "itemMoreLayout: %s, lastView: %s", itemMoreLayout == null, itemMoreLayout, view
        )
        itemMoreLayout?.doOnDetach {
            Logger.d("RED_DOT more doOnDetach")
        }
        itemMoreLayout?.doOnAttach {
            Logger.d("RED_DOT more doOnAttach")
        }
        itemMoreLayout?.removeView(view)
    }

    /**
     * A new text changes the bubble's width, so the position is recomputed in a post that runs
     * after the view is laid out again.
     */
    private fun updateBubbleText(view: HwTextView?, text: String) {
        view?.text = text
        bubbleView?.post {
            refreshBubbleLocation()
        }
    }

    /**
     * After the first call, later calls keep the found host so it is not searched again.
     */
    fun setRecyclerView(recyclerViewParam: HwRecyclerView?) {
        Logger.d(
            "RedDotManager RED_DOT more",
            "recyclerView: %s, isFirstLoad: %s",
            recyclerViewParam,
            isFirstLoad
        )

        recyclerView = recyclerViewParam
        if (isFirstLoad) {
            itemMoreLayout = null
            isFirstLoad = false
        }
    }

    fun setItemMoreLayout(layout: ExposureConstraintLayout?) {
        itemMoreLayout = layout
    }

    /**
     * Places the marker for latestOperation again without a new query; placeRedDot's tag check
     * stops a second marker, and shownOperation is not touched.
     */
    fun showDotFromOperation() {
        latestOperation?.let {
            val type = it.activityInfo?.activityContent?.noticeType ?: ""
            val content = it.activityInfo?.activityContent?.text
            showRedView(type, content)
        }
    }

    /**
     * Nothing happens when recyclerView is null; posting delays placement until the recycler's
     * pending layout work has run.
     */
    private fun showRedView(type: String, content: String?) {
        Logger.d(
            "RedDotManager RED_DOT more",
            "addRedView type: %s, content: %s", type, content
        )
        recyclerView?.post {
            placeRedDot(type, content)
        }
    }

    /**
     * The bubble is WRAP_CONTENT wide and bubbleHeight tall. It stays invisible until
     * refreshBubbleLocation either constrains and shows it or removes it.
     */
    private fun addBubbleView(content: String?) {
        val item = HwTextView(AppContext2.globalContext)
        item.id = View.generateViewId()
        item.setText(content)
        item.setTextColor(textColor)
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        item.setPadding(paddingDip, 0, paddingDip, 0)
        item.background = ContextCompat.getDrawable(AppContext2.globalContext, R.drawable.reddot)
        item.gravity = android.view.Gravity.CENTER
        item.tag = "red_dot_bubble"

        val layoutParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            bubbleHeight
        )
        item.layoutParams = layoutParams
        itemMoreLayout?.addView(item)
        // insulate lastView ui change during calculation
        item.visibility = View.INVISIBLE
        bubbleView = item

        itemMoreLayout?.post {
            refreshBubbleLocation()
        }
    }

    /**
     * The badge is pinned to the top of fastapp_icon_layout; it becomes bubbleView even when no
     * host exists to add it to.
     */
    private fun addBadgeView() {
        val eventBadgeFast = HwEventBadge(AppContext2.globalContext)
        eventBadgeFast.id = View.generateViewId()
        eventBadgeFast.setMode(1)
        eventBadgeFast.setBackgroundColor(badgeRedColor)
        eventBadgeFast.setCount(2)
        eventBadgeFast.tag = "red_dot_only"

        itemMoreLayout?.addView(eventBadgeFast)

        val fastItemExp = itemMoreLayout
        if (fastItemExp != null) {
            val set = ConstraintSet()
            // clone copies the constraints of all current children, so applyTo keeps the existing
            // layout and only adds the badge's connections.
            set.clone(fastItemExp)
            set.connect(
                eventBadgeFast.id,
                ConstraintSet.TOP,
                com.hihonor.hiboard.feature_fastapp.R.id.fastapp_icon_layout,
                ConstraintSet.TOP
            )
            // Without RTL the badge's end is tied to the icon's end; under RTL its left edge is
            // tied to the icon's left edge.
            if (!isRTL()) {
                set.connect(
                    eventBadgeFast.id, ConstraintSet.END,
                    com.hihonor.hiboard.feature_fastapp.R.id.fastapp_icon_layout, ConstraintSet.END
                )
            } else {
                set.connect(
                    eventBadgeFast.id, ConstraintSet.LEFT,
                    com.hihonor.hiboard.feature_fastapp.R.id.fastapp_icon_layout, ConstraintSet.LEFT
                )
            }
            set.applyTo(fastItemExp)
        }
        Logger.i(
            "RedDotManager RED_DOT more", "RED_DOT_ONLY eventBadgetFast: %s,lastView: %s",
            eventBadgeFast, bubbleView
        )

        bubbleView = eventBadgeFast
    }


    /**
     * Returns "" when there is no latest operation.
     */
    fun getActivityId(): String {
        val id = latestOperation?.id ?: ""
        Logger.d("RedDotManager RED_DOT more", "getActivityId: %s", id)
        return latestOperation?.id ?: ""
    }

    /**
     * Returns null when the operation or any link in the chain to deeplink is missing.
     */
    fun getDeeplink(): String? {
        val id = latestOperation?.id ?: ""
        Logger.d("RedDotManager RED_DOT more", "getActivityId: %s", id)
        return latestOperation?.activityInfo?.activityContent?.deeplink
    }

    /**
     * Example: recalled=true, isRecalled="1", id "a", type "1" gives activityId "a", location
     * "hiboard_more", noticeType "1" and isRecalled "1"; with recalled=false the isRecalled key is
     * left out. Returns "" if JSONException is thrown.
     */
    fun getTrackInfo(recalled: Boolean, isRecalled: String = "0"): String {
        var eventParams = ""
        try {
            val jo: JSONObject = JSONObject()
            jo.put("activityId", latestOperation?.id ?: "")
            jo.put("location", "hiboard_more")
            jo.put(
                "noticeType",
                latestOperation?.activityInfo?.activityContent?.noticeType ?: ""
            )
            if (recalled) {
                jo.put("isRecalled", isRecalled)
            }
            Logger.d("RedDotManager RED_DOT more", "getTrackInfo: %s", jo)
            eventParams = jo.toString()
        } catch (e: JSONException) {
            Logger.e(
                "RedDotManager RED_DOT more",
                "throw org.json.JSONException"
            )
        }
        return eventParams
    }

    suspend fun getUsableOperation() {
        val operations = RedDotManager2.getOperations(
            "hiboard_more"
        )
        // Only the first operation is used; a null or empty result means no dot.
        latestOperation = operations?.firstOrNull()
        Logger.d(
            "RedDotManager RED_DOT more",
            "getUsableOperation responseOperationInf: %s", latestOperation
        )
        // 之前是否有小红点
        val hasNewDot = latestOperation != null
        val hasOldDot = shownOperation != null
        // Both contents are read before shownOperation is overwritten below, so the posted refresh
        // compares this pass's old and new values.
        val oldInfo = shownOperation?.activityInfo?.activityContent
        val newInfo = latestOperation?.activityInfo?.activityContent
        Logger.d(
            "RedDotManager RED_DOT more",
            "getUsableOperation hasNewDot: %s, hasOldDot: %s, oldInfo: %s, newInfo: %s",
            hasNewDot,
            hasOldDot,
            oldInfo,
            newInfo
        )
        val newDotId = latestOperation?.activityInfo?.id
        Logger.i(
            "RedDotManager RED_DOT more",
            "getUsableOperation newDotId: " + newDotId
        )
        // The view change is posted to the main thread, but shownOperation is updated at once, so
        // a following call compares against this operation even before the views change.
        BackgroundExecutor.launchOnMain {
            refreshDotState(
                hasNewDot, hasOldDot, oldInfo, newInfo
            )
        }
        shownOperation = latestOperation
    }

    /**
     * Reflects the latest fetched operation, not whether a marker view is attached.
     */
    fun hasRedDot(): Boolean {
        val alive = latestOperation != null
        Logger.d("RedDotManager RED_DOT more", "hasRedDot: %s", alive)
        return latestOperation != null
    }

    fun queryOperationList() {
        // The query is only made when DeviceConfig.isApiBelow33 is false.
        if (!DeviceConfig.isApiBelow33) {
            CoroutineScope(Dispatchers.Default).launch {
                // Each switch becomes 1 when its state is "on" and 0 for any other value.
                val abTestSwitch =
                    if (SwitchManager.getSwitchState("hiboard_recommendationSwitch") == "on") 1 else 0
                val isKitSwitch =
                    if (SwitchManager.getSwitchState("nosBetterSwitch") == "on") 1 else 0
                Logger.d(
                    "RedDotManager RED_DOT more",
                    "queryOperationListInf cloud"
                )
                val redDotRequest =
                    RedDotRequest(
                        "com.hihonor.hiboard", abTestSwitch, isKitSwitch
                    )
                RedDotManager2.queryRedDot(
                    redDotRequest, "hiboard_more", refreshCallback
                )
            }

        }
    }

    /**
     * Sizes are taken from views already laid out, so it is only called from posts after the
     * bubble is added or its text changes.
     */
    private fun refreshBubbleLocation() {
        val type = latestOperation?.activityInfo?.activityContent?.noticeType
        // Only a type "1" operation is positioned here; a badge is constrained in addBadgeView
        // instead.
        if (type != "1") {
            Logger.d(
                "RedDotManager RED_DOT more",
                "refreshBubLocation it is not bubble, return"
            )
            return
        }
        // The local textSize holds the bubble's measured width in pixels, not a font size.
        val textSize: Int = bubbleView?.measuredWidth ?: 0
        if (textSize == 0) {
            Logger.d(
                "RedDotManager RED_DOT more",
                " lastview.measureWidth is null or 0"
            )
            // A width of 0 means the bubble was not measured; clearing shownOperation makes the
            // next getUsableOperation treat the dot as new and place it again.
            shownOperation = null
            removeDotView(bubbleView)
            return
        }
        Logger.d(
            "RedDotManager RED_DOT more", "refreshBubLocation textViewBubble: %s, "
                    + "textSize:%s",
            bubbleView, bubbleView?.measuredWidth
        )
        // 每项宽度按快应用数量的一半计算
        var selfItemCount = FastAppUtils.getFastAppCount(false) / 2
        // Example: 8 fast apps give selfItemCount 4; a recycler width of 1000 with safeMargin 4
        // gives (1000 - 8) / 4 = 248.
        var itemExpWidth = ((recyclerView?.measuredWidth
            ?: 0) - (safeMargin * 2)) / selfItemCount
        val iconWidth = itemMoreLayout?.getChildAt(0)?.measuredWidth
            ?: 0
        // Example: iconWidth 100, bubbleHeight 32 and priorityMargin 4 give 72, raising the
        // bubble's bottom 72 px above the icon's bottom.
        val verticalMargin = iconWidth - bubbleHeight + priorityMargin
        val priHorizonMargin = iconWidth - textSize / 2
        val safeHorizonMargin = (itemExpWidth + iconWidth) / 2 - textSize - safeMargin
        // Example: a bubble width of 60 gives priHorizonMargin 100 - 30 = 70 and safeHorizonMargin
        // (248 + 100) / 2 - 60 - 4 = 110, so the start offset is 70.
        val targetDistance = Math.min(priHorizonMargin, safeHorizonMargin)

        Logger.d(
            "RedDotManager RED_DOT more",
            "refreshBubLocation selfItemCount: %s,itemExpWidth: %s,iconWidth: %s," +
                    " safeHorizonMargin: %s, priHorizonMargin: %s, " +
                    "targetDistance: %s",
            selfItemCount,
            itemExpWidth,
            iconWidth,
            safeHorizonMargin,
            priHorizonMargin,
            targetDistance
        )

        Logger.d(
            "RedDotManager RED_DOT more", "lastView?.id: %s, fastItemExp: %s",
            bubbleView?.id, itemMoreLayout
        )
        val layout = itemMoreLayout
        if (layout != null) {
            val set = ConstraintSet()
            set.clone(layout)
            set.connect(
                bubbleView?.id ?: (-1),
                ConstraintSet.BOTTOM,
                com.hihonor.hiboard.feature_fastapp.R.id.fastapp_icon_layout,
                ConstraintSet.BOTTOM,
                verticalMargin
            )
            set.connect(
                bubbleView?.id ?: (-1),
                ConstraintSet.START,
                com.hihonor.hiboard.feature_fastapp.R.id.fastapp_icon_layout,
                ConstraintSet.START,
                targetDistance
            )
            set.applyTo(layout)
        }
        // The bubble is shown only after the new constraints are applied, so it never appears at
        // its default position.
        bubbleView?.visibility = View.VISIBLE
        Logger.d(
            "RedDotManager RED_DOT more", "refreshBubLocation BUBBLE lastView: %s,"
                    + "fastItemExp：%s", bubbleView, itemMoreLayout
        )
    }


    companion object
}
