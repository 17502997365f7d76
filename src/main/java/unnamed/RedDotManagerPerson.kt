/*
 * Shows a red dot or a text bubble in a personal-page layout for the first operation that the
 * red-dot service returns for location "hiboard_plus". It also hands that operation's id, deeplink
 * and tracking JSON to callers. queryOperationListInf reads two switches and queries the service,
 * and the service's callback runs getUsableOperation. That method, under a mutex, compares the new
 * operation with the one kept from the previous pass and posts refreshDotView to the main thread.
 * refreshDotView then adds, replaces, retexts or removes the single view held in dotView inside
 * layoutRoot. setLayoutRoot must be called first, because every view step is skipped while
 * layoutRoot is null.
 */
package unnamed

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.hihonor.hiboard.R
import com.hihonor.hiboard.feature_person.R as PersonR
import com.hihonor.intelligent.widget.exposure.view.ExposureConstraintLayout
import com.hihonor.servicecore.reddot.bean.RedDotOperation
import com.hihonor.servicecore.reddot.bean.RedDotRequest
import com.hihonor.servicecore.reddot.model.database.model.OperationInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hweventbadge.widget.HwEventBadge
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

/**
 * 我的页面：红点 / 气泡管理
 */
class RedDotManagerPerson {

    /**
     * Makes getUsableOperation run one pass at a time, so overlapping callbacks cannot interleave
     * reading oldOperation and advancing it.
     */
    private val mutex = Mutex()

    /**
     * The badge or bubble most recently added; it is replaced on each add but is not cleared when
     * the view is removed.
     */
    private var dotView: View? = null
    private var layoutRoot: ExposureConstraintLayout? = null

    /**
     * oldOperation holds the result of the previous getUsableOperation pass and newOperation the
     * current one; every public getter below reads newOperation.
     */
    private var oldOperation: OperationInfo? = null
    private var newOperation: OperationInfo? = null

    /**
     * Passed as the query's block; it ignores its Boolean and re-reads operations on the Default
     * dispatcher, so each completed query leads to one getUsableOperation pass.
     */
    private val switchCallback: (Boolean) -> Unit = {
        CoroutineScope(Dispatchers.Default).launch {
            Logger.d(TAG, "callBack")
            getUsableOperation()
        }
    }

    /**
     * 征订接口 queryOperationListInf() 为使用bean：OperationInfo 的读写入口
     */
    fun queryOperationListInf() {
        // Below API 33 nothing is queried, so newOperation stays null and hasRedDot returns false.
        if (DeviceConfig.isApiBelow33) {
            return
        }
        CoroutineScope(Dispatchers.Default).launch {
            // A switch maps to 1 only for the exact string "on"; any other value gives 0.
            val recommendSwitchState = if (SwitchManager.fetchSwitchStatus(
                    "hiboard_recommendationSwitch"
                ) == "on"
            ) {
                1
            } else {
                0
            }
            val ueoSwitchState = if (SwitchManager.fetchSwitchStatus("nosBetterSwitch"
                ) == "on"
                ) {
                1
            } else {
                0
            }
            Logger.d(
                TAG,
                "queryOperationListInf cloud,recommendSwitchState=%s, ueoSwitch=%s",
                recommendSwitchState,
                ueoSwitchState
            )
            // The request carries the package name and both switch states as 0/1 flags.
            RedDotManager2.queryRedDot(
                request = RedDotRequest(
                    "com.hihonor.hiboard",
                    recommendSwitchState,
                    ueoSwitchState
                ),
                location = "hiboard_plus",
                block = switchCallback
            )
        }
    }

    suspend fun getUsableOperation() {
        mutex.withLock {
            // 我的页面 hiboard_plus
            val responseOperationInf: OperationInfo? = RedDotManager2.getOperations(
                location = "hiboard_plus"
            )?.firstOrNull()
            newOperation = responseOperationInf

            Logger.d(TAG, "getUsableOperation responseOperationInf: $responseOperationInf")
            val hasNewDot = responseOperationInf != null
            val hasOldDot = oldOperation != null
            val oldInfo = oldOperation?.activityInfo?.activityContent
            val newInfo = responseOperationInf?.activityInfo?.activityContent
            Logger.d(
                TAG,
                "getUsableOperation hasNewDot: %s,hasOldDot: %s,oldInfo: %s,newInfo: %s",
                hasNewDot,
                hasOldDot,
                oldInfo,
                newInfo
            )
            val newDotId = responseOperationInf?.activityInfo?.id
            Logger.i(TAG, "getUsableOperation newDotId: $newDotId")

            // The view update runs later on the main thread with the values captured here, while
            // oldOperation is advanced at once, so the next pass compares against this result even
            // if the posted refresh has not run yet.
            BackgroundExecutor.launchOnMain {
                refreshDotView(hasNewDot, hasOldDot, oldInfo, newInfo)
            }
            this.oldOperation = this.newOperation
            Logger.d(TAG, "getUsableOperation IO end")
        }
    }

