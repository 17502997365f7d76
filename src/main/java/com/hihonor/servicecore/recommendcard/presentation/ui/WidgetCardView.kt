/*
 * A FrameLayout card that measures how long it stays fully on screen and reports that time as card
 * exposure feedback. Setting itemModel rebuilds a shared map of card attributes, and startExposure
 * records a start time once the whole card is visible. onHide, when the card is fully off screen,
 * or detachment launches exposureOperation on the main dispatcher, which adds the elapsed time and
 * passes the first two children and the card to exposureAPI. exposureAPI sends scene feedback for
 * "SCENE" cards and a "widgetExpose" business call for cards with any other non-null service type,
 * and touches drive press and release scale animations.
 */
package com.hihonor.servicecore.recommendcard.presentation.ui

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.FrameLayout

import androidx.annotation.RequiresApi

import com.hihonor.assistant.cardmgrsdk.model.promote.FeedbackOpParams
import com.hihonor.assistant.cardmgrsdk.model.promote.SceneFeedbackParams
import com.hihonor.servicecore.recommendcard.presentation.util.getItemCardSize

import java.util.HashMap
import java.util.LinkedHashMap

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

import unnamed.AppScope
import unnamed.ItemModel
import unnamed.ReporterRegistry
import unnamed.ScaleAnimationHelper
import unnamed.ServiceLocator
import unnamed.SmallCard

