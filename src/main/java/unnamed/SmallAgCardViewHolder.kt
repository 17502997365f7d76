/*
 * Binds one app entry into a small card row and turns its clicks and events into app launches,
 * deep links, toasts and reports. bindData fills the binding, sizes the row and gives the card
 * view a fresh AgCardClickListener. That listener picks an action from the entry's adFlag,
 * trackingId and promoteTarget, using the holder's onClick in the ad case, and reports the
 * resulting code as errorCode.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_ag_card.R
import com.hihonor.intelligent.feature.agcard.domain.model.AgCardAppInfo
import com.hihonor.intelligent.feature.agcard.presentation.manager.AgCardManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils

class SmallAgCardViewHolder(binding: ItemAgCardSmallCardBinding) : BindingViewHolder4<ItemAgCardSmallCardBinding>(binding) {
    override fun bindData(
        position: Int,
        agCardRv: RecyclerView,
        data: AgCardAppInfo,
        cardData: CardInfo4?
    ) {
        binding.setAppInfo(data)
        binding.setCardInfo(cardData)
        // measuredHeight is 0 before the RecyclerView is first measured, and the row then keeps
        // its height; a 600 px list gives 300 px rows, two per screen.
        val rvHeight = agCardRv.measuredHeight
        Logger.d(TAG, "bindAppView rvHeight = $rvHeight")
        if (rvHeight > 0) {
            binding.root.layoutParams.height = rvHeight / 2
        }
        binding.agCardView.bind(data.toAgCardInfo(cardData?.cardId()), AgCardClickListener(data, cardData, this))
        super.bindData(position, agCardRv, data, cardData)
    }

    /**
     * Returns "" for a normal open or a successful deep link, "0" for a failed deep link, "2" for
     * an unknown control value and "3" for an unknown promoteTarget. The fourth argument receives
     * the entry's trackingId from the caller.
     */
    private fun onClick(
        promoteTarget: String?,
        data: AgCardAppInfo,
        recId: String,
        recommendedControl: String?
    ): String {
        var realAction = ""
        when (recommendedControl) {
            "0" -> AgCardConfigProvider.openApp(recId)
            "1" -> {
                when (promoteTarget) {
                    "2" -> {
                        realAction = "0"
                        // If the deep link fails the code stays "0", a failure monitor link is
                        // tracked, and no app open follows.
                        val openDeeplinkResult = AgCardConfigProvider.openDpPage(data.deeplink, recId)
                        Logger.d(TAG, "openCommercialMat result = $openDeeplinkResult")
                        if (openDeeplinkResult) {
                            MonitorLinkTrackHelperUtils.trackDpSuccessMonitorLink(data, "S")
                            realAction = ""
                        } else {
                            MonitorLinkTrackHelperUtils.trackDpFailMonitorLink(data, "S")
                        }
                    }
                    "0" ->
                        AgCardConfigProvider.openApp(recId)
                    else -> {
                        realAction = "3"
                        Logger.e(TAG, "onClick data.promoteTarget = $promoteTarget")
                        AgCardConfigProvider.openApp(recId)
                    }
                }
            }
            else -> {
                AgCardConfigProvider.openApp(recId)
                realAction = "2"
            }
        }
        return realAction
    }

    private class AgCardClickListener(
        private val info: AgCardAppInfo,
        private val data: CardInfo4?,
        private val agCardViewHolder: SmallAgCardViewHolder
    ) :
        FolderDragCallback {
        override fun showFolderTip(recId: String?, toastEvent: Int) {
            val currentState = ServiceDi.serviceLifecycleOwner.lifecycle.currentState
            val slideState = AgCardManager.instance.slideState
            Logger.d(TAG, "onToastEvent currentState = $currentState, slideState = $slideState")
            // Toasts only while the service lifecycle is resumed and the card is slid in. Event 0
            // shows download failure and event 1 install failure, each with the app name.
            if (currentState == Lifecycle.State.RESUMED && slideState == SlideState.STATE_SLIDE_IN) {
                when (toastEvent) {
                    0 -> ToastUtils.showMessage(
                        globalContext,
                        globalContext.getString(
                            R.string.download_failed,
                            info.appName
                        )
                    )
                    1 -> ToastUtils.showMessage(
                        globalContext,
                        globalContext.getString(
                            R.string.installed_failed,
                            info.appName
                        )
                    )
                    else -> Logger.e(TAG, "onToastEvent eventType = $toastEvent")
                }
            }
        }

        override fun showFolderDialog(recId: String?, eventType: Int, clickArea: String) {
            Logger.d(TAG, "onClick ${info.appId}_${data?.cardId()} clickArea = $clickArea")
            // A null recId skips the action and all reporting.
            if (recId == null) {
                return
            }
            // Only eventType 0 acts: adFlag "0" opens the app with "", adFlag "1" defers to
            // onClick, any other adFlag opens it with "1".
            val realAction = when(eventType) {
                0 -> {
                    val adFlag = info.adFlag
                    val promoteTarget = info.promoteTarget
                    val sourceType = info.trackingId
                    Logger.i(TAG, "onClick adFlag = $adFlag, sourceType = $sourceType, promoteTarget = $promoteTarget")
                    when (adFlag) {
                        "0" -> {
                            AgCardConfigProvider.openApp(recId)
                            ""
                        }
                        "1" -> {
                            agCardViewHolder.onClick(promoteTarget, info, recId, sourceType)
                        }
                        else -> {
                            AgCardConfigProvider.openApp(recId)
                            Logger.e(TAG, "onClick data.adFlag = $adFlag")
                            "1"
                        }
                    }
                }
                else -> {
                    ""
                }
            }
            // Every non-null recId is tracked and reported, with realAction as errorCode and
            // eventType as appStatus.
            MonitorLinkTrackHelperUtils.trackClicksMonitorLink(info, clickArea, "S")
            AgCardEventReporter.reportCardExposure(
                mCardInfo = data,
                mExposedAppList = listOf(info),
                jumpTarget = info.trackingId,
                cardStatus = info.requestId,
                header = null,
                clickArea = clickArea,
                eventType = "1",
                status = "2",
                errorCode = realAction,
                appStatus = eventType.toString()
            )
        }

        override fun hideFolderTip(recId: String?, visibility: Int) {
            AgCardEventReporter.reportCardStatus(info, visibility)
        }

        /**
         * The card id is null when no CardInfo4 was bound.
         */
        override fun getData(): AgCardInfo {
            return info.toAgCardInfo(data?.cardId())
        }
    }

    companion object {
        private const val TAG = "SmallAgCardViewHolder"
    }
}