    /**
     * Handles the five cases. If both old and new exist with the same noticeType, only a bubble
     * ("1") whose text changed is retexted. If the types differ, the old view is removed and a new
     * one added. A new operation alone means add, an old one alone means remove, and neither means
     * nothing. Example: an old dot of type "0" and a new type "1" with text "3" removes the badge
     * and posts a bubble reading "3".
     */
    private fun refreshDotView(
        hasNewDot: Boolean,
        hasOldDot: Boolean,
        oldDotBean: RedDotOperation?,
        newDotBean: RedDotOperation?
    ) {
        if (hasNewDot) {
            if (hasOldDot) {
                // A null type counts as "", so two operations without a type are treated as the
                // same type.
                val oT = oldDotBean?.noticeType ?: ""
                val nT = newDotBean?.noticeType ?: ""
                if (oT == nT) {
                    if ((newDotBean?.noticeType ?: "") == "1") {
                        if ((newDotBean?.text ?: "") == (oldDotBean?.text ?: "")) {
                            Logger.d(TAG, "refreshDotView NS:true OS:true nT:Bubble ntt=ott")
                        } else {
                            Logger.d(TAG, "refreshDotView NS:true OS:true nT:Bubble ntt!=ott")
                            // If dotView is not an HwTextView, the cast yields null and no text is
                            // set, but relocateBubble still runs.
                            updateBubbleText((dotView as? HwTextView), newDotBean?.text ?: "")
                        }
                    } else {
                        Logger.d(TAG, "refreshDotView NS:true OS:true nT:dot")
                    }
                } else {
                    Logger.d(TAG, "refreshDotView NS:true OS:true nT!=oT")
                    removeDotView(dotView)
                    postAddRedDotView(
                        newDotBean?.noticeType ?: "",
                        newDotBean?.text
                    )
                }
            } else {
                Logger.d(TAG, "refreshDotView NS:true OS:false")
                postAddRedDotView(
                    newDotBean?.noticeType ?: "",
                    newDotBean?.text
                )
            }
        } else {
            if (hasOldDot) {
                Logger.d(TAG, "refreshDotView NS:false OS:true")
                removeDotView(dotView)
            } else {
                Logger.d(TAG, "refreshDotView NS:false OS:false")
            }
        }
    }