@RequiresApi(Build.VERSION_CODES.N)
class WidgetCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The setter refills commonMap from the new card, so later reports carry that card's fields.
     */
    var itemModel: ItemModel? = null
        set(value) {
            field = value
            setCommonMap(value?.card)
        }

    /**
     * exposed is true while an exposure interval is open, and startExposure checks it so a
     * repeated call cannot move the start time.
     */
    var exposed = false
    /**
     * exposureDuration is in milliseconds and is set back to 0 after each report.
     */
    var exposureDuration = 0L
    var exposureStartMs = 0L
    var exposureCycles = 0L

    /**
     * commonMap is shared: each exposureAPI call overwrites it with the reported card's fields and
     * adds the duration and count, so it ends up holding whichever card was reported last.
     */
    private val commonMap by lazy { LinkedHashMap<String, Any>() }

    /**
     * The mutex serializes exposureOperation runs launched by onHide and detachment so their reads
     * and resets of the exposure fields cannot interleave.
     */
    private val mutex = kotlinx.coroutines.sync.Mutex()

    private fun setCommonMap(fd: SmallCard?) {
        commonMap.clear()
        commonMap["sceneName"] = fd?.sceneName().orEmpty()
        // Through string templates a missing card or value gives the text "null" here and for
        // supplierType, while the orEmpty fields give "".
        commonMap["sceneId"] = "${fd?.sceneId()}"
        commonMap["appName"] = fd?.appName().orEmpty()
        commonMap["appPkg"] = fd?.appPackage().orEmpty()
        commonMap["serviceName"] = fd?.serviceInfo()?.serviceName.orEmpty()
        commonMap["serviceId"] = fd?.serviceId().orEmpty()
        commonMap["cardId"] = fd?.cardId().orEmpty()
        // cardName is always empty.
        commonMap["cardName"] = ""
        commonMap["cardSize"] = getItemCardSize(fd?.widgetSize()).orEmpty()
        commonMap["boothName"] = fd?.boothName().orEmpty()
        commonMap["supplierType"] = "${fd?.supplierType()}"
        commonMap["cpId"] = fd?.cpId().orEmpty()
        commonMap["cpName"] = fd?.cpName().orEmpty()
        commonMap["privacyLevel"] = fd?.privacyLevel().orEmpty()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Cards of type 7 get no press animation.
        if (itemModel?.card?.cardType() != 7) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> pressScale()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> releaseScale()
                else -> {}
            }
        }
        // The scale animation never consumes the event; the result comes from the normal dispatch.
        return super.dispatchTouchEvent(ev)
    }


    fun resetScale() {
        ScaleAnimationHelper.reset()
        scaleX = 1f
        scaleY = 1f
    }


    // Exposure only starts once the whole card is visible.
    fun startExposure() {
        val rect = Rect()
        getGlobalVisibleRect(rect).apply {
            // getGlobalVisibleRect is true if any part is visible, so the size check requires the
            // full card, e.g. a 300x200 card clipped to 300x150 does not start exposure.
            if (this && rect.width() >= measuredWidth && rect.height() >= measuredHeight && !exposed) {
                exposureStartMs = System.currentTimeMillis()
                exposed = true
                Log.i(
                    TAG, "Card exposure start, name:${itemModel?.mainCard?.appName()}"
                )
            }
        }
    }


    /**
     * Reports one card, but only while exposed is true; a null card or one without a service type
     * matches neither branch and sends nothing.
     */
    private suspend fun exposureAPI(icon: SmallCard?) {
        if (exposed && isBusinessCard(icon)) {
            try {
                val builder = SceneFeedbackParams.Builder()
                // Rebuilding the map for this card keeps the earlier card's values out of this
                // report.
                setCommonMap(icon)
                // Booth name, scene number and size come from mainCard, while cardId and serviceId
                // come from the reported card.
                val boothName = itemModel?.mainCard?.boothName().orEmpty()
                val cardId = commonMap["cardId"].toString()
                val serviceId = commonMap["serviceId"].toString()
                val size = itemModel?.mainCard?.widgetSize().toString()
                builder.setCardId(cardId)
                builder.setClientId(boothName)
                builder.setSceneNo(itemModel?.mainCard?.sceneNo().orEmpty())
                builder.setServiceId(serviceId)
                builder.setFeedbackType("card_operator")
                builder.setFeedbackParam(
                    FeedbackOpParams.Builder().setOpType(OP_CARD_OP_EXPOSURE)
                        .setExposureDuration(exposureDuration).build()
                )
                commonMap["exposureDuration"] = exposureDuration.toString()
                commonMap["exposureCount"] = "1"
                builder.setCommonParams(commonMap)
                val cardManager = ServiceLocator.get().cardManager().orElse(null)
                // Suspends until the card manager's callback arrives, resuming with 0 when there
                // is no manager or the result is not an Int, and resuming only while the coroutine
                // is active; the value is not used.
                suspendCoroutine<Int> { cont ->
                    if (cardManager == null) {
                        cont.resume(0)
                    } else {
                        cardManager.sendPromoteCardFeedBack(listOf(builder.build()),
                            { result ->
                                if (cont.context.isActive) cont.resume(
                                    if (result is Int) result else 0
                                )
                            })
                    }
                }
                Log.i(
                    TAG,
                    "Card exposure end, time:$exposureDuration, name:${icon?.appName()}, map:$commonMap"
                )
                val reporter = ReporterRegistry.Holder.exposureReporter()
                reporter?.report(boothName, cardId, size, serviceId, exposureDuration)

            } catch (e: Exception) {
                // Any failure is only logged, and the self-card branch below is still checked.
                Log.e(TAG, "Card exposure end, time:$exposureDuration, e:$e")
            }
        }
        if (exposed && isSelfCard(icon)) {
            // This map is built fresh for each call, with boothName fixed to APP_SUGGEST and
            // serviceId taken from serviceNumber.
            val map = HashMap<String, Any>().apply {
                put("exposureCount", "1")
                put("serviceType", icon?.serviceInfo()?.serviceType.orEmpty())
                put("appName", icon?.appName().orEmpty())
                put(
                    "boothName", APP_SUGGEST
                )
                put("bizExtend", icon?.bizExtend() ?: "")
                put("widgetSize", icon?.widgetSize() ?: "")
                put("serviceName", icon?.serviceInfo()?.serviceName.orEmpty())
                put("supplierType", icon?.supplierType() ?: "")
                put("serviceId", icon?.serviceNumber() ?: "")
                put("exposureDuration", exposureDuration.toString())
                put("appPkg", icon?.packageName().orEmpty())
            }
            try {
                val businessHandler = ServiceLocator.get().businessHandler()
                businessHandler?.get()?.handleBusiness(
                    "widgetExpose", map, ""
                )
                Log.i(
                    TAG, "Card exposure end, time:$exposureDuration, name:${
                        icon?.appName()
                    }, map:$map"
                )
            } catch (e: Exception) {
                Log.e(
                    TAG, "Card exposure end, time:$exposureDuration, name:${
                        icon?.appName()
                    }, e:$e"
                )
            }
        }
    }

    // Reports the first two child cards, then the card itself, and resets the exposure state.
    suspend fun exposureOperation() {
        mutex.withLock {
            // Adds the time since exposureStartMs to any duration already held.
            exposureDuration += System.currentTimeMillis() - exposureStartMs

            val card = itemModel?.card
            // getOrNull gives null for missing children, and exposureAPI sends nothing for a null
            // card.
            val fd1 = card?.children()?.getOrNull(0)
            val c1 = card?.children()?.getOrNull(1)

            exposureAPI(fd1)
            exposureAPI(c1)
            exposureAPI(card)
            // Resetting every field after the reports lets the next startExposure open a new
            // interval.
            exposureCycles = 0L
            exposureStartMs = 0L
            exposureDuration = 0L
            exposed = false
        }
    }

    fun isBusinessCard(smallCard: SmallCard?): Boolean {

        // The let block returns from the function, giving true only for exactly "SCENE", while a
        // null card or type falls through to false.
        return smallCard?.serviceInfo()?.serviceType?.let {
            Log.d(
                TAG, "Card exposure is business card, service type:${
                    smallCard?.serviceInfo()?.serviceType
                }"
            )
            return it == "SCENE"
        } ?: run { false }
    }


    fun isSelfCard(smallCard: SmallCard?): Boolean {

        // The inverse of isBusinessCard for non-null types, so a card reaches at most one branch
        // of exposureAPI.
        return smallCard?.serviceInfo()?.serviceType?.let {
            Log.d(
                TAG, "Card exposure is self card, service type:${
                    smallCard?.serviceInfo()?.serviceType
                }"
            )
            return it != "SCENE"
        } ?: run { false }
    }


    fun onHide() {
        val rect = Rect()
        getGlobalVisibleRect(rect).apply {
            // If any part of the card is still visible, nothing is reported.
            if (this) {
                return@apply
            }
            AppScope.launch(Dispatchers.Main) {
                exposureOperation()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching always launches the report; with exposed already false it only resets the
        // state.
        AppScope.launch(Dispatchers.Main) {
            exposureOperation()
        }
    }


    fun pressScale() {
        // The current scale values are passed as the animation's starting point.
        ScaleAnimationHelper.press(
            this, "scaleX", scaleX, "scaleY", scaleY
        )
    }

    fun releaseScale() {
        ScaleAnimationHelper.release(
            this, "scaleX", scaleX, "scaleY", scaleY
        )
    }

    companion object {
        /**
         * Tag shared by all exposure log lines.
         */
        private const val TAG = "log_recommend_exposure"
        private const val OP_CARD_OP_EXPOSURE = "card_op_exposure"
        private const val APP_SUGGEST = "APP_SUGGEST"
    }
}
