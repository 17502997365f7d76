/*
 * Measures how long each card in a manually opened stack stays visible and reports that time as an
 * exposure event. onOpen records a start time for each given card and registers a lifecycle
 * observer. onShowCardChanged compares newly visible cards with the tracked ones, reports the
 * cards that left and starts timing the new ones. onPause and onClose report every pending card
 * and clear the map. All timing lives in inExposurePermanent, keyed by card id, so the diff only
 * works after onOpen has filled it.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.stackView

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hihonor.hiboard.feature_card.R
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentTrackHelper
import com.hihonor.intelligent.feature.card.presentation.ui.widget.HonorCardViewRoot
import com.hihonor.servicecore.utils.Logger
import unnamed.CardView3
import unnamed.CardVisibilityListener
import unnamed.HiBoardDi
import unnamed.OpenStateExposureTrackData
import unnamed.StackViewUtils
import unnamed.addObserverSafely
import unnamed.removeObserverSafely

@SuppressLint("NewApi")
class ManualStackStateChangeListener(
    private val stackView: HiBoardManualStackView
) {

    /**
     * 当前展示卡片信息采集
     */
    private val inExposurePermanent = LinkedHashMap<String, OpenStateExposureTrackData>()

    /**
     * Lazy so that one observer instance is shared: onClose can only remove the instance that
     * onOpen added.
     */
    private val hiboardLifecycleObserver by lazy {
        object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                Logger.d(TAG, "onPause")
                // Flushing on pause keeps time spent in the background out of the durations;
                // onResume then restarts timing from an empty map.
                trackExposure(inExposurePermanent.values)
                inExposurePermanent.clear()
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                val currentExposurePermanent =
                    StackViewUtils.getCompleteShowCards(stackView)?.mapNotNull {
                        it.itemView.findViewById<View>(R.id.honor_card_view_root_id)
                            ?.let {
                                (it as? HonorCardViewRoot)?.permanent
                            }
                    }
                Logger.d(
                    TAG,
                    "onResume: currentExposurePermanentSize = %s",
                    currentExposurePermanent?.size
                )
                onShowCardChanged(currentExposurePermanent)
            }

        }
    }

    fun onClose() {
        // After removal, later pause or resume events no longer touch the map while the stack is
        // closed.
        HiBoardDi.lifecycleOwner?.lifecycle?.removeObserverSafely(hiboardLifecycleObserver)
        Logger.d(TAG, "onClose: inExposurePermanentSize = %s", inExposurePermanent.size)
        trackExposure(inExposurePermanent.values)
        inExposurePermanent.clear()
        val currentShowCardView =
            ((stackView.getCurrentLayerStackItem()?.manualCardView as? CardView3)?.getCardView())

        stackView.adapter?.stackViews?.forEach {
            val itemCard = (it.manualCardView as? CardView3)?.getCardView()
            // 过滤掉没有实现接口的view
            (itemCard as? CardVisibilityListener)?.let {
                // Reference comparison: only the card in the current top layer is shown, and every
                // other listener gets onCardHide.
                if (itemCard == currentShowCardView) {//实现interface进行判断
                    itemCard.onCardShow()
                } else {
                    itemCard.onCardHide()
                }
            }
        }
    }


    fun onOpen(currentExposureCard: List<IPermanent>?) {
        HiBoardDi.lifecycleOwner?.lifecycle?.addObserverSafely(hiboardLifecycleObserver)
        currentExposureCard?.forEachIndexed { _, iPermanent ->
            val data = OpenStateExposureTrackData(System.currentTimeMillis(), iPermanent)
            // Keyed by cardId, so a repeated id keeps only its last entry.
            inExposurePermanent[iPermanent.cardId()] = data
        }
        // On open every listener card receives onCardShow, unlike onClose, which singles out the
        // top layer.
        stackView.adapter?.stackViews?.forEach {
            ((it.manualCardView as? CardView3)?.getCardView() as? CardVisibilityListener)?.onCardShow()
        }
    }

    fun onShowCardChanged(showCard: List<IPermanent>?) {
        Logger.d(
            TAG,
            "onShowCardChanged: showCards = %s",
            showCard?.map { it.cardName() }
        )
        // A null or empty list means nothing is visible, so every tracked card is reported and
        // dropped.
        if (showCard.isNullOrEmpty()) {
            trackExposure(inExposurePermanent.values)
            inExposurePermanent.clear()
            return
        }

        val tempCurrentExposurePermanent = showCard.toMutableList()

        val reportExposureCards = mutableMapOf<String, OpenStateExposureTrackData>()
        // Example: tracked {A,B} and showCard [B,C]. A is not found, so it is reported and
        // removed. B is found, so it keeps its original start time. C is left in the temp list and
        // starts a new timer. The result is {B,C}.
        for ((key, itemData) in inExposurePermanent) {
            val inShowCard = tempCurrentExposurePermanent.find {
                it.cardId() == itemData.permanent.cardId()
            }
            inShowCard?.let {
                // Removing matches leaves only the cards that were not tracked before, which are
                // the ones that need new timers.
                tempCurrentExposurePermanent.remove(it)
            }
            if (inShowCard == null) {
                reportExposureCards[key] = itemData
            }
        }
        trackExposure(reportExposureCards.values)
        reportExposureCards.keys.forEachIndexed { index, itemKey ->
            inExposurePermanent.remove(itemKey)
        }

        tempCurrentExposurePermanent.forEachIndexed { index, iPermanent ->
            val inListData =
                OpenStateExposureTrackData(System.currentTimeMillis(), iPermanent)
            inExposurePermanent.put(iPermanent.cardId(), inListData)
        }
    }

    /**
     * Each record is sent separately with its measured duration. The position is read from
     * stackView at report time, not at the time the card was shown.
     */
    private fun trackExposure(trackData: Collection<OpenStateExposureTrackData>) {
        Logger.i(
            TAG,
            "trackExposure: trackDataSize = %s",
            trackData.size
        )
        trackData.forEachIndexed { _, itemData ->//上报
            PermanentTrackHelper.instance.trackExposure(
                itemData.permanent,
                mutableMapOf(
                    "exposure_duration" to itemData.getExposureDuration(),
                    "tp_id" to "A01",
                    "position" to stackView.getPosition4PermanentFloor()
                )
            )
        }
    }

    companion object {
        private const val TAG = "ManualStackStateChangeListener->"
    }
}