    /**
     * Takes text first and type second, the reverse order of postAddRedDotView.
     */
    private fun addRedDotView(text: String?, notificationType: String?) {
        // Skips the add only when a tagged view exists and its text equals the new text. For a
        // badge the comparison is against null, so a badge is kept only when the new text is null
        // too.
        if (layoutRoot?.findViewWithTag<View>("red_dot_bubble_person") != null) {
            if (text == (dotView as? HwTextView)?.text) {
                Logger.d(TAG, "the reddot or bubble has existed, do not need to add view again")
                return
            }
        }
        // "0" adds a badge and "1" adds a bubble. Any other type adds nothing but still posts an
        // exposure for whatever dotView holds.
        if (notificationType == "0") {
            // 增加背景
            val eventBadge = HwEventBadge(AppContext2.globalContext)
            eventBadge.id = View.generateViewId()
            eventBadge.setMode(1)
            eventBadge.setBackgroundColor(badgeColor)
            eventBadge.tag = "red_dot_bubble_person"
            eventBadge.setCount(2)
            layoutRoot?.addView(eventBadge)

            Logger.d(TAG, "addView DOT eventBadge: %s", eventBadge)
            val set = ConstraintSet()
            // Cloned after addView so the set includes the new badge's generated id.
            set.clone(layoutRoot)
            // 设置hwbadge的位置约束
            eventBadge.let {
                set.connect(
                    it.id,
                    ConstraintSet.TOP,
                    PersonR.id.ic_add,
                    ConstraintSet.TOP
                )
                // In left-to-right layouts the badge's end is pinned to ic_add's end; in
                // right-to-left layouts its left edge is pinned to constraint_personal's left
                // instead.
                if (!isRTL()) {
                    set.connect(
                        it.id,
                        ConstraintSet.END,
                        PersonR.id.ic_add,
                        ConstraintSet.END
                    )
                } else {
                    set.connect(
                        it.id,
                        ConstraintSet.LEFT,
                        PersonR.id.constraint_personal,
                        ConstraintSet.LEFT
                    )
                }
            }
            set.applyTo(layoutRoot)
            dotView = eventBadge
        } else if (notificationType == "1") {
            val textView = HwTextView(AppContext2.globalContext)
            textView.text = text
            textView.id = View.generateViewId()
            textView.tag = "red_dot_bubble_person"
            textView.setTextColor(textColor)
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSize
            )
            textView.setPadding(
                horizontalPadding,
                0,
                horizontalPadding,
                0
            )
            textView.background = ContextCompat.getDrawable(AppContext2.globalContext, R.drawable.reddot)
            textView.gravity = Gravity.CENTER
            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                bubbleHeight
            )
            textView.layoutParams = layoutParams
            layoutRoot?.addView(textView)
            // Added invisible so it does not appear at an unplaced spot; refreshBubbleLocation
            // reveals it after placing it.
            textView.visibility = View.INVISIBLE
            dotView = textView
            relocateBubble()
        }
        // The exposure is reported after the view is posted, once for each add that gets past the
        // duplicate check.
        dotView?.post {
            // 展示曝光
            exposeDotView()
        }
    }

    /**
     * The parameter shadows the dotView field, but relocateBubble still places the field's view.
     */
    fun updateBubbleText(dotView: HwTextView?, text: String) {
        dotView?.text = text
        relocateBubble()
    }

    /**
     * Posted so placement runs after layout, when the view can have a measured width.
     */
    fun relocateBubble() {
        dotView?.post {
            refreshBubbleLocation()
        }
    }

    private fun refreshBubbleLocation() {
        // If the view is still unmeasured, it is measured with no limits to get its natural width.
        if ((dotView?.measuredWidth ?: 0) == 0) {
            // 宽度为0时，去测量宽度
            Logger.d(TAG, "refreshBubLocation textview.measuredWidth = 0, accept size again")
            dotView?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        }
        // Centres the bubble on a point circleWidth to the right of ic_add's start. Example:
        // circleWidth 108 px and a width of 41 px give 108 - 20 = 88 px, since the halving is
        // integer division.
        val distanceFromStart = circleWidth - (dotView?.measuredWidth ?: 0) / 2
        Logger.d(TAG, "addView BUBBLE distanceFromStart $distanceFromStart")
        Logger.d(
            TAG,
            "addView BUBBLE circleWidth= %s, view.width: %s, view: %s",
            circleWidth,
            dotView?.measuredWidth,
            dotView
        )
        // The top is tied to relative_title's top plus titleMargin and the start to ic_add's start
        // plus the computed distance; a null dotView uses id -1.
        val set = ConstraintSet()
        set.clone(layoutRoot)
        // 设置view的topMargin
        set.connect(
            dotView?.id ?: -1,
            ConstraintSet.TOP,
            PersonR.id.relative_title,
            ConstraintSet.TOP,
            titleMargin
        )
        // 设置view的startMargin
        set.connect(
            dotView?.id ?: -1,
            ConstraintSet.START,
            PersonR.id.ic_add,
            ConstraintSet.START,
            distanceFromStart.toInt()
        )
        set.applyTo(layoutRoot)
        // Only on the "service_page" default page does the bubble become visible; otherwise it
        // stays invisible.
        if (LoginStateHolder.instance.getDefaultPageName() == "service_page") {
            dotView?.visibility = View.VISIBLE
            dotView?.post {
                showDotView()
            }
        }
    }

    /**
     * refreshDotView passes the dotView field; a null layoutRoot makes this a no-op.
     */
    fun removeDotView(dotView: View?) {
        Logger.d(TAG, "layoutRoot is null? ${layoutRoot == null}")
        layoutRoot?.removeView(dotView)
    }

    /**
     * 埋点信息，json格式：
     * {"activityId":"...","location":"hiboard_plus","noticeType":"...","isRecalled":"0"}
     */
    fun getTrackInfo(isTrackExposure: Boolean, isRecalled: String = "0"): String {
        // Built from newOperation. The id and noticeType fall back to "", and isRecalled is added
        // only for exposure tracking; for example, getTrackInfo(false) yields only activityId,
        // location and noticeType.
        val extra = JSONObject()
        extra.put("activityId", newOperation?.id ?: "")
        extra.put("location", "hiboard_plus")
        val nt = newOperation?.activityInfo?.activityContent?.noticeType ?: ""
        extra.put("noticeType", nt)
        if (isTrackExposure) {
            extra.put("isRecalled", isRecalled)
        }
        Logger.d(TAG, "getTrackInfo:$extra")
        return extra.toString()
    }

    /**
     * newOperation?.activityInfo?.activityContent?.deeplink
     */
    fun getDeeplink(): String? {
        // Returns null when there is no operation or it has no deeplink; it also logs the activity
        // id.
        val deepLink = newOperation?.activityInfo?.activityContent?.deeplink
        val activityId = newOperation?.id ?: ""
        Logger.d(TAG, "getActivityId_plus:$activityId")
        return deepLink
    }

    /**
     * getId
     */
    fun getActivityId(): String {
        // Returns "" when no operation was found.
        val activityId = newOperation?.id ?: ""
        Logger.d(TAG, "getActivityId_plus:$activityId")
        return activityId
    }

    /**
     * 征订接口 hasRedDot()
     */
    fun hasRedDot(): Boolean {
        // Reflects only the latest getUsableOperation pass, not whether a view is on screen.
        Logger.d(TAG, "hasRedDot_plus:${newOperation != null}")
        // 返回为真，说明有征订数据
        return newOperation != null
    }

    /**
     * exposeDotView
     */
    private fun exposeDotView() {
        // The shown dot is the operation's exposure, reported through the red-dot SDK.
        RedDotManager2.exposeOperation("hiboard_plus", getActivityId(), getTrackInfo(true))
    }

    /**
     * showDotView
     */
    private fun showDotView() {
        // Called from a post after the view is placed.
        dotView?.visibility = View.VISIBLE
    }

    /**
     * 增加 addDotView
     */
    fun postAddRedDotView(type: String?, text: String?) {
        Logger.d(TAG, "addView 0")
        // Posted so the view is added on the layout's thread after its current work; if layoutRoot
        // is null, nothing is posted.
        layoutRoot?.post {
            addRedDotView(text, type)
        }
    }

    /**
     * 注入 setLayoutRoot
     */
    fun setLayoutRoot(layoutRoot: ExposureConstraintLayout) {
        Logger.d(TAG, "recyclerView(relative_title)")
        // Must be set before any refresh, because every add, remove and placement goes through
        // this layout.
        this.layoutRoot = layoutRoot
    }

    /**
     * These values are resolved from the app context on first use and cached for this instance;
     * getDimension returns pixels.
     */
    val badgeColor: Int by lazy {
        AppContext2.globalContext.getColor(R.color.magic_badge_red)
    }
    val textColor: Int by lazy {
        AppContext2.globalContext.getColor(R.color.magic_white)
    }
    val textSize: Float by lazy {
        AppContext2.globalContext.resources.getDimension(R.dimen.magic_text_size_caption)
    }
    /**
     * Kept as a Float for the margin arithmetic in refreshBubbleLocation.
     */
    val circleWidth: Float by lazy {
        AppContext2.globalContext.resources.getDimension(R.dimen.ui_36_dip)
    }
    val horizontalPadding: Int by lazy {
        // toInt truncates the pixel value.
        AppContext2.globalContext.resources.getDimension(R.dimen.ui_6_dip).toInt()
    }
    val bubbleHeight: Int by lazy {
        AppContext2.globalContext.resources.getDimension(R.dimen.ui_16_dip).toInt()
    }
    val titleMargin: Int by lazy {
        AppContext2.globalContext.resources.getDimension(R.dimen.ui_8_dip).toInt()
    }
    companion object {
        private const val TAG = "RedDotManagerPerson RED_DOT plus"
    }
}
