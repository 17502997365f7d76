/*
 * Exposure callback for one permanent card, called with true when exposure ends and false when it
 * starts. An end is passed straight to the adapter. A start records the exposure time for stacked
 * cards and may start the new-card animation.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.adapter

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.StackPermanentManager
import com.hihonor.intelligent.feature.card.presentation.ui.widget.CardContainerLayout
import com.hihonor.servicecore.utils.Logger
import unnamed.GuideState

internal class ExposureStateCallback(
    private val permanent: Permanent,
    private val adapter: PermanentFloorAdapter,
    private val layout: CardContainerLayout,
    private val permanentItem: IPermanent
) : (Boolean, String?) -> Unit {
    override fun invoke(isEndExposure: Boolean, external: String?) {
        onExposureChanged(isEndExposure, external)
    }

    /**
     * external is used only by endExposure, and the start branch ignores it.
     */
    private fun onExposureChanged(isEndExposure: Boolean, external: String?) {
        if (isEndExposure) {
            Logger.d(
                "PermanentFloorAdapter", "setExposure: endExposure,permanent is %s",
                permanent.cardName() + " - " + permanent.getStackId()
            )
            adapter.endExposure(external, permanent)
        } else {
            val exposureTimeStamp = System.currentTimeMillis()
            val stackId = permanent.getStackId()
            Logger.d(
                "PermanentFloorAdapter", "setExposure: startExposure permanent is %s ",
                permanent.cardName() + " - " + permanent.getStackId() + " - " +
                        permanent.newCardAnimationEnabled + "}"
            )
            // Only cards with a stack id get an exposure time. A card without one instead has a
            // card event reported with -1 and an empty last argument.
            if (!stackId.isNullOrEmpty()) {
                StackPermanentManager.instance.updateExposureTime(stackId, exposureTimeStamp)
                if (!permanent.cardSetId().isNullOrBlank()) {
                    // The animation runs only when the set id is not blank and the flag is exactly
                    // the string "1". The adapter is told whether the guide state says it has
                    // already run for that set.
                    if (permanent.newCardAnimationEnabled == "1") {
                        val hasRunAnimation = GuideState.hasRunAnimation(permanent.cardSetId)
                        Logger.i(
                            "PermanentFloorAdapter",
                            " setExposure  hasRunAnimation = $hasRunAnimation  cardSetId = ${permanent.cardSetId}"
                        )
                        adapter.runCardAnimation(hasRunAnimation, layout)
                    }
                }
            } else {
                StackPermanentManager.instance.reportCardEvent(
                    "-1",
                    permanentItem,
                    ""
                )
            }
        }
    }
}
